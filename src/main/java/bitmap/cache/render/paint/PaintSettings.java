package bitmap.cache.render.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import bitmap.cache.render.brush.Brush;

/**
 * The paint a brush lays down: its colour and stroke width, set up for the kind of brush.
 */
public class PaintSettings {
    public final Paint paint = new Paint();
    public float width;

    /**
     * The width is the brush size times maxWidth, at least one pixel.
     */
    public void setUp(Brush brush, int color, float maxWidth) {
        width = Math.max(1.0F, brush.size * maxWidth);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(width);
        if (brush.type == Brush.PENCIL) {
            // a thin, half-transparent line
            paint.setStrokeWidth(Math.max(1.0F, width / 3));
            paint.setAlpha(150);
        } else if (brush.type == Brush.CALLIGRAPHY || brush.type == Brush.AIR_BRUSH) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(1.0F);
        } else if (brush.type == Brush.ERASER) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }
}
