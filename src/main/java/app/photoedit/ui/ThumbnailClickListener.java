/*
 * Makes the tapped thumbnail's item the activity's selected item, then loads its image URI into
 * the activity's background image view with Glide.
 */
package app.photoedit.ui;

import android.view.View;

import com.bumptech.glide.Glide;
import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

// Inner listener for each thumbnail
public class ThumbnailClickListener implements View.OnClickListener {
    /**
     * The position is fixed when the listener is created, rather than read from a holder at click
     * time.
     */
    public final int position;
    public final PhotoEditorActivity.ThumbnailAdapter adapter;
    public ThumbnailClickListener(PhotoEditorActivity.ThumbnailAdapter thumbnailAdapter, int pos) { adapter = thumbnailAdapter; position = pos; }
    @Override
    public void onClick(View v) {
        adapter.activity.selectedItem = adapter.items.get(position);
        Glide.with(adapter.activity)
                .load(adapter.activity.selectedItem.imageUri)
                .into(adapter.activity.backgroundImage);
    }
}
