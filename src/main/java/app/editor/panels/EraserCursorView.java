/*
 * Draws a magnifier lens on top of the image view. When active, the bitmap held in
 * EraserActivity.magnifierBitmap is drawn into a square at the top-left or top-right corner. A
 * circle in circlePaint, a centre marker in paint and a scaled circle frame are drawn over it, in
 * that order. Callers set the public fields and then redraw the view.
 */
package app.editor.panels;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.helpers.ViewUtils;

import com.zennofen.cutcutphotoeditors.EraserActivity;
import com.zennofen.cutcutphotoeditors.R;

public class EraserCursorView extends AppCompatImageView {
    /**
     * Screen width in pixels, used to push the lens against the right edge when it is not
     * left-anchored.
     */
    public int viewWidth;
    /**
     * size is the lens side (150dp) and radius is half of it, so a circle centred at (radius,
     * radius) exactly fills the square.
     */
    public int size, radius;
    public int markerRadius;

    public Paint paint;

    public Bitmap circleBitmap;

    public boolean square = false, active = false, leftAnchored = false;
    public Paint circlePaint = null;

    public EraserCursorView(Context context) {
        super(context, null);

        DisplayMetrics metrics = new DisplayMetrics();
        // The context must be an Activity; any other context fails this cast.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        viewWidth = metrics.widthPixels;

        size = ViewUtils.dpToPx(context, 150);
        radius = ViewUtils.dpToPx(context, 75);

        circleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle1);
        circleBitmap = Bitmap.createScaledBitmap(circleBitmap, size, size, true);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The lens needs active, a circlePaint and a magnifier bitmap from EraserActivity; if any
        // of these is missing, only the base image is drawn.
        if (active && circlePaint!=null) {
            Bitmap bitmap = EraserActivity.magnifierBitmap;
            if (bitmap != null) {
                if(leftAnchored){
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    canvas.drawCircle(radius, radius, radius, circlePaint);

                    // The marker is a 2*markerRadius square or a circle of radius markerRadius,
                    // centered on the lens.
                    if (square)
                        canvas.drawRect(radius - markerRadius, radius - markerRadius, radius + markerRadius, radius + markerRadius, paint);
                    else
                        canvas.drawCircle(radius, radius, markerRadius, paint);

                    canvas.drawBitmap(circleBitmap, 0, 0, null);
                }
                else{
                    // A right-anchored lens starts at viewWidth minus size. On a 1080-pixel screen
                    // with size 450, it spans x 630 to 1080 and its centre sits at 855.
                    canvas.drawBitmap(bitmap, viewWidth - size, 0, null);
                    canvas.drawCircle(viewWidth - radius, radius, radius, circlePaint);

                    if (square)
                        canvas.drawRect(viewWidth - radius - markerRadius, radius - markerRadius, viewWidth - radius + markerRadius, radius + markerRadius, paint);
                    else
                        canvas.drawCircle(viewWidth - radius, radius, markerRadius, paint);

                    canvas.drawBitmap(circleBitmap, viewWidth - size, 0, null);
                }
            }
        }
    }
}
