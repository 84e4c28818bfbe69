// Stands in for the colour picker library com.flask.colorpicker: a wheel of colour dots (hue by
// angle, lightness from white at the centre through the pure hues to black at the rim, `density`
// rings); a touch selects the nearest dot, which is ringed.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE {
        FLOWER
    }

    public int density = 10;
    public int selectedColor = Color.WHITE;
    public float[] dotX = new float[0], dotY = new float[0], dotRadius = new float[0];
    public int[] dotColor = new int[0];
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = density;
        layoutDots();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        layoutDots();
    }

    /** Ring 0 is one white dot at the centre; ring i holds 6*i dots. */
    public void layoutDots() {
        int count = 1 + 3 * density * (density - 1);
        dotX = new float[count];
        dotY = new float[count];
        dotRadius = new float[count];
        dotColor = new int[count];
        float step = Math.min(getWidth(), getHeight()) / 2.0F / (density - 0.5F);
        int n = 0;
        for (int ring = 0; ring < density; ring++) {
            int dots = Math.max(1, 6 * ring);
            float part = ring / (float) (density - 1);
            for (int i = 0; i < dots; i++) {
                double angle = 2 * Math.PI * i / dots;
                dotX[n] = getWidth() / 2.0F + (float) (ring * step * Math.cos(angle));
                dotY[n] = getHeight() / 2.0F + (float) (ring * step * Math.sin(angle));
                dotRadius[n] = step * (0.25F + 0.25F * part);
                // The stub bakes lightness into the rings, from white through the pure hue to
                // black. The library's flower wheel instead varies saturation with the radius and
                // takes lightness from its lightness slider.
                dotColor[n] = ColorUtils.HSLToColor(new float[]{(float) Math.toDegrees(angle), 1.0F, 1.0F - part});
                n++;
            }
        }
        invalidate();
    }

    /** The dot nearest to (x, y) when byPosition, else the dot nearest in RGB to the selected colour. */
    public int nearestDot(float x, float y, boolean byPosition) {
        int best = 0;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < dotColor.length; i++) {
            double d = byPosition ? Math.hypot(dotX[i] - x, dotY[i] - y)
                    : Math.pow(Color.red(dotColor[i]) - Color.red(selectedColor), 2)
                    + Math.pow(Color.green(dotColor[i]) - Color.green(selectedColor), 2)
                    + Math.pow(Color.blue(dotColor[i]) - Color.blue(selectedColor), 2);
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < dotColor.length; i++) {
            paint.setColor(dotColor[i]);
            canvas.drawCircle(dotX[i], dotY[i], dotRadius[i], paint);
        }
        if (dotColor.length > 0) {
            int i = nearestDot(0, 0, false);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dotRadius[i] / 3);
            paint.setColor(ColorUtils.calculateLuminance(dotColor[i]) > 0.5 ? Color.BLACK : Color.WHITE);
            canvas.drawCircle(dotX[i], dotY[i], dotRadius[i] * 1.2F, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dotColor.length > 0) {
            selectedColor = dotColor[nearestDot(event.getX(), event.getY(), true)];
            invalidate();
        }
        return true;
    }
}
