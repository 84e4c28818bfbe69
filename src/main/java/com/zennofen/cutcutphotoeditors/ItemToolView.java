package com.zennofen.cutcutphotoeditors;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.editor.panels.AttrIds;

/*
 * Đây là lớp view sử dụng để show cài đặt trên item toolbar
 * Mình sử dụng một TextView, một ImageView (icon tương ứng cho tool), ConstraintLayout làm nền
 * Sử dụng styleable để lấy custom attribute
 * */
public class ItemToolView extends ConstraintLayout {
    public String title;   //Dòng text chú thích cho tool, có thể có, có thể không
    public int iconRes;    //icon bên trên tool
    public int backgroundColor;    //Màu Nền item

    public TextView titleText; //Ánh xạ chú thích tool
    public ImageView iconImage;    //Ánh xạ icon tool
    public ConstraintLayout rootLayout;    //Ánh xạ Layout chính (Nền)

    public ItemToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViews(inflate(context, R.layout.view_item_tool, this));
        // Indices into AttrIds.ITEM_TOOL_VIEW_ATTRS: 0 background color, 1 icon, 2 title.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.ITEM_TOOL_VIEW_ATTRS);
        // Null when the attribute is absent, and setText(null) then shows empty text.
        title = typedArray.getString(2);
        iconRes = typedArray.getResourceId(1, 0);
        // The background is transparent when no color is given.
        backgroundColor = typedArray.getColor(0, context.getResources().getColor(android.R.color.transparent));
        typedArray.recycle();

        titleText.setText(title);
        // An icon of 0 keeps whatever image the layout already has.
        if (iconRes != 0)
            iconImage.setImageResource(iconRes);
        rootLayout.setBackgroundColor(backgroundColor);
    }

    private void setViews(View v) {
        titleText = v.findViewById(R.id.tv);
        iconImage = v.findViewById(R.id.img);
        rootLayout = v.findViewById(R.id.rootView);
    }

    /**
     * Reads the TextView rather than the title field, so it returns exactly what is shown.
     */
    public String getTitleItem() { //Trả về string chú thích tool
        return titleText.getText().toString();
    }

    public void setSrc(int iconRes) { //Set ảnh bên trên tool
        this.iconRes = iconRes;
        iconImage.setImageResource(iconRes);
    }

    public void setTitle(String title) { // Set chú thích cho tool
        this.title = title;
        titleText.setText(title);
    }
}
