/*
 * Click handler for the camera tile of the image grid: if the ImageAdapter has a listener, it is
 * cast to ImageSelectActivity and told to open the camera; otherwise the tap is ignored.
 */
package app.picker.adapter;

import android.view.View;

import com.darsh.multipleimageselect.activities.ImageSelectActivity;

public class ImageCameraClickListener implements View.OnClickListener {
    public final ImageAdapter.CameraViewHolder holder;

    public ImageCameraClickListener(ImageAdapter.CameraViewHolder holder, ImageAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ImageAdapter.ImageSelectListener listener = holder.adapter.listener;
        if (listener != null) {
            ((ImageSelectActivity) listener).openCamera();
        }
    }
}
