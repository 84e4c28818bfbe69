package app.photoedit.ui;

import android.graphics.Bitmap;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Receives a bitmap from {@link ImageGLSurfaceView}
 * and passes it on to the activity on the UI thread.
 */
public final class ActivityBitmapCallback implements ImageGLSurfaceView.QueryResultBitmapCallback
{
    public final PhotoEditorActivity activity;

    public ActivityBitmapCallback(PhotoEditorActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void get(Bitmap bitmap)
    {
        // The image view calls back off the UI thread. The bitmap, possibly null, is posted
        // unchanged to the UI thread.
        activity.runOnUiThread(new ShowBitmapRunnable(activity,bitmap));
    }
}
