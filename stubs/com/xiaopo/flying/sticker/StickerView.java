/*
 * Stands in for the sticker canvas library (com.xiaopo.flying.sticker.StickerView), which is not
 * served. Written from its callers in this tree: it holds app.sticker.Sticker objects, draws them
 * through their matrices, draws a border and the corner icons on the selected one, selects the
 * sticker under a touch, moves it by dragging, hands touches on an icon to that IconSticker and
 * tells its OnStickerOperationListener. Touches that hit no sticker go on to the views below.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.sticker.DelayedStickerAction;
import app.sticker.IconSticker;
import app.sticker.Sticker;

public class StickerView extends FrameLayout {

  /** Placement for addStickerImmediately: the middle of the view (the only one the tree uses). */
  public static final int CENTER = 1;

  public static final int MODE_NONE = 0;
  public static final int MODE_DRAG = 1;
  public static final int MODE_ICON = 2;

  public final List<Sticker> stickers = new ArrayList<>();
  public final List<IconSticker> icons = new ArrayList<>();
  public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Matrix downMatrix = new Matrix();
  public final Matrix moveMatrix = new Matrix();
  public final Matrix inverseMatrix = new Matrix();
  public final PointF midPoint = new PointF();
  public final PointF centerPoint = new PointF();
  public final float[] corners = new float[8];
  public final float[] mappedCorners = new float[8];
  public final float[] point = new float[2];
  public final float[] mapped = new float[2];
  public final int touchSlop;

  public Sticker handlingSticker;
  public IconSticker currentIcon;
  public OnStickerOperationListener onStickerOperationListener;
  public boolean locked;
  public boolean constrained;
  public boolean dispatchToChild;
  public int currentMode = MODE_NONE;
  public float downX;
  public float downY;
  public float oldDistance;
  public float oldRotation;

  public StickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    borderPaint.setColor(Color.WHITE);
    borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    borderPaint.setStyle(Paint.Style.STROKE);
    iconPaint.setColor(Color.DKGRAY);
  }

  public Sticker getCurrentSticker() {
    return handlingSticker;
  }

  public void setIcons(List<IconSticker> icons) {
    this.icons.clear();
    this.icons.addAll(icons);
    invalidate();
  }

  public OnStickerOperationListener getOnStickerOperationListener() {
    return onStickerOperationListener;
  }

  /** true: touches go to the child views (the drawing view) and not to the stickers. */
  public void setDispatchToChild(boolean dispatchToChild) {
    this.dispatchToChild = dispatchToChild;
  }

  /** Adds the sticker centred; before the first layout the view has no size, so it waits for it. */
  public void addSticker(Sticker sticker) {
    if (getWidth() > 0 && getHeight() > 0) {
      addStickerImmediately(sticker, CENTER);
    } else {
      post(new DelayedStickerAction(this, sticker, CENTER));
    }
  }

  /**
   * Places the sticker at position (CENTER: its centre on the view's centre), scaled so that it
   * takes half of the view's shorter side, on top of the others, and selects it.
   */
  public void addStickerImmediately(Sticker sticker, int position) {
    float width = getWidth();
    float height = getHeight();
    float scale = Math.min(width / sticker.getWidth(), height / sticker.getHeight()) / 2;
    sticker.matrix.reset();
    sticker.matrix.postTranslate((width - sticker.getWidth()) / 2, (height - sticker.getHeight()) / 2);
    sticker.matrix.postScale(scale, scale, width / 2, height / 2);
    stickers.add(sticker);
    handlingSticker = sticker;
    if (onStickerOperationListener != null) {
      onStickerOperationListener.onStickerAdded(sticker);
    }
    invalidate();
  }

  /** Removes the selected sticker (the delete icon's action). */
  public void removeCurrentSticker() {
    Sticker sticker = handlingSticker;
    if (sticker == null) {
      return;
    }
    stickers.remove(sticker);
    handlingSticker = null;
    if (onStickerOperationListener != null) {
      onStickerOperationListener.onStickerDeleted(sticker);
    }
    invalidate();
  }

  /** Deselects: no sticker carries the border and icons any more. */
  public void clearSelection() {
    handlingSticker = null;
    invalidate();
  }

  /** Deselects and redraws, so that a saved picture has no border or icons. */
  public void refresh() {
    clearSelection();
  }

  public float calculateDistance(float x1, float y1, float x2, float y2) {
    return (float) Math.hypot(x2 - x1, y2 - y1);
  }

  /** Angle in degrees of the line from (x1, y1) to (x2, y2). */
  public float calculateRotation(float x1, float y1, float x2, float y2) {
    return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    for (Sticker sticker : stickers) {
      sticker.draw(canvas);
    }
    Sticker sticker = handlingSticker;
    if (sticker == null) {
      return;
    }
    mapCorners(sticker);
    float[] p = mappedCorners;
    canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
    canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
    canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
    canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
    for (IconSticker icon : icons) {
      placeIcon(icon);
      canvas.drawCircle(icon.offsetX, icon.offsetY, iconRadius(icon), iconPaint);
      icon.draw(canvas);
    }
  }

  /** Fills mappedCorners with the sticker's corners in view coordinates. */
  public void mapCorners(Sticker sticker) {
    sticker.getCornerPoints(corners);
    sticker.matrix.mapPoints(mappedCorners, corners);
  }

  /** Puts the icon on its corner (iconPosition 0..3) of the last mapped corners. */
  public void placeIcon(IconSticker icon) {
    icon.offsetX = mappedCorners[icon.iconPosition * 2];
    icon.offsetY = mappedCorners[icon.iconPosition * 2 + 1];
    icon.matrix.reset();
    icon.matrix.postTranslate(icon.offsetX - icon.getWidth() / 2f, icon.offsetY - icon.getHeight() / 2f);
  }

  /** The icon's round backdrop and touch area: borderRadius, or more if its drawable is bigger. */
  public float iconRadius(IconSticker icon) {
    return Math.max(icon.borderRadius, Math.max(icon.getWidth(), icon.getHeight()) / 2f);
  }

  public IconSticker findIcon(float x, float y) {
    if (handlingSticker == null) {
      return null;
    }
    mapCorners(handlingSticker);
    for (IconSticker icon : icons) {
      placeIcon(icon);
      if (calculateDistance(icon.offsetX, icon.offsetY, x, y) <= iconRadius(icon)) {
        return icon;
      }
    }
    return null;
  }

  /** The topmost sticker under (x, y), or null. */
  public Sticker findSticker(float x, float y) {
    for (int i = stickers.size() - 1; i >= 0; i--) {
      Sticker sticker = stickers.get(i);
      if (!sticker.matrix.invert(inverseMatrix)) {
        continue;
      }
      point[0] = x;
      point[1] = y;
      inverseMatrix.mapPoints(mapped, point);
      if (mapped[0] >= 0 && mapped[0] <= sticker.getWidth() && mapped[1] >= 0 && mapped[1] <= sticker.getHeight()) {
        return sticker;
      }
    }
    return null;
  }

  /** Moves the sticker back so that its centre stays inside the view. */
  public void constrainSticker(Sticker sticker) {
    sticker.mapPoints(centerPoint, mapped, point);
    float moveX = 0;
    float moveY = 0;
    if (centerPoint.x < 0) {
      moveX = -centerPoint.x;
    } else if (centerPoint.x > getWidth()) {
      moveX = getWidth() - centerPoint.x;
    }
    if (centerPoint.y < 0) {
      moveY = -centerPoint.y;
    } else if (centerPoint.y > getHeight()) {
      moveY = getHeight() - centerPoint.y;
    }
    sticker.matrix.postTranslate(moveX, moveY);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // The stickers take the touches unless they are handed to the child (the drawing view).
    return !dispatchToChild;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (locked || dispatchToChild) {
      return false;
    }
    float x = event.getX();
    float y = event.getY();
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = x;
        downY = y;
        currentIcon = findIcon(x, y);
        if (currentIcon != null) {
          currentMode = MODE_ICON;
          handlingSticker.mapPoints(midPoint, mapped, point);
          downMatrix.set(handlingSticker.matrix);
          oldDistance = calculateDistance(midPoint.x, midPoint.y, x, y);
          oldRotation = calculateRotation(midPoint.x, midPoint.y, x, y);
          currentIcon.onActionDown(this, event);
          return true;
        }
        handlingSticker = findSticker(x, y);
        invalidate();
        if (handlingSticker == null) {
          currentMode = MODE_NONE;
          return false;
        }
        currentMode = MODE_DRAG;
        downMatrix.set(handlingSticker.matrix);
        if (onStickerOperationListener != null) {
          onStickerOperationListener.onStickerTouchedDown(handlingSticker);
        }
        return true;
      case MotionEvent.ACTION_MOVE:
        if (currentMode == MODE_ICON && currentIcon != null) {
          currentIcon.onActionMove(this, event);
        } else if (currentMode == MODE_DRAG && handlingSticker != null) {
          moveMatrix.set(downMatrix);
          moveMatrix.postTranslate(x - downX, y - downY);
          handlingSticker.matrix.set(moveMatrix);
          if (constrained) {
            constrainSticker(handlingSticker);
          }
        }
        invalidate();
        return true;
      case MotionEvent.ACTION_UP:
        if (currentMode == MODE_ICON && currentIcon != null) {
          currentIcon.onActionUp(this, event);
        } else if (currentMode == MODE_DRAG && handlingSticker != null && onStickerOperationListener != null) {
          if (calculateDistance(downX, downY, x, y) < touchSlop) {
            onStickerOperationListener.onStickerClicked(handlingSticker);
          } else {
            onStickerOperationListener.onStickerDragFinished(handlingSticker);
          }
        }
        currentMode = MODE_NONE;
        currentIcon = null;
        invalidate();
        return true;
      case MotionEvent.ACTION_CANCEL:
        currentMode = MODE_NONE;
        currentIcon = null;
        invalidate();
        return true;
      default:
        return true;
    }
  }

  /** Told what happens to the stickers. */
  public interface OnStickerOperationListener {
    void onStickerAdded(Sticker sticker);

    void onStickerDragFinished(Sticker sticker);

    void onStickerTouchedDown(Sticker sticker);

    void onStickerClicked(Sticker sticker);

    void onStickerZoomFinished(Sticker sticker);

    void onStickerDeleted(Sticker sticker);

    void onStickerFlipped(Sticker sticker);

    void onStickerDoubleTapped(Sticker sticker);
  }
}
