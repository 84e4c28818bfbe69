/*
 * Opens the image grid for a tapped album. The holder's adapter position, minus the camera tile,
 * picks the album, and the album name and the activity's type are sent as extras to
 * ImageSelectActivity, started for a result.
 */
package app.picker.adapter;

import android.content.Intent;
import android.view.View;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.activities.ImageSelectActivity;

public class AlbumItemClickListener implements View.OnClickListener {
    public final AlbumAdapter.AlbumViewHolder holder;

    public AlbumItemClickListener(AlbumAdapter.AlbumViewHolder holder, AlbumAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        AlbumAdapter.AlbumSelectListener listener = holder.adapter.listener;
        // position 0 is the camera item, so albums are shifted by one
        if (listener != null && --position >= 0) {
            // For example, adapter position 3 reads albums.get(2); the >= 0 check also rejects
            // NO_POSITION (-1), which becomes -2.
            String albumName = holder.adapter.albums.get(position).name;
            AlbumSelectActivity activity = (AlbumSelectActivity) listener;
            Intent intent = new Intent(activity.getApplicationContext(), ImageSelectActivity.class);
            intent.putExtra("album", albumName);
            intent.putExtra("type", activity.type);
            // The result comes back to the activity with request code 2000.
            activity.startActivityForResult(intent, 2000);
        }
    }
}
