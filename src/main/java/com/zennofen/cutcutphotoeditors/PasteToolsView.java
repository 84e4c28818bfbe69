/*
 * Horizontal strip of tool buttons for the paste editor, inflated from view_paste_tools into this
 * view. A click first resets the tool highlights to the header color and paints the chosen tool in
 * the accent color. Then, when a listener is set, it drives the PasteEditorActivity reached
 * through it: it hides the extra panel, shows a fragment and expands the tools panel. Add-more
 * starts out highlighted, and the overlay and filter tools are wired but take no action.
 */
package com.zennofen.cutcutphotoeditors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;

import app.editor.panels.PasteBackgroundFragment;
import app.editor.panels.PasteEditorActivity;
import app.editor.panels.StickerFragmentArgs;
import app.editor.panels.TextStickerFragment;
import app.sticker.TextSticker;

public class PasteToolsView extends HorizontalScrollView implements OnClickListener {

    /**
     * Empty marker type. onClick casts whatever is set to PasteEditorActivity.PasteToolsListener,
     * so any other implementation would throw ClassCastException on click.
     */
    public interface ToolClickListener {

    }

    /**
     * Null until setOnFreeStyleToolsClickListener is called; clicks before that only change the
     * highlight.
     */
    public ToolClickListener listener;

    public ItemToolView addMoreItem, overlayItem, backgroundItem, stickerItem, textItem, filterItem;

    public PasteToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view, so setViews finds the items inside it.
        View view = HorizontalScrollView.inflate(context, R.layout.view_paste_tools, PasteToolsView.this);
        setViews(view);
        addMoreItem.setOnClickListener(this);
        backgroundItem.setOnClickListener(this);
        overlayItem.setOnClickListener(this);
        stickerItem.setOnClickListener(this);
        textItem.setOnClickListener(this);
        filterItem.setOnClickListener(this);
        addMoreItem.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.itemBackground) {
            resetToolBackgrounds();
            backgroundItem.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));
            if (listener != null) {
                PasteEditorActivity activity = ((PasteEditorActivity.PasteToolsListener) listener).activity;
                activity.hideExtraPanel();
                // Clears any selected sticker and redraws before the background panel opens.
                activity.stickerView.clearSelection();
                activity.stickerView.refresh();
                activity.showFragment(new PasteBackgroundFragment());
                activity.expandToolsPanel();
            }
        }else if (v.getId() == R.id.itemOverlay || v.getId() == R.id.itemFilter) {
            // Overlay and filter tools have no action.
        }else if (v.getId() == R.id.itemSticker) {
            resetToolBackgrounds();
            stickerItem.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));
            if (listener != null) {
                PasteEditorActivity activity = ((PasteEditorActivity.PasteToolsListener) listener).activity;
                activity.hideExtraPanel();
                activity.showFragment(activity.imageToolsFragment);
                activity.expandToolsPanel();
            }
        }else if (v.getId() == R.id.itemText) {
            resetToolBackgrounds();
            textItem.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));
            if (listener != null) {
                PasteEditorActivity activity = ((PasteEditorActivity.PasteToolsListener) listener).activity;
                activity.hideExtraPanel();
                activity.stickerView.clearSelection();
                activity.stickerView.refresh();
                // Text tool: a new text sticker is created and given to a new TextStickerFragment,
                // which is stored in activity.textFragment. The sticker is added to the sticker
                // view only after the panel is shown.
                TextSticker textSticker = activity.createTextSticker();
                activity.textFragment = TextStickerFragment.newInstance(new StickerFragmentArgs(textSticker));
                activity.showFragment(activity.textFragment);
                activity.expandToolsPanel();
                activity.stickerView.addSticker(textSticker);
            }
        }else if (v.getId() == R.id.itemAddMore) {
            resetToolBackgrounds();
            addMoreItem.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));
            if (listener != null) {
                PasteEditorActivity activity = ((PasteEditorActivity.PasteToolsListener) listener).activity;
                activity.hideExtraPanel();
                activity.stickerView.clearSelection();
                activity.stickerView.refresh();
                // Returns to the activity's default fragment, the same one PasteActivity reloads
                // after a crop.
                activity.showFragment(activity.defaultFragment);
                activity.expandToolsPanel();
                activity.stickerView.refresh();
            }
        }
    }


    private void setViews(View v) {
        addMoreItem = v.findViewById(R.id.itemAddMore);
        overlayItem = v.findViewById(R.id.itemOverlay);
        backgroundItem = v.findViewById(R.id.itemBackground);
        stickerItem = v.findViewById(R.id.itemSticker);
        textItem = v.findViewById(R.id.itemText);
        filterItem = v.findViewById(R.id.itemFilter);
    }

    /**
     * Only the four tools that can be highlighted are reset; overlay and filter never change
     * color.
     */
    public final void resetToolBackgrounds() {
        addMoreItem.setBackgroundColor(getContext().getResources().getColor(R.color.colorHeader));
        backgroundItem.setBackgroundColor(getContext().getResources().getColor(R.color.colorHeader));
        stickerItem.setBackgroundColor(getContext().getResources().getColor(R.color.colorHeader));
        textItem.setBackgroundColor(getContext().getResources().getColor(R.color.colorHeader));
    }

    public void setOnFreeStyleToolsClickListener(ToolClickListener listener) {
        this.listener = listener;
    }
}
