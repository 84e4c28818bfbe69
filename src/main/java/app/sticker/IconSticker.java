package app.sticker;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

/**
 * Drawable sticker used as a control icon. It stores a position, offsets and a border radius, and
 * forwards each touch phase to touchListener when one is set; otherwise the touch is ignored.
 */
public class IconSticker extends DrawableSticker  implements IconTouchListener{

  public IconSticker(Drawable drawable ,int position) {
    super(drawable);
    this.iconPosition = position;
  }
  public float offsetX;
  public float offsetY;
  public float borderRadius = 30.0f;

  public int iconPosition = 0;

  @Override
  public void onActionDown(StickerView stickerView, MotionEvent event) {
    if (null != touchListener)
      touchListener.onActionDown(stickerView, event);
  }

  @Override
  public void onActionMove(StickerView stickerView, MotionEvent event) {
    if (null != touchListener)
      touchListener.onActionMove(stickerView, event);
  }

  @Override
  public void onActionUp(StickerView stickerView, MotionEvent event) {
    if (null != touchListener)
      touchListener.onActionUp(stickerView, event);
  }

  /**
   * Target of all three touch callbacks above; leaving it null makes the icon inert.
   */
  public IconTouchListener touchListener;
}
