package app.sticker;

import com.xiaopo.flying.sticker.StickerView;

/**
 * Captures the arguments at construction so stickerView.addStickerImmediately(sticker, index) can
 * be posted and run later.
 */
public class DelayedStickerAction implements Runnable {

  public final Sticker sticker;
  public final StickerView stickerView;
  public final int index;
  public DelayedStickerAction(final StickerView stickerView, final Sticker sticker, final int index) {
    this.stickerView = stickerView;
    this.sticker = sticker;
    this.index = index;
  }
  @Override
  public void run() {
    stickerView.addStickerImmediately(sticker, index);
  }

}
