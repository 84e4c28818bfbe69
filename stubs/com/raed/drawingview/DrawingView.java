// Stands in for the drawing library com.raed.drawingview (DrawingView): draws finger strokes with
// the selected brush, size and colour into its bitmap through the project's CanvasRenderer, and
// keeps the picture before each stroke on its undo stack (the project's BitmapPool) while undo is on.
package com.raed.drawingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import bitmap.cache.BitmapEntry;
import bitmap.cache.BitmapPool;
import bitmap.cache.CanvasRenderer;
import bitmap.cache.render.RenderOwner;

import com.raed.drawingview.brushes.BrushSettings;

public class DrawingView extends View implements RenderOwner {
    /** The tree's listener has no methods, so the view keeps nothing of it. */
    public interface OnDrawListener {
    }

    public Bitmap mDrawingBitmap;
    public Canvas mCanvas;
    public BitmapPool mActionStack;
    public boolean mCleared;
    public boolean mDispatch = true;
    public BrushSettings mBrushSettings = new BrushSettings();
    public CanvasRenderer mRenderer = new CanvasRenderer(this);
    /** The width of a stroke of size 1. */
    public float mMaxStrokeWidth;
    public float mLastX, mLastY;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxStrokeWidth = 48 * getResources().getDisplayMetrics().density;
    }

    public BrushSettings getBrushSettings() {
        return mBrushSettings;
    }

    public void setUndoAndRedoEnable(boolean enable) {
        mActionStack = enable ? new BitmapPool() : null;
    }

    /** Whether the view takes touches; when it does not, they go to the views below. */
    public void setDispatch(boolean dispatch) {
        mDispatch = dispatch;
    }

    public void setOnDrawListener(OnDrawListener listener) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w == 0 || h == 0) {
            return;
        }
        Bitmap old = mDrawingBitmap;
        mDrawingBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mDrawingBitmap);
        if (old != null) {
            mCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDrawingBitmap != null) {
            canvas.drawBitmap(mDrawingBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDispatch || mCanvas == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mActionStack != null) {
                    mActionStack.add(new BitmapEntry(Bitmap.createBitmap(mDrawingBitmap),
                            new Rect(0, 0, mDrawingBitmap.getWidth(), mDrawingBitmap.getHeight())));
                }
                mRenderer.brush = mBrushSettings.mBrushes[mBrushSettings.getSelectedBrush()];
                mRenderer.paint.setUp(mRenderer.brush, mBrushSettings.getColor(), mMaxStrokeWidth);
                mRenderer.brush.drawSegment(mCanvas, mRenderer.paint, x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                mRenderer.brush.drawSegment(mCanvas, mRenderer.paint, mLastX, mLastY, x, y);
                break;
        }
        mCleared = false;
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }
}
