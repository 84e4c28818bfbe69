// Stands in for the zoomable image library com.github.chrisbanes.photoview: an ImageView that fits
// its image to its size and zooms it (pinch, setScale) between a minimum and maximum scale and
// pans it with one finger, while setDispatch(true) lets it take touches.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public Matrix suppMatrix = new Matrix();
    public float scale = 1.0F;
    public float minScale = 1.0F;
    public float maxScale = 3.0F;
    public boolean dispatch = true;
    public float lastX, lastY;
    public OnScaleChangedListener onScaleChangeListener;
    public ScaleGestureDetector scaleDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), false);
                return true;
            }
        });
    }

    public void setMinimumScale(float minimumScale) {
        minScale = minimumScale;
    }

    public void setMaximumScale(float maximumScale) {
        maxScale = maximumScale;
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        onScaleChangeListener = listener;
    }

    public void setDispatch(boolean dispatch) {
        this.dispatch = dispatch;
    }

    /** Zooms to this scale around the centre, dropping any pan. */
    public void setScale(float scale) {
        // Here the scale is clamped to the minimum and maximum, whereas the library's setScale
        // throws IllegalArgumentException for a scale outside that range.
        scaleTo(scale, getWidth() / 2.0F, getHeight() / 2.0F, true);
    }

    public void scaleTo(float newScale, float focusX, float focusY, boolean reset) {
        newScale = Math.max(minScale, Math.min(maxScale, newScale));
        float factor = newScale / scale;
        scale = newScale;
        if (reset) {
            suppMatrix.setScale(newScale, newScale, focusX, focusY);
        } else {
            suppMatrix.postScale(factor, factor, focusX, focusY);
        }
        updateImageMatrix();
        // In this stub the listener hears setScale calls as well as pinches, while the library
        // reports only pinch gestures to it.
        if (onScaleChangeListener != null) {
            onScaleChangeListener.onScaleChange(factor, focusX, focusY);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateImageMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        updateImageMatrix();
        return changed;
    }

    /** The image fitted to the view, then the user's zoom and pan. */
    public void updateImageMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.postConcat(suppMatrix);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dispatch) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && !scaleDetector.isInProgress()) {
            // The pan has no bounds here, so the image can be dragged off the view, unlike the
            // library, which keeps the image against the view's edges.
            suppMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            updateImageMatrix();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
