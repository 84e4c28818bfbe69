package app.editor.panels;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.ui.helpers.ViewUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the picture to erase, on a worker thread, as a mutable bitmap no larger than the screen,
 * and hands it to the callback on the UI thread. When it cannot be read, ErrorToastTask is posted.
 */
public class EraserTask implements Runnable {
    public final Activity activity;
    public final Uri uri;
    public final EraserCallback callback;

    public EraserTask(Activity activity, Uri uri, EraserCallback callback) {
        this.activity = activity;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream stream = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(stream, null, bounds);
            stream.close();
            // Halved until the longer side fits the longer side of the screen.
            ViewUtils.ScreenSize screenSize = ViewUtils.getScreenSize(activity);
            int maxSide = Math.max(screenSize.width, screenSize.height);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > maxSide) {
                options.inSampleSize *= 2;
            }
            options.inMutable = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            stream = activity.getContentResolver().openInputStream(uri);
            final Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            if (bitmap == null) {
                throw new IOException("Cannot decode " + uri);
            }
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    callback.onBitmapLoaded(bitmap);
                }
            });
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            activity.runOnUiThread(new ErrorToastTask(callback, activity));
        }
    }

    public interface EraserCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
