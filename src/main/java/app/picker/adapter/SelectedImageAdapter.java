/*
 * Shows the strip of chosen images as a flat list of file paths, one cell per path with no camera
 * tile. addImage appends a path and reports a one-item insert at the end. Removal goes through
 * SelectedImageRemoveListener, which receives the tapped cell's adapter position from the delete
 * icon; nothing in this adapter removes a path itself.
 */
package app.picker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.zennofen.cutcutphotoeditors.R;

import java.util.ArrayList;
import java.util.List;

public class SelectedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public SelectedImageRemoveListener listener;
    public List<String> paths = new ArrayList<>();
    public Context context;

    public SelectedImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_selected_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SelectedImageViewHolder) {
            SelectedImageViewHolder selectedHolder = (SelectedImageViewHolder) holder;
            // The path is read through the holder's current adapter position, not the position
            // argument.
            String path = selectedHolder.adapter.paths.get(selectedHolder.getAdapterPosition());
            // For an empty or null path, the ImageView keeps whatever it showed before, which may
            // be a recycled thumbnail.
            if (!TextUtils.isEmpty(path)) {
                Glide.with(selectedHolder.adapter.context)
                        .load(path)
                        .into(selectedHolder.image);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return paths == null ? 0 : paths.size();
    }

    public void addImage(String path) {
        paths.add(path);
        // For example, adding to a list of 4 paths puts the new path at index 4, and exactly one
        // item is reported as inserted there.
        notifyItemRangeInserted(paths.size() - 1, 1);
    }

    public interface SelectedImageRemoveListener {
        void removeAt(int position);
    }

    public class SelectedImageViewHolder extends RecyclerView.ViewHolder {
        /** Adapter this holder belongs to */
        final SelectedImageAdapter adapter = SelectedImageAdapter.this;
        public ImageView image;
        public ImageView deleteButton;

        public SelectedImageViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.img);
            deleteButton = v.findViewById(R.id.imgDel);
            // Only the delete icon gets a listener, so tapping the thumbnail itself does nothing.
            deleteButton.setOnClickListener(new SelectedImageDeleteClickListener(this, SelectedImageAdapter.this));
        }
    }
}
