/*
 * Forwards a tap on a background thumbnail to the owning fragment's BackgroundListener, passing
 * the item at the holder's adapter position. That position is read at click time, so a recycled
 * row reports its current item; with no listener attached, the tap is ignored.
 */
package app.photoedit.ui;

import android.view.View;

public class BackgroundItemClickListener implements View.OnClickListener {
    public final BackgroundFragment.BackgroundAdapter.BackgroundViewHolder holder;
    public BackgroundItemClickListener(BackgroundFragment.BackgroundAdapter.BackgroundViewHolder viewHolder, BackgroundFragment.BackgroundAdapter adapter) { holder = viewHolder; }
    @Override
    public void onClick(View v) {
        BackgroundFragment.BackgroundAdapter adapter = holder.adapter;
        BackgroundFragment.BackgroundListener callback = adapter.owner.callback;
        if (callback != null) callback.onBackgroundSelected(adapter.items.get(holder.getAdapterPosition()));
    }
}
