package com.zennofen.cutcutphotoeditors;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {


    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The XML height is ignored, so the height always equals the measured width.
     */
    @Override
    public void onMeasure(final int wSpec, final int hSpec) {
        //  here we take the width measure spec as the limiting measure
        //  for both dimensions, which keeps the layout square.
        super.onMeasure(wSpec, wSpec);
    }


}
