/*
 * Handles a tap on an already selected image cell the same way as an unselected one, by calling
 * selectImage on the listener's ImageSelectActivity with the image's index.
 */
package app.picker.adapter;

import android.view.View;

import com.darsh.multipleimageselect.activities.ImageSelectActivity;

public class ImageCountClickListener implements View.OnClickListener {
    public final ImageAdapter.CountViewHolder holder;

    public ImageCountClickListener(ImageAdapter.CountViewHolder holder, ImageAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ImageAdapter.ImageSelectListener listener = holder.adapter.listener;
        if (listener != null) {
            // The adapter position minus the camera tile is the index into images, so position 2
            // becomes 1.
            int position = holder.getAdapterPosition() - 1;
            ((ImageSelectActivity) listener).selectImage(position);
        }
    }
}
