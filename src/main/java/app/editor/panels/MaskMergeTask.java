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

    /**
     * Builds the result in two SRC_IN passes and always dismisses the dialog, whether masking
     * succeeded or not.
     */
    @Override
    public void run() {
        Activity_Smooth_Corner activity = this.activity;
        Bitmap[] bitmaps = results;
        Bitmap bitmap = source;
        int i = radius;
        ProgressDialog progressDialog=this.progressDialog;
        Bitmap bitmap2 = null;
        try {
            // The corner masks are built from this mutable copy, so the source bitmap is only read.
            Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
            Bitmap createBitmap = Bitmap.createBitmap(copy.getWidth(), copy.getHeight(), copy.getConfig());
            // Scaled to the copy's exact size so the eraser layer lines up pixel for pixel with
            // the masks.
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(EraserActivity.eraserBitmap, copy.getWidth(), copy.getHeight(), false);
            Bitmap[] createCornerMasks = activity.createCornerMasks(copy, i);
            Canvas canvas = new Canvas();
            canvas.setBitmap(createBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Mask [1] is drawn first. SRC_IN then keeps the eraser bitmap only where that mask is
            // opaque.
            canvas.drawBitmap(createCornerMasks[1], 0.0f, 0.0f, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(createScaledBitmap, 0.0f, 0.0f, paint);
            Bitmap createBitmap2 = Bitmap.createBitmap(copy.getWidth(), copy.getHeight(), copy.getConfig());
            Canvas canvas2 = new Canvas();
            canvas2.setBitmap(createBitmap2);
            Paint paint2 = new Paint();
            paint2.setAntiAlias(true);
            // The second pass clips the first result to mask [0], so only pixels inside both masks
            // survive.
            canvas2.drawBitmap(createCornerMasks[0], 0.0f, 0.0f, paint2);
            paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas2.drawBitmap(createBitmap, 0.0f, 0.0f, paint2);
            // The masks are recycled only after both draws have used them.
            createCornerMasks[0].recycle();
            createCornerMasks[1].recycle();
            bitmap2 = createBitmap2;
        } catch (Exception | OutOfMemoryError exc) {
            exc.printStackTrace();
        }
        // results[0] is null when any Exception or OutOfMemoryError was caught above.
        bitmaps[0] = bitmap2;
        progressDialog.dismiss();
    }

    public MaskMergeTask(Activity_Smooth_Corner activity, Bitmap[] result, Bitmap source, int radius, ProgressDialog progressDialog) {
        this.activity=activity;
        this.results = result;
        this.source = source;
        this.radius = radius;
        this.progressDialog = progressDialog;
    }
}
