/*
 * Handles a sticker tap. It sends the tapped sticker to the fragment's StickerEditorListener,
 * hides the sticker list and shows the transparency slider at the sticker's alpha. The adapter's
 * listener must be a StickerEditorFragment, because it is cast to one.
 */
package app.photoedit.ui;

import android.view.View;

public class EffectItemClickListener implements View.OnClickListener {
    public final StickerAdapter.StickerViewHolder owner;
    public EffectItemClickListener(StickerAdapter.StickerViewHolder viewHolder, StickerAdapter adapter) { owner = viewHolder; }

    @Override
    public void onClick(View v) {
        StickerAdapter.StickerListener stickerListener = owner.adapter.listener;
        if (stickerListener != null) {
            int index = owner.getAdapterPosition();
            StickerEditorFragment fragment = (StickerEditorFragment) stickerListener;
            StickerEditorFragment.StickerEditorListener listener = fragment.stickerEditorListener;
            if (listener != null) {
                StickerAdapter stickerAdapter = fragment.stickerAdapter;
                // A position outside the list, such as NO_POSITION (-1) during a layout change,
                // sends null instead of throwing.
                listener.onStickerSelected(index >= 0 && index < stickerAdapter.stickers.size()
                        ? stickerAdapter.stickers.get(index) : null);
            }

            // Hide stickers panel, show alpha slider
            fragment.stickerRecycler.setVisibility(View.GONE);
            fragment.setSeekBarVisible(true);
            // Alpha 0–255 becomes a percent from 0 to 100; for example, 128 / 255 × 100 = 50.2,
            // truncated to 50.
            fragment.transparencySeekBar.setProgress((int) (fragment.stickerEditorListener.getSelectedStickerAlpha() / 255f * 100f));
        }
    }
}
