/*
 * Runnable that puts a given bitmap into PhotoEditorActivity's backgroundImage view. Because it
 * sets a view, it has to run on the UI thread.
 */
package app.photoedit.ui;

import android.graphics.Bitmap;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

public final class SetBitmapRunnable implements Runnable {
    public final PhotoEditorActivity activity;
    public final Bitmap bitmap;

    public SetBitmapRunnable(PhotoEditorActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        this.activity.backgroundImage.setImageBitmap(this.bitmap);
    }
}
