/*
 * RecyclerView adapter that lists FilterItems by name and thumbnail from its filters list, which
 * starts empty. When a row is clicked, its handler reads the tapped item and casts the listener
 * given at construction to FilterFragment. It passes the item and position to that fragment's
 * filterListener, if one is set, and then moves the fragment's intensity seek bar to its maximum.
 */
package app.photoedit.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.helpers.ViewUtils;

import com.bumptech.glide.Glide;
import com.zennofen.cutcutphotoeditors.R;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {
    /**
     * Whoever changes this list must notify the adapter. getItemCount treats a null list as empty.
     */
    public List<FilterItem> filters;
    /**
     * Must be a FilterFragment: row clicks cast it, and any other implementation throws
     * ClassCastException on the first tap.
     */
    public FilterPickListener listener;

    public FilterAdapter(FilterPickListener listener) {
        this.listener = listener;
        this.filters = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached, so its layout params come from
        // the RecyclerView, which attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_view, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FilterViewHolder holder = (FilterViewHolder) viewHolder;
        Context ctx = holder.itemView.getContext();
        FilterItem item = filters.get(position);
        holder.nameView.setText(item.name);

        String assetUrl = null;
        // Rows show the item's stored thumbnail bitmap; a null thumbnail leaves the image empty.
        Bitmap cachedBitmap = item.thumbnail;
        if (!TextUtils.isEmpty(assetUrl) && !ViewUtils.isDownloaded(ctx, item)) {
            Glide.with(ctx)
                    .load(assetUrl)
                    .into(holder.thumbView);
        } else {
            holder.thumbView.setImageBitmap(cachedBitmap);
        }

        if (!TextUtils.isEmpty(assetUrl)) {
            ViewUtils.isDownloaded(holder.itemView.getContext(), item);
        }

    }

    @Override
    public int getItemCount() {
        return filters == null ? 0 : filters.size();
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public TextView nameView;

        public FilterViewHolder(View view) {
            super(view);
            thumbView = view.findViewById(R.id.imgFilterView);
            nameView = view.findViewById(R.id.txtFilterName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row being removed or rebound has no position yet, and the tap is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // getAdapterPosition is read after the NO_POSITION check, so it indexes the
                    // list at the row's current place rather than the place it was bound at.
                    FilterItem item = filters.get(getAdapterPosition());
                    int position = getAdapterPosition();
                    FilterFragment fragment = (FilterFragment) listener;
                    FilterFragment.FilterListener filterListener = fragment.filterListener;
                    if (filterListener != null) {
                        filterListener.onFilterItemChanged(item, position);
                    }
                    // a newly picked filter starts at full strength
                    fragment.intensitySeekBar.setProgress(fragment.intensitySeekBar.getMax());
                }
            });
        }
    }
}
