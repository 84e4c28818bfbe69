/*
 * Image view that draws its bitmap through the parent view. When showBorder is set, it overlays
 * either a bitmap stretched over the whole view or a stroked rectangle in borderColor at
 * borderWidth. setImageBitmap keeps the last usable bitmap in a field and passes null to the
 * parent for a null or recycled one.
 */
package com.zennofen.cutcutphotoeditors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.editor.panels.BitmapImageView;

public class BorderImageView extends BitmapImageView {

    /**
     * Transparent by default, so the stroked border is invisible until setBorderColor is called.
     */
    public int borderColor = Color.TRANSPARENT;
    public float borderWidth = 5.0f;
    public RectF borderRect = new RectF();
    public float cornerRadius = 50f;
    public boolean fillWithBitmap = false;

    public boolean showBorder = false;
    public Paint paint = new Paint();
    public Bitmap bitmap = null;
    public Bitmap borderBitmap = null;

    /* render the border image now */
    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // Drawing a recycled bitmap throws, so the parent draws only while the stored bitmap is
        // usable.
        if (bitmap != null && !bitmap.isRecycled()) {
            super.onDraw(canvas);
        }

        if (showBorder) {

            // borderBitmap is stretched over the whole view, covering the image wherever it is
            // opaque. Nothing is drawn if it is null or recycled.
            if (fillWithBitmap) {

                paint.reset();
                paint.setAntiAlias(true);

                /* this is the border rect to fill */
                borderRect.left = 0;
                borderRect.top = 0;
                borderRect.right = this.getWidth();
                borderRect.bottom = this.getHeight();

                if (borderBitmap != null && !borderBitmap.isRecycled()) {
                    canvas.drawBitmap(borderBitmap, null, borderRect, paint);
                }
            } else {
                borderRect.left = 0;
                borderRect.top = 0;
                borderRect.right = this.getWidth();
                borderRect.bottom = this.getHeight();

                paint.reset();
                paint.setAntiAlias(true);
                paint.setColor(borderColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(borderWidth);

                // A stroke is centered on the rectangle's edge and the rectangle is the view's
                // full size, so half of borderWidth falls outside. Width 10 shows 5 px.
                canvas.drawRect(borderRect, paint);
            }
        }

    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /* public interface to control the border drawer now */
    public void setBorderWidth(float widthVal) {
        borderWidth = widthVal;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    /* make sure to set to this view bitmap when called */
    @Override
    public void setImageBitmap(Bitmap newBitmap) {
        if (newBitmap != null && !newBitmap.isRecycled()) {
            bitmap = newBitmap;
        } else {
            // The parent receives null, but the bitmap field keeps its previous value, so onDraw
            // may still call the parent.
            newBitmap = null;
        }
        super.setImageBitmap(newBitmap);
        invalidate();
    }

    public void setShowBorder(boolean show) {
        showBorder = show;
    }

}
