package app.photoedit.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Knows the device's screen size, read once from the display metrics. The photo is decoded at
 * this size.
 */
public class EditorHelper {
    public static EditorHelper instance;
    public final Point size;

    public EditorHelper(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        size = new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static EditorHelper from(Context context) {
        if (instance == null) {
            instance = new EditorHelper(context.getApplicationContext());
        }
        return instance;
    }

    public Point getSize() {
        return size;
    }
}
