package app.photoedit.ui;

import android.view.View;

public class BackgroundItemClickListener implements View.OnClickListener {
    public final BackgroundFragment.BackgroundAdapter.BackgroundViewHolder holder;
    public BackgroundItemClickListener(BackgroundFragment.BackgroundAdapter.BackgroundViewHolder h, BackgroundFragment.BackgroundAdapter adapter) { holder = h; }
    @Override
    public void onClick(View v) {
        BackgroundFragment.BackgroundAdapter ad = holder.adapter;
        BackgroundFragment.BackgroundListener cb = ad.owner.callback;
        // The item may be null and is passed through unchanged when a callback exists.
        if (cb != null) cb.onBackgroundSelected(ad.items.get(holder.getAdapterPosition()));
    }
}
