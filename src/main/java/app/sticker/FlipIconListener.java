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
    Sticker sticker = stickerView.y;
    // Nothing happens when stickerView.y is null.
    if (sticker != null) {
      sticker.getCenter(stickerView.q);
      // Scaling x by -1 about the local center mirrors the sticker in place. The flag is toggled
      // alongside so getCornerPoints stays in step with the matrix.
      sticker.matrix.preScale(-1, 1, stickerView.q.x, stickerView.q.y);
      sticker.flippedHorizontally = !sticker.flippedHorizontally;
      if (null != stickerView.B) {
        stickerView.B.g(sticker);
      }

      stickerView.invalidate();
    }
  }
}
