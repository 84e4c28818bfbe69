/*
 * Icon touch handler that mirrors the handled sticker horizontally when the touch is released. It
 * then toggles the sticker's flip flag, notifies the view's operation listener if one is set, and
 * redraws the view.
 */
package app.sticker;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

public class FlipIconListener implements IconTouchListener {

  @Override
  public void onActionDown(StickerView stickerView, MotionEvent event) {

  }

  @Override
  public void onActionMove(StickerView stickerView, MotionEvent event) {

  }

  @Override
  public void onActionUp(StickerView stickerView, MotionEvent event) {
    Sticker sticker = stickerView.handlingSticker;
    // Nothing happens when stickerView.handlingSticker is null.
    if (sticker != null) {
      sticker.getCenter(stickerView.midPoint);
      // getCenter overwrites stickerView.midPoint with local coordinates, and preScale acts before
      // the existing matrix, so the flip is about the sticker's own center. For width 100, local
      // x=0 maps to x=100.
      sticker.matrix.preScale(-1, 1, stickerView.midPoint.x, stickerView.midPoint.y);
      sticker.flippedHorizontally = !sticker.flippedHorizontally;
      if (null != stickerView.onStickerOperationListener) {
        stickerView.onStickerOperationListener.onStickerFlipped(sticker);
      }

      stickerView.invalidate();
    }
  }
}
