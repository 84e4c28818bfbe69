package com.darsh.multipleimageselect.helpers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * ConstraintLayout that always measures itself as a square whose side is the width it is offered.
 */
public class SquareLayout extends ConstraintLayout {

  public SquareLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The width spec is passed for both dimensions, so children are measured in a square. An
    // UNSPECIFIED spec of size 0 gives 0x0.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = width;
    setMeasuredDimension(width, height);
  }
}
