/*
 * Shows a horizontally scrolling strip of editor tools inflated from a layout, with a click
 * listener on each item that is given this view. Each select method records the tool type, then,
 * if a listener is set, casts it to PhotoEditorActivity, calls selectTool with the type, and logs
 * the choice under a fixed key and label. toggleFit flips the fit mode, copies it into the
 * activity and applies it there, then updates the fit item's title and icon. With no listener set,
 * only this view's own state changes.
 */
package com.zennofen.cutcutphotoeditors.photoedit;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import app.photoedit.ui.ToolType;
import app.photoedit.ui.ToolsViewActionFiveListener;
import app.photoedit.ui.ToolsViewActionFourListener;
import app.photoedit.ui.ToolsViewActionOneListener;
import app.photoedit.ui.ToolsViewActionSixListener;
import app.photoedit.ui.ToolsViewActionThreeListener;
import app.photoedit.ui.ToolsViewActionTwoListener;
import app.photoedit.ui.ToolsViewClickListener;

import com.zennofen.cutcutphotoeditors.ItemToolView;
import com.zennofen.cutcutphotoeditors.R;

public class PhotoEditorToolsView extends HorizontalScrollView {
    public ItemToolView brushView;
    public ItemToolView fitView;
    public ItemToolView filterView;
    public ToolsClickListener listener;
    public ItemToolView overlayView;
    /**
     * Field initializers run before the constructor body, so the check below always sees true and
     * the strip starts with the fit title and icon.
     */
    public boolean fitScreen = true;
    /**
     * Stays UNKNOWN until a select method runs; it then holds the last tool chosen, even with no
     * listener set.
     */
    public ToolType type = ToolType.UNKNOWN;
    public ItemToolView stickerView;
    public ItemToolView textView;

    public ItemToolView transformView;

    public ToolType getType() {
        return this.type;
    }

