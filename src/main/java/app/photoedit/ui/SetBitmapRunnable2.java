package app.photoedit.ui;

import android.graphics.Bitmap;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

/**
 * Puts the given bitmap into the background view. Run it on the UI thread, because it touches a view.
 */
public final class SetBitmapRunnable2 implements Runnable {
    public final PhotoEditorActivity activity;
    public final Bitmap bitmap;

    public SetBitmapRunnable2(PhotoEditorActivity photoEditorActivity, Bitmap bitmap2) {
        this.activity = photoEditorActivity;
        this.bitmap = bitmap2;
    }

    @Override
    public final void run() {
        PhotoEditorActivity photoEditorActivity = this.activity;
        Bitmap bitmap2 = this.bitmap;

        photoEditorActivity.backgroundImage.setImageBitmap(bitmap2);
    }
}
