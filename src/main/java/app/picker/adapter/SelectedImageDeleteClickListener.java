/*
 * Click handler for a selected image's delete icon: it passes the cell's current adapter position
 * to the adapter's remove listener, if one is set.
 */
package app.picker.adapter;

import android.view.View;

public class SelectedImageDeleteClickListener implements View.OnClickListener {
    public final SelectedImageAdapter.SelectedImageViewHolder holder;

    public SelectedImageDeleteClickListener(SelectedImageAdapter.SelectedImageViewHolder holder, SelectedImageAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        SelectedImageAdapter.SelectedImageRemoveListener listener = holder.adapter.listener;
        if (listener != null) {
            // This can be NO_POSITION (-1) while the layout changes, and removeAt receives it
            // unchanged.
            listener.removeAt(holder.getAdapterPosition());
        }
    }
}
