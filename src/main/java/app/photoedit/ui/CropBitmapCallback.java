/*
 * Receives the result bitmap of an ImageGLSurfaceView query. It posts a BitmapApplyRunnable,
 * holding that bitmap and the PhotoEditorActivity, to the activity's UI thread through
 * runOnUiThread.
 */
package app.photoedit.ui;

import android.graphics.Bitmap;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

import org.wysaid.view.ImageGLSurfaceView;

public final class CropBitmapCallback implements ImageGLSurfaceView.QueryResultBitmapCallback {
    public final PhotoEditorActivity activity;

    public CropBitmapCallback(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void get(Bitmap bitmap) {
        this.activity.runOnUiThread(new BitmapApplyRunnable(this.activity, bitmap));
    }
}
