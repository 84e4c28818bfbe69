/*
 * Handles a tap on a category row. It shows the fragment's sticker list and hides its slider, then
 * swaps in the tapped category's stickers and refreshes the whole list. The adapter's listener is
 * cast to StickerEditorFragment and must be one.
 */
package app.photoedit.ui;

import android.view.View;

import app.editor.panels.StickerCategory;

import java.util.List;

public class StickerItemClickListener implements View.OnClickListener {
    public final StickerCategoryAdapter.CategoryViewHolder owner;
    public StickerItemClickListener(StickerCategoryAdapter.CategoryViewHolder holder, StickerCategoryAdapter adapter) { owner = holder; }

    @Override
    public void onClick(View v) {
        StickerCategoryAdapter.StickerCategoryListener cb = owner.adapter.listener;
        if (cb != null) {
            int pos = owner.getAdapterPosition();
            StickerEditorFragment fragment = (StickerEditorFragment) cb;
            // The list is shown and the slider hidden before the new stickers arrive, which
            // reverses what a sticker tap does.
            fragment.stickerRecycler.setVisibility(View.VISIBLE);
            fragment.setSeekBarVisible(false);

            StickerAdapter stickerAdapter = fragment.stickerAdapter;
            List<StickerCategory> categories = fragment.categoryAdapter.categories;
            StickerCategory category = (categories.size() > pos ? categories.get(pos) : null);
            stickerAdapter.setStickers(category.stickers);
            stickerAdapter.notifyDataSetChanged();
        }
    }
}
