/*
 * Runnable that copies source, stretches EraserActivity.eraserBitmap to the copy's size, and clips
 * it through two masks from activity.createCornerMasks in two SRC_IN passes. Its only output is
 * the shared results array, and it dismisses progressDialog after both success and a caught
 * failure, so a dismiss listener such as ResultDismissListener reads results only after they are
 * written.
 */
package app.editor.panels;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.zennofen.cutcutphotoeditors.Activity_Smooth_Corner;
import com.zennofen.cutcutphotoeditors.EraserActivity;

/*
 Masks the eraser bitmap with the activity's corner masks and stores the result in results[0].
 */
public class MaskMergeTask implements Runnable {
    public final Activity_Smooth_Corner activity;
    public final Bitmap[] results;
    public final Bitmap source;
    public final int radius;
    public final ProgressDialog progressDialog;

    @Override
    public void run() {
        Bitmap result = null;
        try {
            // The copy's width, height and config size every later bitmap, e.g. an 800x600
            // ARGB_8888 source yields 800x600 ARGB_8888 passes.
            Bitmap copy = source.copy(source.getConfig(), true);
            Bitmap firstPass = Bitmap.createBitmap(copy.getWidth(), copy.getHeight(), copy.getConfig());
            // Stretching to exactly the copy's size, with filtering off, makes both passes line up
            // pixel for pixel at origin 0,0.
            Bitmap scaledEraserBitmap = Bitmap.createScaledBitmap(EraserActivity.eraserBitmap, copy.getWidth(), copy.getHeight(), false);
            Bitmap[] cornerMasks = activity.createCornerMasks(copy, radius);
            Canvas canvas = new Canvas();
            canvas.setBitmap(firstPass);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // First pass: mask 1 is drawn as the destination, then SRC_IN keeps eraser pixels only
            // where mask 1 has alpha, scaled by that alpha.
            canvas.drawBitmap(cornerMasks[1], 0.0f, 0.0f, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(scaledEraserBitmap, 0.0f, 0.0f, paint);
            Bitmap secondPass = Bitmap.createBitmap(copy.getWidth(), copy.getHeight(), copy.getConfig());
            Canvas secondCanvas = new Canvas();
            secondCanvas.setBitmap(secondPass);
            Paint secondPaint = new Paint();
            secondPaint.setAntiAlias(true);
            // Second pass uses mask 0 as the destination and the first pass as the source, so a
            // pixel survives only where both masks and the eraser bitmap are non-transparent.
            secondCanvas.drawBitmap(cornerMasks[0], 0.0f, 0.0f, secondPaint);
            secondPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            secondCanvas.drawBitmap(firstPass, 0.0f, 0.0f, secondPaint);
            // The masks are not read after the second pass, so they are recycled here to free
            // their pixel memory.
            cornerMasks[0].recycle();
            cornerMasks[1].recycle();
            result = secondPass;
        } catch (Exception | OutOfMemoryError exc) {
            exc.printStackTrace();
        }
        // After any caught failure this stores null, so readers of results[0] must check for it.
        results[0] = result;
        progressDialog.dismiss();
    }

    public MaskMergeTask(Activity_Smooth_Corner activity, Bitmap[] results, Bitmap source, int radius, ProgressDialog progressDialog) {
        this.activity=activity;
        this.results = results;
        this.source = source;
        this.radius = radius;
        this.progressDialog = progressDialog;
    }
}
