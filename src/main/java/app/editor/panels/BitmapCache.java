package app.editor.panels;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands bitmaps from one screen to the next by name, such as the eraser's cut-out under "bitmap".
 */
public class BitmapCache {
    public static BitmapCache instance;
    public final Map<String, Bitmap> bitmaps = new HashMap<>();
}
