package bitmap.cache.render.brush;

import android.graphics.Canvas;
import android.graphics.Path;

import bitmap.cache.render.paint.PaintSettings;

import java.util.Random;

/**
 * One brush of the drawing view: its kind (0 pen, else the constants below) and its size (size 1
 * is the drawing view's mMaxStrokeWidth), and how it lays its paint along a stroke.
 */
public class Brush {
    public static final int PENCIL = 1;
    public static final int CALLIGRAPHY = 2;
    public static final int AIR_BRUSH = 3;
    public static final int ERASER = 4;

    public int type;
    public float size = 0.2F;
    public final Random random = new Random();

    /**
     * Draws the stroke from (x0, y0) to (x1, y1); a touch down is a stroke to the same point.
     */
    public void drawSegment(Canvas canvas, PaintSettings settings, float x0, float y0, float x1, float y1) {
        float w = settings.width;
        if (type == CALLIGRAPHY) {
            // a flat nib held at 45 degrees: thick across it, thin along it
            float offset = w / 2 * 0.7071F;
            Path path = new Path();
            path.moveTo(x0 - offset, y0 + offset);
            path.lineTo(x0 + offset, y0 - offset);
            path.lineTo(x1 + offset, y1 - offset);
            path.lineTo(x1 - offset, y1 + offset);
            path.close();
            canvas.drawPath(path, settings.paint);
        } else if (type == AIR_BRUSH) {
            // a spray of fine dots around the stroke
            for (int i = 0; i < 4 + (int) w; i++) {
                float t = random.nextFloat();
                double angle = random.nextDouble() * 2 * Math.PI;
                float r = w / 2 * (float) Math.sqrt(random.nextFloat());
                canvas.drawCircle(x0 + (x1 - x0) * t + r * (float) Math.cos(angle),
                        y0 + (y1 - y0) * t + r * (float) Math.sin(angle), Math.max(1.0F, w / 24), settings.paint);
            }
        } else {
            canvas.drawLine(x0, y0, x1, y1, settings.paint);
        }
    }
}
