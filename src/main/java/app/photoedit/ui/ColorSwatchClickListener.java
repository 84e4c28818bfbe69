package app.photoedit.ui;

import android.view.View;

public class ColorSwatchClickListener implements View.OnClickListener {
    public final BackgroundFragment.ColorAdapter.ColorViewHolder holder;
    public ColorSwatchClickListener(BackgroundFragment.ColorAdapter.ColorViewHolder h, BackgroundFragment.ColorAdapter adapter) { holder = h; }
    @Override
    public void onClick(View v) {
        BackgroundFragment.ColorAdapter ad = holder.adapter;
        BackgroundFragment.BackgroundListener cb = ad.owner.callback;
        // Sends the swatch's hex string, such as "#FF4081", only when a callback is attached.
        if (cb != null) cb.onColorPicked(ad.colors.get(holder.getAdapterPosition()));
    }
}
