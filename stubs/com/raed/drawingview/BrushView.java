// Stands in for the drawing library com.raed.drawingview (BrushView): a preview of the drawing
// view's current brush, size and colour, drawn as a wave on a light grey strip.
package com.raed.drawingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import bitmap.cache.render.brush.Brush;
import bitmap.cache.render.paint.PaintSettings;

import com.raed.drawingview.brushes.BrushSettings;

public class BrushView extends View implements BrushSettings.BrushSettingsListener {
    public DrawingView mDrawingView;
    public PaintSettings mPaintSettings = new PaintSettings();

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawingView(DrawingView drawingView) {
        if (mDrawingView != null) {
            mDrawingView.getBrushSettings().mListener = null;
        }
        mDrawingView = drawingView;
        if (drawingView != null) {
            drawingView.getBrushSettings().mListener = this;
        }
        invalidate();
    }

    @Override
    public void onSettingsChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDrawingView == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        BrushSettings settings = mDrawingView.getBrushSettings();
        Brush brush = settings.mBrushes[settings.getSelectedBrush()];
        mPaintSettings.setUp(brush, settings.getColor(), mDrawingView.mMaxStrokeWidth);
        // drawn on its own bitmap, so that the eraser clears the strip and not the window
        Bitmap preview = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas previewCanvas = new Canvas(preview);
        previewCanvas.drawColor(Color.LTGRAY);
        float lastX = 0, lastY = 0;
        for (int i = 0; i <= 40; i++) {
            float x = getWidth() * (0.1F + 0.8F * i / 40);
            float y = getHeight() / 2.0F + (float) Math.sin(i * Math.PI / 20) * getHeight() / 4;
            brush.drawSegment(previewCanvas, mPaintSettings, i == 0 ? x : lastX, i == 0 ? y : lastY, x, y);
            lastX = x;
            lastY = y;
        }
        canvas.drawBitmap(preview, 0, 0, null);
    }
}
