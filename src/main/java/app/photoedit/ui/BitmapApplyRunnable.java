package app.photoedit.ui;

import android.graphics.Bitmap;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

/**
 * Sets the given bitmap, if any, then fits the image or restores its scale.
 */
public class BitmapApplyRunnable implements Runnable
{
    public final PhotoEditorActivity activity;
    public final Bitmap bitmap;

    public BitmapApplyRunnable(PhotoEditorActivity activity, Bitmap bitmap)
    {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run()
    {
        if (null != bitmap)
            activity.photoView.setImageBitmap(bitmap);
        // Even when the bitmap is null, the image is refitted or returned to the saved scaleFactor.
        if (activity.fitScreen)
            activity.fitCanvasToBitmap();
        else
            activity.photoView.setScale(activity.scaleFactor);
    }
}
