package app.sticker;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

/**
 * Icon touch handler that scales and rotates the handled sticker as the finger moves, then reports
 * the view's current sticker to its operation listener on release. The move step reads midPoint,
 * downMatrix, oldDistance and oldRotation from the view, so these must already hold the values
 * from the press.
 */
public class ZoomRotateIconListener implements IconTouchListener {

  @Override
  public void onActionDown(StickerView stickerView, MotionEvent event) {

  }

  @Override
  public void onActionMove(StickerView stickerView, MotionEvent event) {
    if (stickerView.handlingSticker != null) {
      // Distance and angle are both measured from midPoint to the current touch, so midPoint acts
      // as the pivot for both.
      float newDistance = stickerView.calculateDistance(stickerView.midPoint.x, stickerView.midPoint.y, event.getX(), event.getY());
      float newRotation = stickerView.calculateRotation(stickerView.midPoint.x, stickerView.midPoint.y, event.getX(), event.getY());

      // The matrix is rebuilt from stickerView.downMatrix on every move, so successive moves replace each
      // other instead of compounding. A distance ratio of 2 doubles the size around stickerView.midPoint.
      stickerView.moveMatrix.set(stickerView.downMatrix);
      stickerView.moveMatrix.postScale(newDistance / stickerView.oldDistance, newDistance / stickerView.oldDistance,
          stickerView.midPoint.x, stickerView.midPoint.y);
      stickerView.moveMatrix.postRotate(newRotation - stickerView.oldRotation, stickerView.midPoint.x,
          stickerView.midPoint.y);

      // The sticker's matrix is replaced outright with the rebuilt one, so any change made to it
      // since the press is discarded.
      stickerView.handlingSticker.matrix.set(stickerView.moveMatrix);

    }
  }

  @Override
  public void onActionUp(StickerView stickerView, MotionEvent event) {
    if (stickerView.getOnStickerOperationListener() != null) {
      stickerView.getOnStickerOperationListener().onStickerZoomFinished(stickerView.getCurrentSticker());
    }
  }
}
