/*
 * Opens the background panel of a PhotoEditorActivity. It first lets the activity react to the
 * click and then shows llBG. It then fills recyclerImages with a horizontal strip of 16 bundled
 * background thumbnails. It writes the activity's thumbnailAdapter field and uses its views
 * directly, so llBG and recyclerImages must exist before a click.
 */
package app.photoedit.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

import java.util.ArrayList;

public class BackgroundLoadClickListener implements View.OnClickListener {
    public final PhotoEditorActivity activity;

    public BackgroundLoadClickListener(PhotoEditorActivity photoEditorActivity) {
        this.activity = photoEditorActivity;
    }

    @Override
    public void onClick(View v) {
        // onBackgroundClicked runs before the panel is made visible.
        this.activity.onBackgroundClicked(v);
        this.activity.llBG.setVisibility(View.VISIBLE);
        // The list and adapter are rebuilt on every click and replace any earlier
        // thumbnailAdapter.
        ArrayList<CounterItem> counterItems = new ArrayList<>();
        counterItems.add(new CounterItem("file:///android_asset/Background/bg1.webp"));
        counterItems.add(new CounterItem("file:///android_asset/Background/bg2.webp"));
        counterItems.add(new CounterItem("file:///android_asset/Background/bg3.webp"));
        counterItems.add(new CounterItem("file:///android_asset/Background/bg4.webp"));
        counterItems.add(new CounterItem("file:///android_asset/Background/bg5.webp"));
        counterItems.add(new CounterItem("file:///android_asset/Background/bg6.webp"));
        counterItems.add(new CounterItem("file:///android_asset/Background/bg7.webp"));
        counterItems.add(new CounterItem("file:///android_asset/Background/bg8.webp"));
        counterItems.add(new CounterItem("file:///android_asset/Background/bg9.webp"));
        counterItems.add(new CounterItem("file:///android_asset/Background/bg10.webp"));
        counterItems.add(new CounterItem("file:///android_asset/Background/bg11.webp"));
        counterItems.add(new CounterItem("file:///android_asset/Background/bg12.webp"));
        counterItems.add(new CounterItem("file:///android_asset/Background/bg13.webp"));
        counterItems.add(new CounterItem("file:///android_asset/Background/bg14.webp"));
        counterItems.add(new CounterItem("file:///android_asset/Background/bg15.webp"));
        counterItems.add(new CounterItem("file:///android_asset/Background/bg16.webp"));
        // ThumbnailAdapter is an inner class of the activity, so it is created through the
        // activity instance with this.activity.new.
        this.activity.thumbnailAdapter = this.activity.new ThumbnailAdapter(counterItems);
        // A new layout manager is set on each click. reverseLayout false places bg1 at the start
        // of the horizontal strip.
        this.activity.recyclerImages.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.HORIZONTAL, false));
        this.activity.recyclerImages.setAdapter(this.activity.thumbnailAdapter);
    }
}
