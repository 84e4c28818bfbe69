/*
 * Background loader that decodes the first entry of the activity's images with Glide at the size
 * EditorHelper reports, blocking on get() until the bitmap arrives. It stores the result as
 * baseBitmap and makes mutable copies for sourceBitmap, editBitmap and baseBitmap itself. It also
 * builds a 128 by 128 filterSourceBitmap, then posts PreviewUpdateRunnable to the UI thread.
 * Because get() blocks, run belongs on a worker thread.
 */
package app.photoedit.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.ThumbnailUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

import java.util.concurrent.ExecutionException;

public class ThumbnailLoadRunnable implements Runnable {
    public final PhotoEditorActivity activity;

    public ThumbnailLoadRunnable(PhotoEditorActivity photoEditorActivity) {
        this.activity = photoEditorActivity;
    }

    @Override
    public void run() {
        Point point = EditorHelper.from(activity).getSize();

        try {
            RequestBuilder<Bitmap> request = Glide.with(activity).asBitmap();
            // Reads index 0, so images must hold at least one entry.
            request = request.load(activity.images.get(0).path);
            // Glide sizes the image to point.x by point.y, the dimensions EditorHelper reported.
            Bitmap bitmap = request.submit(point.x, point.y).get();
            activity.baseBitmap = bitmap;
            // On a null or recycled result, only baseBitmap is set and no preview is posted.
            if (bitmap != null && !bitmap.isRecycled()) {
                // Each copy is mutable and separate, so drawing on editBitmap leaves sourceBitmap
                // and baseBitmap unchanged.
                activity.sourceBitmap = activity.baseBitmap.copy(activity.baseBitmap.getConfig(), true);
                activity.editBitmap = activity.baseBitmap.copy(activity.baseBitmap.getConfig(), true);
                activity.baseBitmap = activity.baseBitmap.copy(activity.baseBitmap.getConfig(), true);
                EditorHelper.from(activity.getApplicationContext());
                // extractThumbnail scales and centre-crops to exactly 128 by 128. A 400 by 200
                // image is scaled to 256 by 128, and its middle 128 pixels are kept.
                activity.filterSourceBitmap = ThumbnailUtils.extractThumbnail(activity.baseBitmap, 128, 128);
                activity.runOnUiThread(new PreviewUpdateRunnable(activity));
            }
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }
}
