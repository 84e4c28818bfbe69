/*
 * Fills a sideways list from a worker thread. onViewCreated sets up the adapter with an empty list
 * and starts LoadPhotosThread, which lists and sorts the files and posts PhotosUpdateRunnable to
 * hand them to the adapter on the UI thread. The adapter shifts every photo one position to make
 * room for the add tile, and each row reads its file back through that offset when bound and when
 * tapped. Both listeners come from the host in onAttach; if the host implements neither, taps do
 * nothing.
 */
package app.editor.panels;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennofen.cutcutphotoeditors.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.ui.helpers.ViewUtils;

/**
 * The paste screen's default panel: an add tile, then the cut-outs saved in ViewUtils.appDirectory,
 * newest first. A tapped cut-out goes to the host's loadImageFromUri, the add tile to its
 * onAddClicked.
 */
public class PhotoGalleryFragment extends Fragment {

    public RecyclerView recyclerView;
    public PhotoAdapter adapter;
    /**
     * Null when the host is not a PhotoSelectListener; photo taps are then ignored.
     */
    public PhotoSelectListener listener;
    /**
     * Null when the host is not an AddPhotoCallback; taps on the add tile are then ignored.
     */
    public AddPhotoCallback addPhotoCallback;

    public interface AddPhotoCallback {
        void onAddClicked();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PhotoSelectListener) {
            listener = (PhotoSelectListener) context;
        }
        if (context instanceof AddPhotoCallback) {
            addPhotoCallback = (AddPhotoCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_gallery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerPhotos);
        adapter = new PhotoAdapter(view.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // Until the thread posts its list, the adapter's list is empty and only the add tile
        // shows, since getItemCount gives 0 + 1 = 1.
        new LoadPhotosThread().start();
    }

    // Lists the files of ViewUtils.appDirectory off the UI thread. When the fragment is not
    // attached, nothing is posted; the list is read again when its view is next created.
    public class LoadPhotosThread extends Thread {
        @Override
        public void run() {
            List<File> photos = new ArrayList<>();
            // listFiles gives null when the path is not a directory or cannot be read; that case
            // and an unset appDirectory both post an empty list.
            File[] files = ViewUtils.appDirectory == null ? null : ViewUtils.appDirectory.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Subfolders are left out.
                    if (file.isFile()) {
                        photos.add(file);
                    }
                }
                Collections.sort(photos, new NewestFirstComparator());
            }
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new PhotosUpdateRunnable(photos));
            }
        }
    }

    public class PhotosUpdateRunnable implements Runnable {
        public final List<File> photos;

        public PhotosUpdateRunnable(List<File> photos) {
            this.photos = photos;
        }

        @Override
        public void run() {
            if (adapter != null) {
                // setItems keeps this list and redraws every row, the add tile included.
                adapter.setItems(photos);
            }
        }
    }

    public static class NewestFirstComparator implements Comparator<File> {
        @Override
        public int compare(File first, File second) {
            // The arguments are swapped to put newer files first: first at 200 and second at 100
            // give Long.compare(100, 200) = -1, so first goes ahead. Equal times give 0, and the
            // stable sort keeps them in listing order.
            return Long.compare(second.lastModified(), first.lastModified());
        }
    }

    // Position 0 is the add tile; photo i is shown at position i + 1.
    public class PhotoAdapter extends BaseListAdapter {

        public PhotoAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // One row more than there are files: 3 photos give 4 rows.
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 gets type 0; onCreateViewHolder picks the add layout by it.
            return position == 0 ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == 0) {
                return new AddViewHolder(LayoutInflater.from(context).inflate(R.layout.item_add_photo, viewGroup, false));
            }
            return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, viewGroup, false));
        }

        public class AddViewHolder extends BaseViewHolder {
            public AddViewHolder(View view) {
                super(view);
                view.setOnClickListener(new AddClickListener());
            }

            /**
             * Nothing to show; the tile is drawn by its layout alone.
             */
            public void bind() {
            }
        }

        public class AddClickListener implements View.OnClickListener {
            public void onClick(View view) {
                if (addPhotoCallback != null) {
                    addPhotoCallback.onAddClicked();
                }
            }
        }

        public class PhotoViewHolder extends BaseViewHolder {
            public ImageView imageView;

            public PhotoViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imgPhoto);
                view.setOnClickListener(new PhotoClickListener());
            }

            public void bind() {
                // Position 1 reads item 0. A holder without a position gives -1 - 1 = -2, which
                // getItem turns into null, so the row is left as it was.
                File file = (File) getItem(getAdapterPosition() - 1);
                if (file == null) {
                    return;
                }
                // Glide loads the file away from the UI thread and sets it into imageView once it
                // is ready.
                Glide.with(context).load(file).into(imageView);
            }

            public class PhotoClickListener implements View.OnClickListener {
                public void onClick(View view) {
                    // The same offset as bind, read at tap time so it matches the row's current
                    // position.
                    File file = (File) getItem(getAdapterPosition() - 1);
                    if (listener != null && file != null) {
                        // The cut-out is passed as a file Uri of its saved path.
                        listener.loadImageFromUri(Uri.fromFile(file));
                    }
                }
            }
        }
    }
}
