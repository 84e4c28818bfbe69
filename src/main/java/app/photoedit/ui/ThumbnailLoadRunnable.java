package app.photoedit.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.ThumbnailUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

import java.util.concurrent.ExecutionException;

/**
 * Loads the first selected photo at screen size and makes three copies and a thumbnail of it. It
 * then posts a preview update.
 */
public class ThumbnailLoadRunnable implements Runnable {
    public final PhotoEditorActivity activity;

    public ThumbnailLoadRunnable(PhotoEditorActivity photoEditorActivity) {
        this.activity = photoEditorActivity;
    }

    @Override
    public void run() {
        PhotoEditorActivity photoEditorActivity = this.activity;
        Point point = EditorHelper.from(photoEditorActivity).getSize();

        photoEditorActivity.getClass();
        try {
            RequestBuilder<Bitmap> request = Glide.with(photoEditorActivity).asBitmap();
            // Reads index 0, so images must hold at least one entry.
            request = request.load(photoEditorActivity.images.get(0).path);
            // The requested size is the screen size. get() waits for the load.
            Bitmap bitmap = request.submit(point.x, point.y).get();
            photoEditorActivity.baseBitmap = bitmap;
            // On a null or recycled result, only baseBitmap is set and no preview is posted.
            if (bitmap != null && !bitmap.isRecycled()) {
                // Each copy is a separate mutable bitmap in the original's config, so edits to one
                // do not show in the others.
                photoEditorActivity.sourceBitmap = photoEditorActivity.baseBitmap.copy(photoEditorActivity.baseBitmap.getConfig(), true);
                photoEditorActivity.editBitmap = photoEditorActivity.baseBitmap.copy(photoEditorActivity.baseBitmap.getConfig(), true);
                photoEditorActivity.baseBitmap = photoEditorActivity.baseBitmap.copy(photoEditorActivity.baseBitmap.getConfig(), true);
                EditorHelper.from(photoEditorActivity.getApplicationContext()).getClass();
                // extractThumbnail scales and center-crops the image to exactly 128 by 128.
                photoEditorActivity.filterSourceBitmap = ThumbnailUtils.extractThumbnail(photoEditorActivity.baseBitmap, 128, 128);
                photoEditorActivity.runOnUiThread(new PreviewUpdateRunnable(photoEditorActivity));
            }
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }
}
