package app.photoedit.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.ThumbnailUtils;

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
        Point point = DisplayHelper.getInstance(photoEditorActivity).getScreenSize();

        photoEditorActivity.getClass();
        try {
            c.b.a.g<Bitmap> request = c.b.a.b_2.e(photoEditorActivity).d();
            // Reads index 0, so selectedPhotos must hold at least one entry.
            request.w(photoEditorActivity.selectedPhotos.get(0).path);
            // The requested size is the screen size. get() waits for the load.
            Bitmap bitmap = (Bitmap) ((c.b.a.p.e) request.y(point.x, point.y)).get();
            photoEditorActivity.originalBitmap = bitmap;
            // On a null or recycled result, only originalBitmap is set and no preview is posted.
            if (bitmap != null && !bitmap.isRecycled()) {
                // Each copy is a separate mutable bitmap in the original's config, so edits to one
                // do not show in the others.
                photoEditorActivity.sourceBitmap = photoEditorActivity.originalBitmap.copy(photoEditorActivity.originalBitmap.getConfig(), true);
                photoEditorActivity.workingBitmap = photoEditorActivity.originalBitmap.copy(photoEditorActivity.originalBitmap.getConfig(), true);
                photoEditorActivity.backupBitmap = photoEditorActivity.originalBitmap.copy(photoEditorActivity.originalBitmap.getConfig(), true);
                DisplayHelper.getInstance(photoEditorActivity.getApplicationContext()).getClass();
                // extractThumbnail scales and center-crops the image to exactly 128 by 128.
                photoEditorActivity.thumbnailBitmap = ThumbnailUtils.extractThumbnail(photoEditorActivity.originalBitmap, 128, 128);
                photoEditorActivity.runOnUiThread(new PreviewUpdateRunnable(photoEditorActivity));
            }
        } catch (InterruptedException | ExecutionException e2) {
            e2.printStackTrace();
        }
    }
}
