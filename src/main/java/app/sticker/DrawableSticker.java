/*
 * Sticker backed by one Drawable, whose intrinsic width and height give the sticker's size.
 * Drawing applies the sticker matrix to the canvas and then draws the drawable across its full
 * intrinsic bounds.
 */
package app.sticker;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class DrawableSticker extends Sticker {

  public Drawable drawable;

  public DrawableSticker(Drawable drawable) {
    super();
    this.drawable = drawable;
  }

  @Override
  public Drawable getDrawable() {
    return drawable;
  }

  @Override
  public int getWidth() {
    return drawable.getIntrinsicWidth();
  }

  @Override
  public int getHeight() {
    return drawable.getIntrinsicHeight();
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    canvas.save();
    canvas.concat(matrix);
    // Bounds are set on every draw so the drawable fills local coordinates 0..width by 0..height,
    // which the matrix then maps to view space.
    drawable.setBounds(new Rect(0, 0, getWidth(), getHeight()));
    drawable.draw(canvas);
    canvas.restore();
  }
}
