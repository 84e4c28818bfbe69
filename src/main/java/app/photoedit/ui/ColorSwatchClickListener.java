/*
 * Forwards a tap on a colour swatch to the fragment's BackgroundListener, passing the hex string
 * at the holder's adapter position. That position is read at click time rather than bind time; the
 * tap is dropped while no listener is attached.
 */
package app.photoedit.ui;

import android.view.View;

public class ColorSwatchClickListener implements View.OnClickListener {
    public final BackgroundFragment.ColorAdapter.ColorViewHolder holder;
    public ColorSwatchClickListener(BackgroundFragment.ColorAdapter.ColorViewHolder viewHolder, BackgroundFragment.ColorAdapter adapter) { holder = viewHolder; }
    @Override
    public void onClick(View v) {
        BackgroundFragment.ColorAdapter adapter = holder.adapter;
        BackgroundFragment.BackgroundListener callback = adapter.owner.callback;
        if (callback != null) callback.onColorPicked(adapter.colors.get(holder.getAdapterPosition()));
    }
}
