package app.photoedit.ui;

import android.graphics.Bitmap;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

/**
 * Puts the given bitmap into the background view. Run it on the UI thread, because it touches a view.
 */
public final class SetBitmapRunnable2 implements Runnable {
    public final PhotoEditorActivity activity;
    public final Bitmap bitmap;

    public SetBitmapRunnable2(PhotoEditorActivity photoEditorActivity, Bitmap bitmap) {
        this.activity = photoEditorActivity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        this.activity.backgroundImage.setImageBitmap(this.bitmap);
    }
}
