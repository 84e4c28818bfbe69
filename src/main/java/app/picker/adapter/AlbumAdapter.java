package app.picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.picker.model.Album;

import com.zennofen.cutcutphotoeditors.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter listing albums after one fixed camera tile at position 0, so adapter positions run one
 * ahead of album indices.
 */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Album> albums = new ArrayList<>();
    public Context context;
    public AlbumSelectListener listener;

    /**
     * Initialises the variables
     *
     * @param context context
     */
    public AlbumAdapter(Context context) {
        this.context = context;
    }

    /**
     * OnCreateViewHolder to inflate the layout for the ViewHolder.
     *
     * @param parent   parent
     * @param viewType View Type
     * @return ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the camera layout; any other type gets the album layout, matching
        // getItemViewType.
        if (viewType == 0)
            return new CameraViewHolder(LayoutInflater.from(context).
                    inflate(R.layout.item_camera, parent, false));

        return new AlbumViewHolder(LayoutInflater.from(context).
                inflate(R.layout.grid_view_item_album_select, parent, false));
    }

    /**
     * Returns the type of the given item
     *
     * @param position position
     * @return 0 if camera, 1 if album
     */
    @Override
    public int getItemViewType(int position) {
        // Only the first row is the camera tile; every later row is an album.
        return position == 0 ? 0 : 1;
    }

    /**
     * Binds the ViewHolder with content
     *
     * @param holder   holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AlbumViewHolder) {
            AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
            // The index is lowered by one to skip the camera tile, so row 3 reads albums index 2.
            Album album = albumHolder.adapter.albums.get(albumHolder.getAdapterPosition() - 1);
            // A null entry binds nothing, so a recycled holder keeps the cover and name it showed
            // before.
            if (album != null) {
                Glide.with(albumHolder.adapter.context).load(album.coverPath).into(albumHolder.image);
                albumHolder.name.setText(album.name);
            }
        }
    }

    /**
     * Returns the total count of list items
     *
     * @return Total count of list items
     */
    @Override
    public int getItemCount() {
        // One extra row for the camera tile, so an empty album list still shows one item.
        return albums.size() + 1;
    }

    /**
     * Has no methods; the click listeners cast it to AlbumSelectActivity, so only that activity
     * works as a listener.
     */
    public interface AlbumSelectListener {
    }

    /**
     * ViewHolder of the camera
     */
    public class CameraViewHolder extends RecyclerView.ViewHolder {
        /** Adapter this holder belongs to */
        final AlbumAdapter adapter = AlbumAdapter.this;

        /**
         * @param view View for holder
         */
        public CameraViewHolder(View view) {
            super(view);
            // The listener is read from the adapter at click time, so it may be set after holders
            // exist.
            view.setOnClickListener(new AlbumCameraClickListener(this, AlbumAdapter.this));
        }
    }

    /**
     * ViewHolder of the album
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        /** Adapter this holder belongs to */
        final AlbumAdapter adapter = AlbumAdapter.this;
        public ImageView image;
        public TextView name;

        /**
         * @param view View
         */
        public AlbumViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image_view_album_image);
            name = view.findViewById(R.id.text_view_album_name);
            view.setOnClickListener(new AlbumItemClickListener(this, AlbumAdapter.this));
        }
    }
}
