package app.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Base for items placed on the sticker canvas. Subclasses supply size, drawable and drawing.
 * matrix maps local coordinates (0..getWidth(), 0..getHeight()) to view coordinates.
 */
public abstract class Sticker {

  public final float[] matrixValues = new float[9];
  public final Matrix matrix = new Matrix();

  public abstract Drawable getDrawable();

  public abstract void draw(@NonNull Canvas canvas);

  public abstract int getWidth();

  public abstract int getHeight();

  public boolean flippedVertically = false;
  public boolean flippedHorizontally = false;

  /**
   * Sets the given point to the center of this sticker in its own coordinates.
   *
   * @param pointF result
   */
  public void getCenter(PointF pointF) {
    // Multiplying by 1.0f before halving keeps odd sizes exact: a width of 101 gives 50.5, not 50.
    pointF.set(getWidth() * 1.0f / 2, getHeight() * 1.0f / 2);
  }


  public final float[] mappedPoint = new float[2];
  public final float[] cornerPoints = new float[8];
  public final float[] tempPoints = new float[8];

  /**
   * dst needs at least 8 floats and receives four x,y pairs in local coordinates. Unflipped, the
   * order is (0,0), (w,0), (0,h), (w,h). A horizontal flip swaps x between 0 and w in every pair,
   * and a vertical flip swaps y between 0 and h.
   */
  public void getCornerPoints(float[] dst) {
    float[] p = dst;

    if (flippedHorizontally) {
      if (flippedVertically) {

        p[0] = getWidth();
        p[1] = getHeight();
        p[2] = 0;
        p[3] = getHeight();
        p[4] = getWidth();
        p[5] = 0;
        p[6] = 0;
        p[7] = 0;


      } else {

        p[0] = getWidth();
        p[1] = 0;
        p[2] = 0;
        p[3] = 0;
        p[4] = getWidth();
        p[5] = getHeight();
        p[6] = 0;
        p[7] = getHeight();

      }
    } else {
      if (flippedVertically) {

        p[0] = 0;
        p[1] = getHeight();
        p[2] = getWidth();
        p[3] = getHeight();
        p[4] = 0;
        p[5] = 0;
        p[6] = getWidth();
        p[7] = 0;

      } else {
        p[0] = 0;
        p[1] = 0;
        p[2] = getWidth();
        p[3] = 0;
        p[4] = 0;
        p[5] = getHeight();
        p[6] = getWidth();
        p[7] = getHeight();
      }
    }
  }

  public final RectF bounds = new RectF();
  public final float[] boundPoints = new float[8];


  /**
   * map the center of this sticker according to the matrix and store the result in dst
   *
   * @param dst result point
   * @param dstPoints buffer receiving the mapped point
   * @param src buffer holding the unmapped center
   */

  public void mapPoints(PointF dst, float[] dstPoints, float[] src) {
    // The center is found in local coordinates and then mapped through matrix. src and dstPoints
    // each need at least 2 floats. dst ends in view coordinates.
    getCenter(dst);
    src[0] = dst.x;
    src[1] = dst.y;
    matrix.mapPoints(dstPoints, src);
    dst.set(dstPoints[0], dstPoints[1]);
  }
}
