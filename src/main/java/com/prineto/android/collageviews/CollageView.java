/*
 * Lays out image cards as child views placed by fractional coordinates, and tracks one selected
 * card by its index in the cards list. addCard queues a card and asks for layout; each onMeasure
 * pass then rebuilds every child from that list, centring each card's bitmap on its location. The
 * selection methods and replaceSelectedBitmap share selectedPosition, where -1 means nothing is
 * selected. A touch that reaches the collage itself, outside the cards, clears the selection
 * through the callback's activity and hides its extra panel.
 */
package com.prineto.android.collageviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.collage.views.card.CardCallback;
import app.collage.views.card.CardView;
import app.editor.panels.PasteEditorActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CollageView extends RelativeLayout {

    /**
     * Index into cards of the selected card; -1 after clearSelection. As an int field it starts at
     * 0, so the first card counts as selected until something changes it.
     */
    public int selectedPosition;
    /**
     * Set from the measure spec sizes on each onMeasure; the card locations are scaled by these
     * two values.
     */
    public int viewWidth;
    public int viewHeight;
    public CardCallback callback;
    public final Random random = new Random();
    /**
     * The list is the source of truth for children; its order is the child order, so later cards
     * draw over earlier ones.
     */
    public List<CardView> cards = new ArrayList<>();

    /**
     * Read only when a card is added; a blank or whitespace-only value leaves the new card's
     * border color unset, and changing it later does not touch cards already added.
     */
    public String borderColor = "";
    public Context context;


    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        // Lets separate fingers go to different cards at the same time.
        setMotionEventSplittingEnabled(true);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Null bitmaps are ignored. The location is a fraction of the view size, and the card becomes
     * a child view when the layout requested here runs onMeasure.
     */
    public void addCard(Bitmap bitmap, float locationx, float locationy) {
        if (bitmap != null) {
            CardView card = new CardView(context);
            card.setImageBitmap(bitmap);
            card.locationX = locationx;
            card.locationY = locationy;
            card.setBitmap(bitmap);
            card.setBorderStrokeWidth(0);
            if (!TextUtils.isEmpty(borderColor.trim())) {
                card.setBorderColor(borderColor);
            }
            // callback may still be null here; setCallback passes a later value on to every
            // existing card.
            card.setCallback(callback);
            cards.add(card);
            this.requestLayout();
        }
    }

    public void replaceSelectedBitmap(Bitmap bitmap) {
        if (selectedPosition >= 0 && selectedPosition < cards.size()) {
            CardView cardView = cards.get(selectedPosition);
            Bitmap oldBitmap = cardView.bitmap;
            // Recycle only when a different bitmap comes in; recycling the incoming one would
            // leave the card showing a recycled bitmap. A failed recycle is printed and the swap
            // still goes ahead.
            if (oldBitmap != null && !oldBitmap.equals(bitmap)) {
                try {
                    cardView.bitmap.recycle();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            cardView.bitmap = bitmap;
            cardView.setImageBitmap(bitmap);
            cardView.requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (!cards.isEmpty()) {
            // Children are dropped and re-added on every measure pass, so adding to or removing
            // from cards takes effect on the next layout.
            removeAllViews();
            for (CardView card : cards) {

                LayoutParams lp;
                lp = new LayoutParams(card.getDrawable().getIntrinsicWidth(), card.getDrawable().getIntrinsicHeight());

                if (card.getBitmap() != null) {
                    // Centres the bitmap on its fractional point: locationX 0.5, viewWidth 1000
                    // and bitmap width 400 give 500 - 200 = 300. The width is halved with integer
                    // division, so a width of 401 also subtracts 200.
                    lp.leftMargin = (int) (card.getLocationX() * viewWidth - card.getBitmap().getWidth() / 2);
                    lp.topMargin = (int) (card.getLocationY() * viewHeight - card.getBitmap().getHeight() / 2);
                } else {
                    // With no bitmap, the card is placed at a fixed 300-pixel offset instead.
                    lp.leftMargin = 300;
                    lp.topMargin = 300;
                }

                addView(card, lp);
            }
        }

        // Runs after the children are re-added, so RelativeLayout measures the new set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if(callback == null)
            return  false;

        // The callback must be a PasteEditorActivity.CollageCallback, or this cast throws.
        // Returning false below means this view does not receive the rest of the gesture.
        PasteEditorActivity.CollageCallback callback = (PasteEditorActivity.CollageCallback) this.callback;
        callback.activity.collageView.clearSelection();
        callback.activity.hideExtraPanel();


        return false;
    }

    public void clearSelection() {
        if (selectedPosition >= 0 && this.cards.size() > 0 && selectedPosition < this.cards.size()) {
            cards.get(selectedPosition).setIsSelected(false);

        }
        // Reset even when the old index was out of range, so the selection is always empty
        // afterwards.
        selectedPosition = -1;
    }

    public int getCount() {
        return cards.size();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setCallback(CardCallback callback) {
        this.callback = callback;
        // Existing cards get the new callback too, including a null one.
        if (cards.size() > 0) {
            for (CardView cardView : cards) {
                cardView.setCallback(this.callback);
            }
        }
    }

    public void setCardSelected(CardView cardView) {
        if (selectedPosition >= 0 && selectedPosition < cards.size()) {
            cards.get(selectedPosition).setIsSelected(false);
        }
        // indexOf gives -1 for a card that is not in the list.
        selectedPosition = cards.indexOf(cardView);
        if (selectedPosition < cards.size()) {
            cardView.setIsSelected(true);
        }
    }

    public void setSelectedPosition(int selectedPos) {
        // The previously selected card is unmarked before the index is replaced.
        if (selectedPosition >= 0 && selectedPosition < cards.size()) {
            final CardView cardView = cards.get(selectedPosition);
            cardView.setIsSelected(false);
        }
        selectedPosition = selectedPos;

        if (selectedPosition < cards.size()) {
            cards.get(selectedPosition).setIsSelected(true);
        }

    }
}
