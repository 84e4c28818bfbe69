// Stands in for the GPU image library org.wysaid (ImageGLSurfaceView): a plain view that shows its
// bitmap fitted to its size, hands back a copy of it synchronously and calls its callbacks at once.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.wysaid.nativePort.CGEImageHandler;

/**
 * Draws the handler's bitmap fitted into the view on a plain Canvas, not a GL surface as in the
 * library.
 */
public class ImageGLSurfaceView extends View {
    public CGEImageHandler imageHandler = new CGEImageHandler();

    public interface QueryResultBitmapCallback {
        void get(Bitmap bitmap);
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        // Calls back at once; the library waits for its GL surface.
        callback.surfaceCreated();
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageHandler.bitmap = bitmap;
        invalidate();
    }

    public void setFilterWithConfig(String config) {
        imageHandler.config = config;
    }

    public void setFilterIntensity(float intensity) {
        imageHandler.intensity = intensity;
    }

    public CGEImageHandler getImageHandler() {
        return imageHandler;
    }

    public void getResultBitmap(QueryResultBitmapCallback callback) {
        callback.get(imageHandler.getResultBitmap());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = imageHandler.bitmap;
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(bitmap, matrix, null);
    }
}
