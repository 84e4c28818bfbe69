/*
 * Hosts duplicate, flip-horizontal and flip-vertical buttons that act on the collage in the paste
 * editor. Clicks reach the editor by casting the stored listener to
 * PasteEditorActivity.ImageToolsListener and working on its activity's collageView. Duplicate adds
 * a copy of the activity's current bitmap as a new card and selects the last position. The flips
 * replace the selected card's bitmap with a mirrored one and report it through the collage
 * callback. Nothing happens until setOnImageToolClickListener stores a listener.
 */
package com.zennofen.cutcutphotoeditors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.editor.panels.PasteEditorActivity;

import app.collage.views.card.CardView;

import com.prineto.android.collageviews.CollageView;

public class ImageToolsView extends ConstraintLayout implements View.OnClickListener {

    public ImageView duplicateButton; //nút tạo bản sao
    public ImageView flipHorizontalButton;//nút ngang
    public ImageView flipVerticalButton; // nút dọc

    /**
     * Null disables all three buttons; onClick checks it first.
     */
    public OnImageToolClickListener listener;

    public ImageToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViews(inflate(context, R.layout.view_image_tools, this));
        duplicateButton.setOnClickListener(this);
        flipHorizontalButton.setOnClickListener(this);
        flipVerticalButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            switch (v.getId()) {
                case R.id.imgDuplicate: {//sự kiện nhân đôi ảnh
                    PasteEditorActivity.ImageToolsListener toolsListener = (PasteEditorActivity.ImageToolsListener) listener;
                    Bitmap bitmap = toolsListener.activity.currentBitmap;
                    // A missing or recycled bitmap adds nothing, since the copy needs live pixels.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // The current selection is cleared before the copy is added and a new
                        // position is selected.
                        toolsListener.activity.collageView.clearSelection();
                        CollageView collageView = toolsListener.activity.collageView;
                        // copy gives the new card its own pixels with the same config and
                        // mutability, so later changes to either bitmap stay separate.
                        collageView.addCard(bitmap.copy(bitmap.getConfig(), bitmap.isMutable()), 0.5F, 0.5F);
                        // Selects the last position; with three cards after the add, that is index
                        // 2.
                        collageView.setSelectedPosition(collageView.getCount() - 1);
                        toolsListener.activity.collageView.requestLayout();
                    }
                    break;
                }
                case R.id.imgFlipHor: {//sự kiện lật theo chiều ngang
                    CollageView collageView = ((PasteEditorActivity.ImageToolsListener) listener).activity.collageView;
                    int selected = collageView.selectedPosition;
                    // A negative or out-of-range position leaves the cards untouched.
                    if (selected >= 0 && selected < collageView.cards.size()) {
                        CardView item = collageView.cards.get(collageView.selectedPosition);
                        Bitmap bitmap = item.bitmap;
                        Matrix matrix = new Matrix();
                        // An x scale of -1 mirrors left to right at the same size. The result is
                        // stored back into bitmap, so flips compound and two flips restore the image.
                        matrix.preScale(-1.0F, 1.0F);
                        item.setImageBitmap(item.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
                        // After the relayout, the callback receives the new bitmap together with
                        // the flip matrix.
                        item.requestLayout();
                        ((PasteEditorActivity.CollageCallback) collageView.callback).onCardFlipped(item.bitmap, matrix);
                    }
                    break;
                }
                case R.id.imgFlipVer: { //sự kiện lật theo chiều dọc
                    CollageView collageView = ((PasteEditorActivity.ImageToolsListener) listener).activity.collageView;
                    int selected = collageView.selectedPosition;
                    if (selected >= 0 && selected < collageView.cards.size()) {
                        CardView item = collageView.cards.get(collageView.selectedPosition);
                        Bitmap bitmap = item.bitmap;
                        Matrix matrix = new Matrix();
                        // A y scale of -1 mirrors top to bottom. As with the horizontal flip, the
                        // result replaces the card's bitmap, so two vertical flips restore it.
                        matrix.preScale(1.0F, -1.0F);
                        item.setImageBitmap(item.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
                        item.requestLayout();
                        ((PasteEditorActivity.CollageCallback) collageView.callback).onCardFlipped(item.bitmap, matrix);
                    }
                    break;
                }
            }
        }
    }

    private void setViews(View view) { //set các view
        duplicateButton = view.findViewById(R.id.imgDuplicate);
        flipHorizontalButton = view.findViewById(R.id.imgFlipHor);
        flipVerticalButton = view.findViewById(R.id.imgFlipVer);
    }

    /**
     * Must receive an ImageToolsListener, because onClick casts the listener to it.
     */
    public void setOnImageToolClickListener(OnImageToolClickListener listener) { //Thiết lập onclick lắng nghe sự kiện
        this.listener = listener;
    }

    public interface OnImageToolClickListener {
    }
}
