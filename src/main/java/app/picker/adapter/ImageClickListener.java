/*
 * Handles a tap on an unselected image cell by passing the tapped image's index to selectImage on
 * the ImageSelectActivity held as the adapter's listener.
 */
package app.picker.adapter;

import android.view.View;

import com.darsh.multipleimageselect.activities.ImageSelectActivity;

public class ImageClickListener implements View.OnClickListener {
    public final ImageAdapter.ImageViewHolder holder;

    public ImageClickListener(ImageAdapter.ImageViewHolder holder, ImageAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ImageAdapter.ImageSelectListener listener = holder.adapter.listener;
        if (listener != null) {
            // Subtracting one skips the camera tile, so adapter position 5 selects images[4].
            int position = holder.getAdapterPosition() - 1;
            ((ImageSelectActivity) listener).selectImage(position);
        }
    }
}
