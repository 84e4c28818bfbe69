package app.photoedit.ui;

import android.graphics.Bitmap;

import app.editor.panels.BackgroundItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

import java.io.File;
import java.util.concurrent.ExecutionException;

import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Loads a background image from the assets or app storage, blurs it and hands the result to the
 * UI thread.
 */
public class BlurLoadRunnable implements Runnable {
    public final PhotoEditorActivity activity;
    public final BackgroundItem item;

    public BlurLoadRunnable(PhotoEditorActivity activity, BackgroundItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            RequestBuilder<Bitmap> request = Glide.with(activity).asBitmap();
            // item.path is an asset name in Background/, or resolved relative to getFilesDir().
            request = request.load(item.isAsset ? "file:///android_asset/Background/" + item.path
                    : new File(activity.getFilesDir(), item.path).getAbsolutePath());
            // The get() call waits for the load. Only InterruptedException and ExecutionException
            // are caught, and then nothing is shown.
            activity.backgroundBitmap = request.submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            // backgroundBitmap keeps the unblurred image. With blurAmount 5 the filter string is
            // "#unpack @blur lerp 5".
            activity.runOnUiThread(new SetBitmapRunnable(activity, CGENativeLibrary.filterImage_MultipleEffects(activity.backgroundBitmap, "#unpack @blur lerp " + activity.blurAmount, 1.0f)));
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }
}
