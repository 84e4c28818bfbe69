// Stands in for the drawing library com.raed.drawingview (BrushSettings): the colour, the selected
// brush (0 pen, 1 pencil, 2 calligraphy, 3 air brush, 4 eraser) and each brush's size.
package com.raed.drawingview.brushes;

import android.graphics.Color;

import bitmap.cache.render.brush.Brush;

public class BrushSettings {
    public interface BrushSettingsListener {
        void onSettingsChanged();
    }

    public Brush[] mBrushes = new Brush[5];
    public int mSelectedBrush;
    public int mColor = Color.BLACK;
    public BrushSettingsListener mListener;

    public BrushSettings() {
        for (int i = 0; i < mBrushes.length; i++) {
            mBrushes[i] = new Brush();
            mBrushes[i].type = i;
        }
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
        notifyListener();
    }

    public int getSelectedBrush() {
        return mSelectedBrush;
    }

    public void setSelectedBrush(int brush) {
        mSelectedBrush = brush;
        notifyListener();
    }

    /** The selected brush's size; size 1 is the drawing view's mMaxStrokeWidth. */
    public float getSelectedBrushSize() {
        return mBrushes[mSelectedBrush].size;
    }

    public void setSelectedBrushSize(float size) {
        mBrushes[mSelectedBrush].size = size;
        notifyListener();
    }

    public void notifyListener() {
        if (mListener != null) {
            mListener.onSettingsChanged();
        }
    }
}
