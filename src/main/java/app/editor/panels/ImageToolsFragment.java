package app.editor.panels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennofen.cutcutphotoeditors.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.ui.helpers.ViewUtils;

/**
 * The paste screen's sticker panel: one category per folder of assets/stickers in a strip, and the
 * stickers of the picked category in a grid that stays hidden until a category is picked. A tapped
 * sticker goes to the host's loadStickerFromSource; StickerAdapter downloads a missing one first.
 */
public class ImageToolsFragment extends Fragment implements StickerAdapter.StickerSelectListener,
        StickerCategoryAdapter.CategorySelectListener {

    public StickerCategoryAdapter categoryAdapter;
    public StickerAdapter stickerAdapter;
    public RecyclerView categoryListView;
    public RecyclerView stickerListView;
    public PhotoSelectListener stickerListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PhotoSelectListener) {
            stickerListener = (PhotoSelectListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_tools, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = view.getContext();
        categoryListView = view.findViewById(R.id.recyclerStickerCategory);
        stickerListView = view.findViewById(R.id.stickerListView);

        categoryAdapter = new StickerCategoryAdapter(context);
        categoryAdapter.listener = this;
        categoryAdapter.setItems(loadCategories(context));
        categoryListView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        categoryListView.setAdapter(categoryAdapter);

        stickerAdapter = new StickerAdapter(context);
        stickerAdapter.listener = this;
        // Two rows that scroll sideways, like the background list.
        stickerListView.setLayoutManager(new GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false));
        stickerListView.setAdapter(stickerAdapter);
        stickerListView.setVisibility(View.GONE);
    }

    // One category per folder under assets/stickers, named after the folder. Its icon is its
    // first sticker.
    public List<StickerCategory> loadCategories(Context context) {
        List<StickerCategory> categories = new ArrayList<>();
        try {
            String[] entries = context.getAssets().list("stickers");
            // Some asset managers list the files below a folder as "folder/file"; the folder is
            // the part before the slash.
            List<String> folders = new ArrayList<>();
            if (entries != null) {
                for (String entry : entries) {
                    String folder = entry.contains("/") ? entry.substring(0, entry.indexOf('/')) : entry;
                    if (!folders.contains(folder)) {
                        folders.add(folder);
                    }
                }
                for (String folder : folders) {
                    StickerCategory category = ViewUtils.createAssetCategory(context, folder, "stickers/" + folder);
                    if (category.stickers.isEmpty()) {
                        continue;
                    }
                    InputStream stream = context.getAssets().open(category.stickers.get(0).path);
                    category.icon = Drawable.createFromStream(stream, null);
                    stream.close();
                    categories.add(category);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return categories;
    }

    // The download reports its start through onStart, its success through onFinished and its
    // failure through onResult, as ViewUtils.fetchToFileIfConnected maps them.
    public class DownloadCallback implements EditCallback {
        public final StickerItem item;
        public final int position;
        public final Context context = getActivity();
        public DownloadDialog dialog;

        public DownloadCallback(StickerItem item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onStart() {
            dialog = new DownloadDialog(context);
            dialog.show();
        }

        @Override
        public void onProgress(int progress) {
            dialog.setProgress(progress);
        }

        @Override
        public void onFinished() {
            stickerAdapter.notifyItemChanged(position);
            if (stickerListener != null) {
                stickerListener.loadStickerFromSource(item);
            }
        }

        @Override
        public void onResult(boolean success, String message) {
            if (!success) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
