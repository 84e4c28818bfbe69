package app.sticker;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

/**
 * What an icon on the selected sticker does. StickerView hands it the touches that start on the
 * icon: down, each move, and up.
 */
public interface IconTouchListener {

  void onActionDown(StickerView stickerView, MotionEvent event);

  void onActionUp(StickerView stickerView, MotionEvent event);

  void onActionMove(StickerView stickerView, MotionEvent event);
}
