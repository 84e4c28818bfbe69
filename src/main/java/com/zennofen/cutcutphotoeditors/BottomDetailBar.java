/*
 * Inflates a bar with a left icon, a title and a right icon, styles it from XML attributes, and
 * hands icon clicks to DetailBarShowClickListener and DetailBarHideClickListener. onLeftClick and
 * onRightClick reach the editor by casting the stored listener to
 * PhotoEditorActivity.BottomBarClickListener and driving its activity. The left side closes the
 * open tool and restores the ratio or background panels, and the right side confirms it. Neither
 * action does anything until setOnBottomDetailBarClickListener has stored a listener.
 */
package com.zennofen.cutcutphotoeditors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.editor.panels.AttrIds;
import app.editor.panels.DetailBarHideClickListener;
import app.editor.panels.DetailBarShowClickListener;

import androidx.constraintlayout.widget.ConstraintSet;

import app.photoedit.ui.ToolType;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

@SuppressLint({"WrongConstant", "ResourceType", "LongLogTag", "NewApi", "StaticFieldLeak", "ClickableViewAccessibility"})
public class BottomDetailBar extends ConstraintLayout {
  public ImageView leftImage;
  public ImageView rightImage;
  public TextView titleText;
  public ConstraintLayout rootLayout;
  public String title;
  public int leftIconRes;
  public int rightIconRes;
  // Holds a color resource id, not a color value; it is resolved with getColor when applied, and 0
  // is replaced by android.R.color.white.
  public int titleColor;
  // Also a color resource id; 0 is replaced by android.R.color.black before it is resolved.
  public int backgroundColor;
  public boolean leftVisible;
  public boolean rightVisible;
  // Null until setOnBottomDetailBarClickListener is called; both click actions check it first.
  public OnBottomDetailBarClickListener listener;

  // Inflates the bar layout, then reads its custom attributes by index into
  // AttrIds.BOTTOM_DETAIL_BAR_ATTRS. Reordering that array changes which attribute each index reads.
  public BottomDetailBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    View view = inflate(context, R.layout.bottom_detail_bar, this);
    leftImage = view.findViewById(R.id.imgLeft);
    rightImage = view.findViewById(R.id.imgRight);
    titleText = view.findViewById(R.id.tvTitle);
    rootLayout = view.findViewById(R.id.rootView);
    //xử lý thuộc tính (custom attribute)
    TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.BOTTOM_DETAIL_BAR_ATTRS);
    title = typedArray.getString(6);
    leftIconRes = typedArray.getResourceId(4, 0);
    rightIconRes = typedArray.getResourceId(5, 0);
    titleColor = typedArray.getResourceId(7, 0);
    backgroundColor = typedArray.getResourceId(1, 0);
    leftVisible = typedArray.getBoolean(2, true);
    rightVisible = typedArray.getBoolean(3, true);
    typedArray.getBoolean(0, true);
    typedArray.recycle();
    new ConstraintSet();

    leftImage.setVisibility(leftIconRes == 0 ? View.GONE : View.VISIBLE);
    rightImage.setVisibility(rightIconRes == 0 ? View.GONE : View.VISIBLE);
    // A missing attribute gives 0 from getResourceId, which is swapped for a framework color
    // resource so getColor below gets a valid id; for example, no background attribute ends as
    // android.R.color.black.
    titleColor = titleColor == 0 ? android.R.color.white : titleColor;
    backgroundColor = backgroundColor == 0 ? android.R.color.black : backgroundColor;
    rootLayout.setBackgroundColor(getContext().getResources().getColor(backgroundColor));
    titleText.setText(title);
    titleText.setTextColor(getContext().getResources().getColor(titleColor));
    leftImage.setImageResource(leftIconRes);
    rightImage.setImageResource(rightIconRes);
    // These flags decide the final visibility and replace the icon-based choice made just above;
    // both default to true when the attribute is missing.
    leftImage.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
    rightImage.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
    leftImage.setOnClickListener(new DetailBarShowClickListener(this));
    rightImage.setOnClickListener(new DetailBarHideClickListener(this));
  }

  // Only works when the listener is a PhotoEditorActivity.BottomBarClickListener; any other
  // implementation throws ClassCastException. The sticker view is refreshed even when the tools are
  // hidden.
  public void onLeftClick() {
    if (listener != null) {
      PhotoEditorActivity.BottomBarClickListener listener = (PhotoEditorActivity.BottomBarClickListener ) this.listener;
      // The tool is read before closeDetail runs, so the BACKGROUND_TYPE check below sees the
      // value from before that call.
      ToolType tool = listener.activity.currentTool;
      listener.activity.closeDetail();
      // When fitScreen is true, the ratio and background panels are left as they are.
      if (!listener.activity.fitScreen) {
        listener.activity.layoutRatioBg.setVisibility(View.VISIBLE);
        listener.activity.llBG.setVisibility(View.GONE);
        // After the background tool, the background strip stays visible under the toolbar.
        if (tool == ToolType.BACKGROUND_TYPE) {
          listener.activity.llBG.setVisibility(View.VISIBLE);
        }
      }
      listener.activity.stickerView.refresh();
    }
  }

  public void onRightClick() {
    if (listener != null) {
      ((PhotoEditorActivity.BottomBarClickListener) listener).activity.confirmDetail();
    }
  }

  public void setActionVisible(boolean visible) {
    // INVISIBLE keeps the icons' layout space, so hiding them does not shift the title.
    int visibility = visible ? View.VISIBLE : View.INVISIBLE;
    leftImage.setVisibility(visibility);
    rightImage.setVisibility(visibility);
  }

  public void setOnBottomDetailBarClickListener(OnBottomDetailBarClickListener listener) {
    this.listener = listener;
  }

  public void setTitle(String text) {
    title = text;
    titleText.setText(text);
  }

  public void setTitle(int resId) {
    // Resolves the string resource first; an unknown id throws Resources.NotFoundException before
    // the title changes.
    String text = getContext().getResources().getString(resId);
    title = text;
    titleText.setText(text);
  }

  public interface OnBottomDetailBarClickListener {
  }
}
