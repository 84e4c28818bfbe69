/*
 * Must be posted to the UI thread, for example with runOnUiThread, because it changes the
 * activity's views.
 */
package app.photoedit.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

/**
 * Shows the given bitmap, if any, and hides the loading view.
 */
public class BitmapDisplayRunnable implements Runnable
{
    public final PhotoEditorActivity activity;
    public final Bitmap bitmap;

    public BitmapDisplayRunnable(PhotoEditorActivity activity, Bitmap bitmap)
    {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run()
    {
        if (null != bitmap)
            activity.photoView.setImageBitmap(bitmap);
        // The loading view is hidden even when bitmap is null, so a load with no result still
        // clears it.
        activity.progressBar.setVisibility(View.GONE);
    }
}
