/*
 * Fills the background image grid. On a worker thread it lists the asset folder Background and
 * wraps each file name as an asset BackgroundItem. Then, on the UI thread, it appends those items
 * to the fragment's image adapter, refreshes the adapter and hides the progress bar.
 */
package app.photoedit.ui;

import android.view.View;

import app.editor.panels.BackgroundItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PreloadRunnable implements Runnable {
    public final BackgroundFragment owner;
    public PreloadRunnable(BackgroundFragment fragment) { owner = fragment; }
    @Override
    public void run() {
        SharedInstanceHolder.getInstance();
        // Every file in assets/Background becomes an asset item of the image list.
        final List<BackgroundItem> items = new ArrayList<>();
        try {
            for (String name : owner.getActivity().getAssets().list("Background")) {
                BackgroundItem item = new BackgroundItem();
                item.path = name;
                item.isAsset = true;
                items.add(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Adapter changes and view updates happen on the UI thread, so the list is built here and
        // only handed over at this point.
        owner.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.imageAdapter.items.addAll(items);
                owner.imageAdapter.notifyDataSetChanged();
                owner.progressBar.setVisibility(View.GONE);
            }
        });
    }
}
