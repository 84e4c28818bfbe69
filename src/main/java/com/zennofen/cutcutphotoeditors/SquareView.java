/*
 * Square container that measures both sides from the smaller incoming spec. With a spec 1080 wide
 * and 800 high it takes the height spec and becomes 800 by 800. Equal sizes also take the height
 * spec.
 */
package com.zennofen.cutcutphotoeditors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class SquareView extends ConstraintLayout {
    public SquareView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // let's get the smallest attribute
            if (View.MeasureSpec.getSize(widthMeasureSpec) >= View.MeasureSpec.getSize(heightMeasureSpec)) {
                widthMeasureSpec = heightMeasureSpec;
            }
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);

            // then you can set the actual dimension
            int size = View.MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(size, size);
        }

}
