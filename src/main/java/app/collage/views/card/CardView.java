package app.collage.views.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zennofen.cutcutphotoeditors.R;

/**
 * One photo of a collage: an image view holding its bitmap, which its parent places with the
 * bitmap's centre at a fraction (locationX, locationY) of the parent's size. It draws a border when
 * the border width is above 0, and a dashed frame while selected. A drag moves it; when the finger
 * is lifted the new centre is stored and the callback is told the card was picked.
 */
public class CardView extends ImageView {

    public Bitmap bitmap;
    public float locationX;
    public float locationY;
    public CardCallback callback;
    public boolean cardSelected;
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float downX;
    public float downY;

    public CardView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(0);
        float density = context.getResources().getDisplayMetrics().density;
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setColor(ContextCompat.getColor(context, R.color.moduleColorAccent));
        selectionPaint.setStrokeWidth(2 * density);
        selectionPaint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public float getLocationX() {
        return locationX;
    }

    public float getLocationY() {
        return locationY;
    }

    public void setCallback(CardCallback callback) {
        this.callback = callback;
    }

    public void setBorderStrokeWidth(int width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    // color is a string Color.parseColor reads, such as "#FFFFFF".
    public void setBorderColor(String color) {
        borderPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setIsSelected(boolean selected) {
        cardSelected = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float border = borderPaint.getStrokeWidth();
        if (border > 0) {
            canvas.drawRect(border / 2, border / 2, getWidth() - border / 2, getHeight() - border / 2, borderPaint);
        }
        if (cardSelected) {
            float inset = selectionPaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, selectionPaint);
        }
    }

    // While the finger moves, the card only follows by translation: a layout pass would make the
    // parent rebuild its children and end the gesture. The move is stored on release.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - downX);
                setTranslationY(event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                View parent = (View) getParent();
                if (parent != null && parent.getWidth() > 0 && parent.getHeight() > 0) {
                    locationX += getTranslationX() / parent.getWidth();
                    locationY += getTranslationY() / parent.getHeight();
                }
                setTranslationX(0);
                setTranslationY(0);
                requestLayout();
                if (event.getActionMasked() == MotionEvent.ACTION_UP && callback != null) {
                    callback.onCardSelected(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
