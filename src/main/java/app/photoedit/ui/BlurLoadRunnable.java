package app.photoedit.ui;

import android.graphics.Bitmap;

import app.editor.panels.BackgroundItem;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

import java.io.File;
import java.util.concurrent.ExecutionException;

import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Loads a background image from app storage, blurs it and hands the result to the UI thread.
 */
public class BlurLoadRunnable implements Runnable {
    public final PhotoEditorActivity activity;
    public final BackgroundItem item;

    public BlurLoadRunnable(PhotoEditorActivity activity2, BackgroundItem item2) {
        this.activity = activity2;
        this.item = item2;
    }

    @Override
    public void run() {
        PhotoEditorActivity photoEditorActivity = this.activity;
        BackgroundItem backgroundItem = this.item;
        photoEditorActivity.getClass();
        try {
            c.b.a.g<Bitmap> request = c.b.a.b_2.e(photoEditorActivity).d();
            // backgroundItem.path is resolved relative to getFilesDir().
            request.w(new File(photoEditorActivity.getFilesDir(), backgroundItem.path).getAbsolutePath());
            // The get() call waits for the load. Only InterruptedException and ExecutionException
            // are caught, and then nothing is shown.
            Bitmap bitmap = (Bitmap) ((c.b.a.p.e) request.y(Integer.MIN_VALUE, Integer.MIN_VALUE)).get();
            photoEditorActivity.sourceBitmap = bitmap;
            // sourceBitmap keeps the unblurred image. With blurLevel 5 the filter string is
            // "#unpack @blur lerp 5".
            photoEditorActivity.runOnUiThread(new SetBitmapRunnable(photoEditorActivity, CGENativeLibrary.a(photoEditorActivity.sourceBitmap, "#unpack @blur lerp " + photoEditorActivity.blurLevel, 1.0f)));
        } catch (InterruptedException | ExecutionException e2) {
            e2.printStackTrace();
        }
    }
}
