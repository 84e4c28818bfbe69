package app.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zennofen.cutcutphotoeditors.R;

/**
 * Text drawn over a background drawable. Its size is that drawable's intrinsic size, so getWidth()
 * and getHeight() need drawable to be non-null.
 */
public class TextSticker extends Sticker {
  public final Context context;

  public TextSticker(Context context) {
    super();
    this.context = context;
    this.drawable = null;
    this.drawable = ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background);
    // colorDrawableBg has no initializer, so it is always null here. backgroundColor is still
    // Color.TRANSPARENT.
    if (colorDrawableBg == null) {
      colorDrawableBg = new ColorDrawable(backgroundColor);
    }
    this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    // Depends on getWidth(), so drawable must be assigned before these lines.
    this.realBounds = new Rect(0, 0, getWidth(), getHeight());
    this.textBounds = new Rect(0, 0, getWidth(), getHeight());
    // Limits are 6 sp and 32 sp in pixels. A scaledDensity of 3.0 gives 18 to 96 px.
    textMinSize = context.getResources().getDisplayMetrics().scaledDensity * 6.0f;
    textMaxSize = context.getResources().getDisplayMetrics().scaledDensity * 32.0f;
    textAlign = Layout.Alignment.ALIGN_CENTER;
    textPaint.setTextSize(textMaxSize);
  }

  public Drawable drawable;
  public ColorDrawable colorDrawableBg;
  public final Rect realBounds;
  public final Rect textBounds;
  public StaticLayout staticLayout;
  public final TextPaint textPaint;
  public String text;
  public int backgroundColor = Color.TRANSPARENT;
  public int textFlags = Paint.ANTI_ALIAS_FLAG;

  @ColorInt
  public int getTextColor() {
    return textPaint.getColor();
  }

  public float textMinSize;
  public float textMaxSize;
  public float spacingMult = 1.0f;
  public Layout.Alignment textAlign;


  public void setTextFlags(int flags) {
    this.textFlags = flags;
    textPaint.setFlags(flags);
  }

  public TextSticker setTextStyle(int style) {
    textPaint.setTypeface(Typeface.create(textPaint.getTypeface(), style));
    return this;
  }

  public int getTextStyle() {
    Typeface typeface = textPaint.getTypeface();
    return typeface.getStyle();
  }

  /**
   * Shrinks from textMaxSize in 2 px steps until the wrapped height fits textBounds or
   * textMinSize is reached. With 96 and 18 it tries 96, 94, … 18, and the last step is clamped to
   * the minimum. Empty text or empty bounds return with staticLayout unchanged.
   */
  public TextSticker fitText() {
    final int h = textBounds.height();
    final int w = textBounds.width();
    if (text == null || (text.length() <= 0) || h <= 0 || w <= 0 || textMaxSize <= 0) {
      return this;
    }
    float lastSize = textMaxSize;
    float targetTextHeight = h;
    int textHeight = measureTextHeight(text, w, lastSize);
    while (textHeight > targetTextHeight && lastSize > textMinSize) {
      lastSize = Math.max(lastSize - 2, textMinSize);
      textHeight = measureTextHeight(text, w, lastSize);
    }
    // Still too tall at the minimum size: the first line is cut and an ellipsis appended. This
    // overwrites text, so a later fitText works on the shortened string.
    if (lastSize == textMinSize && textHeight > targetTextHeight) {

      TextPaint textPaint = new TextPaint(this.textPaint);
      textPaint.setTextSize(lastSize);
      StaticLayout layout = new StaticLayout(text, textPaint, w, Layout.Alignment.ALIGN_NORMAL, spacingMult, 0.0f, false);

      if (layout.getLineCount() > 0) {
        int lastLine = layout.getLineForVertical(h) - 1;
        if (lastLine >= 0) {
          // the ellipsis is applied to the first line of the layout
          int start = layout.getLineStart(0);
          int end = layout.getLineEnd(0);
          float lineWidth = layout.getLineWidth(0);
          float ellipsisWidth = textPaint.measureText("\u2026");
          while (w < lineWidth + ellipsisWidth) {
            --end;
            lineWidth = textPaint.measureText(text.subSequence(start, end + 1).toString());
          }

          text = text.subSequence(0, end) + "\u2026";
        }
      }
    }
    // measureTextHeight leaves the shared textPaint at whatever size it tried last, so the final
    // size is set explicitly before building the layout.
    textPaint.setTextSize(lastSize);
    staticLayout = new StaticLayout(this.text, textPaint, textBounds.width(), textAlign, spacingMult, 0.0f, true);
    return this;
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    canvas.save();
    canvas.concat(matrix);
    if (this.colorDrawableBg != null) {
      this.colorDrawableBg.setBounds(realBounds);
      this.colorDrawableBg.draw(canvas);
    }

    if (this.drawable != null) {
      this.drawable.setBounds(realBounds);
      this.drawable.draw(canvas);
    }

    // Background and text each get their own save/concat/restore with the same matrix.
    canvas.restore();
    canvas.save();
    canvas.concat(matrix);
    StaticLayout textLayout = this.staticLayout;
    // draw needs staticLayout, which only fitText builds. At full width the text is centered
    // vertically in the whole sticker. Otherwise it is centered inside textBounds. Integer
    // halves: with height 101 and layout 40, 50 - 20 = 30.
    if (this.textBounds.width() == getWidth()) {
      canvas.translate(0.0f, (float) (this.getHeight() / 2 - textLayout.getHeight() / 2));
    } else {
      canvas.translate(this.textBounds.left,
          this.textBounds.top + this.textBounds.height() / 2 -
              textLayout.getHeight() / 2);
    }

    textLayout.draw(canvas);
    canvas.restore();
  }

  @Override
  public Drawable getDrawable() {
    return this.drawable;
  }

  @Override
  public int getWidth() {
    return drawable.getIntrinsicWidth();
  }

  @Override
  public int getHeight() {
    return drawable.getIntrinsicHeight();
  }

  /**
   * Side effect: leaves textPaint at textSize.
   */
  public int measureTextHeight(CharSequence txt, int w, float textSize) {
    this.textPaint.setTextSize(textSize);
    StaticLayout textLayout = new StaticLayout(txt, this.textPaint, w, Layout.Alignment.ALIGN_NORMAL, spacingMult, 0.0f, true);
    return textLayout.getHeight();
  }
}
