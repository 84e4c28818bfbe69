/*
 * Shows a horizontally scrolling strip of transform items and turns taps into EditOperation
 * values. Each item's click listener is given this view, and each request method passes one
 * operation to the listener held by a TransformEditorFragment. The click is dropped when no
 * listener is set on this view or when the fragment has no listener.
 */
package com.zennofen.cutcutphotoeditors.photoedit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import app.photoedit.ui.EditOperation;
import app.photoedit.ui.FlipToolClickListener;
import app.photoedit.ui.ResetToolClickListener;
import app.photoedit.ui.RotateToolClickListener;
import app.photoedit.ui.TransformEditorFragment;
import app.photoedit.ui.FlipVerticalClickListener;

import com.zennofen.cutcutphotoeditors.R;

public class TransformToolsView extends HorizontalScrollView {
    public TransformClickListener listener;

    public TransformToolsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.view_transform_tools_view, this);
        // Which request method each listener calls is decided in those listener classes, not by
        // the item ids.
        findViewById(R.id.itemCrop).setOnClickListener(new FlipToolClickListener(this));
        findViewById(R.id.itemFlipHor).setOnClickListener(new RotateToolClickListener(this));
        findViewById(R.id.itemFlipVer).setOnClickListener(new FlipVerticalClickListener(this));
        findViewById(R.id.itemRotate).setOnClickListener(new ResetToolClickListener(this));
    }

    /**
     * Passes FLIP_HORIZONTAL on. Either missing link, this view's listener or the fragment's,
     * drops the click without error.
     */
    public void requestFlipHorizontal() {
        TransformClickListener transformClickListener = this.listener;
        if (transformClickListener != null) {
            // The listener set on this view must be a TransformEditorFragment, or this cast
            // throws.
            TransformEditorFragment.TransformListener transformListener = ((TransformEditorFragment) transformClickListener).listener;
            if (transformListener != null) {
                transformListener.onTransformChanged(EditOperation.FLIP_HORIZONTAL);
            }
        }
    }

    /**
     * Same path as requestFlipHorizontal, with FLIP_VERTICAL.
     */
    public void requestFlipVertical() {
        TransformClickListener transformClickListener = this.listener;
        if (transformClickListener != null) {
            TransformEditorFragment.TransformListener transformListener = ((TransformEditorFragment) transformClickListener).listener;
            if (transformListener != null) {
                transformListener.onTransformChanged(EditOperation.FLIP_VERTICAL);
            }
        }
    }

    /**
     * Same path, with ROTATE.
     */
    public void requestRotate() {
        TransformClickListener transformClickListener = this.listener;
        if (transformClickListener != null) {
            TransformEditorFragment.TransformListener transformListener = ((TransformEditorFragment) transformClickListener).listener;
            if (transformListener != null) {
                transformListener.onTransformChanged(EditOperation.ROTATE);
            }
        }
    }

    /**
     * Same path, with CROP.
     */
    public void requestCrop() {
        TransformClickListener transformClickListener = this.listener;
        if (transformClickListener != null) {
            TransformEditorFragment.TransformListener transformListener = ((TransformEditorFragment) transformClickListener).listener;
            if (transformListener != null) {
                transformListener.onTransformChanged(EditOperation.CROP);
            }
        }
    }

    /**
     * Passing null makes every request method a no-op.
     */
    public void setOnTransformToolsViewClickListener(TransformClickListener transformClickListener) {
        this.listener = transformClickListener;
    }

    /**
     * An empty marker type; the request methods cast it to TransformEditorFragment.
     */
    public interface TransformClickListener {}
}
