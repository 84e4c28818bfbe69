package app.sticker;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

public class ZoomRotateIconListener implements IconTouchListener {

  @Override
  public void onActionDown(StickerView stickerView, MotionEvent event) {

  }

  @Override
  public void onActionMove(StickerView stickerView, MotionEvent event) {
    if (stickerView.y != null) {
      float newDistance = stickerView.c(stickerView.q.x, stickerView.q.y, event.getX(), event.getY());
      float newRotation = stickerView.e(stickerView.q.x, stickerView.q.y, event.getX(), event.getY());

      // The matrix is rebuilt from stickerView.j on every move, so successive moves replace each
      // other instead of compounding. A distance ratio of 2 doubles the size around stickerView.q.
      stickerView.k.set(stickerView.j);
      stickerView.k.postScale(newDistance / stickerView.v, newDistance / stickerView.v,
          stickerView.q.x, stickerView.q.y);
      stickerView.k.postRotate(newRotation - stickerView.w, stickerView.q.x,
          stickerView.q.y);

      stickerView.y.matrix.set(stickerView.k);

    }
  }

  @Override
  public void onActionUp(StickerView stickerView, MotionEvent event) {
    // The operation listener is told only once, on release.
    if (stickerView.getOnStickerOperationListener() != null) {
      stickerView.getOnStickerOperationListener().e(stickerView.getCurrentSticker());
    }
  }
}
