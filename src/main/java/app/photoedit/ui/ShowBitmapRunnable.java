/*
 * Runnable that shows a bitmap in PhotoEditorActivity's photoView and hides the activity's
 * progress bar.
 */
package app.photoedit.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

public class ShowBitmapRunnable implements Runnable {
    public final PhotoEditorActivity activity;
    public final Bitmap bitmap;

    public ShowBitmapRunnable(PhotoEditorActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A null bitmap keeps the current image, but the progress bar is hidden in either case.
        if (bitmap != null) {
            activity.photoView.setImageBitmap(bitmap);
        }
        activity.progressBar.setVisibility(View.GONE);
    }
}