    public PhotoEditorToolsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflating with this view as the root makes the layout its child, and a
        // HorizontalScrollView holds only one direct child, so the layout needs a single root.
        View rootView = inflate(context, R.layout.view_photo_editor_tools, this);
        this.fitView = rootView.findViewById(R.id.itemFit);
        this.brushView = rootView.findViewById(R.id.itemBrush);
        this.textView = rootView.findViewById(R.id.itemText);
        this.overlayView = rootView.findViewById(R.id.itemOverlay);
        this.filterView = rootView.findViewById(R.id.itemFilter);
        this.transformView = rootView.findViewById(R.id.itemTransform);
        this.stickerView = rootView.findViewById(R.id.itemSticker);
        if (this.fitScreen) {
            this.fitView.setTitle(getContext().getResources().getString(R.string.fit));
            this.fitView.setSrc(R.drawable.ic_fit);
        } else {
            this.fitView.setTitle(getContext().getResources().getString(R.string.original));
            this.fitView.setSrc(R.drawable.ic_original);
        }
        // Each listener gets this view; which method it calls is decided in the listener class,
        // not here.
        this.fitView.setOnClickListener(new ToolsViewActionOneListener(this));
        this.brushView.setOnClickListener(new ToolsViewActionTwoListener(this));
        this.textView.setOnClickListener(new ToolsViewActionThreeListener(this));
        this.overlayView.setOnClickListener(new ToolsViewActionFourListener(this));
        this.filterView.setOnClickListener(new ToolsViewActionFiveListener(this));
        this.transformView.setOnClickListener(new ToolsViewActionSixListener(this));
        this.stickerView.setOnClickListener(new ToolsViewClickListener(this));
    }

    /**
     * The title and icon are updated even with no listener, so the item always shows the mode just
     * chosen.
     */
    public void toggleFit() {
        this.fitScreen = !this.fitScreen;
        ToolsClickListener toolsClickListener = this.listener;
        if (toolsClickListener != null) {
            PhotoEditorActivity photoEditorActivity = (PhotoEditorActivity) toolsClickListener;
            // The activity's field is set before applyFitMode so its stored state matches the
            // mode it is asked to apply.
            photoEditorActivity.fitScreen = this.fitScreen;
            photoEditorActivity.applyFitMode(this.fitScreen);
        }
        // true shows the fit title and ic_fit; false shows the original title and ic_original.
        if (this.fitScreen) {
            this.fitView.setTitle(getContext().getResources().getString(R.string.fit));
            this.fitView.setSrc(R.drawable.ic_fit);
        } else {
            this.fitView.setTitle(getContext().getResources().getString(R.string.original));
            this.fitView.setSrc(R.drawable.ic_original);
        }
    }

    public void selectBrush() {
        // The type is set before the null check, so getType reflects this choice even without a
        // listener.
        this.type = ToolType.BRUSH_TYPE;
        ToolsClickListener toolsClickListener = this.listener;
        if (toolsClickListener != null) {
            PhotoEditorActivity photoEditorActivity = (PhotoEditorActivity) toolsClickListener;
            // The tool is selected before the choice is logged, and every select method keeps that
            // order.
            photoEditorActivity.selectTool(this.type);
            photoEditorActivity.logItemSelection("tool_brush", "Tool Brush");
        }
    }

    public void selectText() {
        this.type = ToolType.TEXT_TYPE;
        ToolsClickListener toolsClickListener = this.listener;
        if (toolsClickListener != null) {
            PhotoEditorActivity photoEditorActivity = (PhotoEditorActivity) toolsClickListener;
            photoEditorActivity.selectTool(this.type);
            photoEditorActivity.logItemSelection("tool_text", "Tool Text");
        }
    }

    public void selectOverlay() {
        this.type = ToolType.OVERLAY_TYPE;
        ToolsClickListener toolsClickListener = this.listener;
        if (toolsClickListener != null) {
            PhotoEditorActivity photoEditorActivity = (PhotoEditorActivity) toolsClickListener;
            photoEditorActivity.selectTool(this.type);
            photoEditorActivity.logItemSelection("tool_overlay", "Tool Overlay");
        }
    }

    public void selectFilter() {
        this.type = ToolType.FILTER_TYPE;
        ToolsClickListener toolsClickListener = this.listener;
        if (toolsClickListener != null) {
            PhotoEditorActivity photoEditorActivity = (PhotoEditorActivity) toolsClickListener;
            photoEditorActivity.selectTool(this.type);
            photoEditorActivity.logItemSelection("tool_filter", "Tool Filter");
        }
    }

    /**
     * Unlike the other select methods, this one also writes three of the activity's fields before
     * selecting the tool.
     */
    public void selectTransform() {
        this.type = ToolType.TRANSFORM_TYPE;
        ToolsClickListener toolsClickListener = this.listener;
        if (toolsClickListener != null) {
            PhotoEditorActivity photoEditorActivity = (PhotoEditorActivity) toolsClickListener;
            // Fresh matrices and a cleared imageReplaced flag are set before selectTool, so the
            // transform tool starts from identity each time.
            photoEditorActivity.transformMatrix = new Matrix();
            photoEditorActivity.initialMatrix = new Matrix();
            photoEditorActivity.imageReplaced = false;
            photoEditorActivity.selectTool(this.type);
            photoEditorActivity.logItemSelection("tool_transform", "Tool Transform");
        }
    }

    public void selectSticker() {
        this.type = ToolType.STICKER_TYPE;
        ToolsClickListener toolsClickListener = this.listener;
        if (toolsClickListener != null) {
            PhotoEditorActivity photoEditorActivity = (PhotoEditorActivity) toolsClickListener;
            photoEditorActivity.selectTool(this.type);
            photoEditorActivity.logItemSelection("tool_sticker", "Tool Sticker");
        }
    }

    /**
     * Passing null turns off forwarding; a non-null value must be a PhotoEditorActivity, since
     * every forward casts to it.
     */
    public void setOnPhotoEditorToolsClickListener(ToolsClickListener toolsClickListener) {
        this.listener = toolsClickListener;
    }

    /**
     * An empty marker type; only its PhotoEditorActivity implementation works with the casts in
     * this class.
     */
    public interface ToolsClickListener {}
}
