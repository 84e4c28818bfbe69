/*
 * Click handler for the camera tile of the album grid: if the AlbumAdapter has a listener, it is
 * cast to AlbumSelectActivity and told to open the camera.
 */
package app.picker.adapter;

import android.view.View;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;

public class AlbumCameraClickListener implements View.OnClickListener {
    public final AlbumAdapter.CameraViewHolder holder;

    public AlbumCameraClickListener(AlbumAdapter.CameraViewHolder holder, AlbumAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AlbumAdapter.AlbumSelectListener listener = holder.adapter.listener;
        // With no listener set, the tap does nothing.
        if (listener != null) {
            ((AlbumSelectActivity) listener).openCamera();
        }
    }
}
