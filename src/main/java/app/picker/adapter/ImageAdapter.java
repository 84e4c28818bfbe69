/*
 * Feeds the image grid of one album, where cell 0 is a camera tile and each later cell shows
 * images[position - 1]. The view type of an image cell comes from scanning the shared
 * ImageSelectionStore by path: unselected images get a plain thumbnail holder, while selected ones
 * get a holder that also shows how often the path appears in the selection. Each holder gets a
 * click listener that reaches back through the holder's adapter field to the listener, which is
 * cast to ImageSelectActivity. A cell only switches between the two looks when RecyclerView
 * rebinds it after the selection changes.
 */
package app.picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.picker.model.Image;
import app.picker.selection.ImageSelectionStore;

import com.zennofen.cutcutphotoeditors.R;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ImageSelectListener listener;
    public List<Image> images = new ArrayList<>();
    public Context context;

    public ImageAdapter(Context context) {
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

        if (viewType == 0) {
            return new CameraViewHolder(LayoutInflater.from(context).
                    inflate(R.layout.item_camera, parent, false));

        }

        if (viewType == 2) {
            return new CountViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_image_2, parent, false));
        }

        return new ImageViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_image, parent, false));
    }

    /**
     * Types are 0 for the camera, 1 for an unselected image and 2 for an image whose path appears
     * at least once in the store.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }

        ImageSelectionStore store = ImageSelectionStore.getInstance();
        // Position 1 maps to images[0] because position 0 is the camera tile.
        String path = this.images.get(position - 1).path;
        boolean selected = false;

        // Matching is by path, not by Image identity, so a separate Image object with the same
        // path still counts as selected.
        for (Image image : store.getItems()) {
            if (image.path.equals(path)) {
                selected = true;
                break;
            }
        }

        return selected ? 2 : 1;
    }

    /**
     * Binds the ViewHolder with content
     *
     * @param holder   holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A CameraViewHolder matches neither branch, and its layout needs no data.
        if (holder instanceof ImageViewHolder) {
            Glide.with(context)
                    .load(this.images.get(position - 1).path)
                    .into(((ImageViewHolder) holder).image);
        } else if (holder instanceof CountViewHolder) {
            String path = this.images.get(position - 1).path;
            CountViewHolder countViewHolder = ((CountViewHolder) holder);
            Glide.with(context)
                    .load(path)
                    .into(countViewHolder.image);

            // how many times this image has been selected
            Image image = this.images.get(position - 1);
            // Counts every store entry with this path, so an image added three times shows 3.
            int count = 0;
            for (Image selectedImage : ImageSelectionStore.getInstance().getItems()) {
                if (image.path.equals(selectedImage.path)) {
                    count++;
                }
            }
            // Concatenating with "" turns the int into text; passing the bare int would make
            // setText treat it as a string resource id.
            countViewHolder.count.setText("" + count);
        }
    }

    /**
     * Returns the total count of list items
     *
     * @return Total count of list items
     */
    @Override
    public int getItemCount() {
        // One extra cell for the camera tile, so an empty image list still shows the camera.
        return this.images.size() + 1;
    }

    /**
     * Marker interface with no methods; the click listeners cast it to ImageSelectActivity, so
     * anything else assigned here makes a tap throw ClassCastException.
     */
    public interface ImageSelectListener {
    }

    /**
     * ViewHolder of the camera
     */
    public class CameraViewHolder extends RecyclerView.ViewHolder {
        /** Adapter this holder belongs to */
        final ImageAdapter adapter = ImageAdapter.this;

        /**
         * @param view View for holder
         */
        public CameraViewHolder(View view) {
            super(view);
            view.setOnClickListener(new ImageCameraClickListener(this, ImageAdapter.this));
        }
    }

    /**
     * ViewHolder for image;
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        /** Adapter this holder belongs to */
        final ImageAdapter adapter = ImageAdapter.this;
        public ImageView image;

        public ImageViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.img);
            v.setOnClickListener(new ImageClickListener(this, ImageAdapter.this));
        }
    }

    public class CountViewHolder extends RecyclerView.ViewHolder {
        /** Adapter this holder belongs to */
        final ImageAdapter adapter = ImageAdapter.this;
        public ImageView image;
        public TextView count;

        public CountViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.img);
            count = v.findViewById(R.id.tvCount);
            // Taps on a selected cell also go through selectImage, just as taps on unselected
            // cells do.
            v.setOnClickListener(new ImageCountClickListener(this, ImageAdapter.this));
        }
    }
}
