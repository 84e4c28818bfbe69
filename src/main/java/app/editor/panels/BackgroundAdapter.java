/*
 * RecyclerView adapter for BackgroundItem tiles: onCreateViewHolder inflates item_background, bind
 * tints and loads each tile, and a click reports the position and item to listener. Asset items
 * load from the Background asset folder, the same folder BackgroundListFragment lists for its
 * Local tab, so a listed file name can be used as path unchanged.
 */
package app.editor.panels;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zennofen.cutcutphotoeditors.R;

import java.io.File;

import app.ui.helpers.ViewUtils;

/**
 * Background grid adapter. folder is passed to ViewUtils.getBackgroundTabDir when checking for a
 * downloaded file.
 */
public class BackgroundAdapter extends BaseListAdapter {
    /**
     * Read at click time, so it may be set after construction; while it is null, clicks are
     * ignored.
     */
    public BackgroundSelectListener listener;
    public String folder;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BackgroundViewHolder(LayoutInflater.from(context).inflate(R.layout.item_background, viewGroup, false));
    }

    public BackgroundAdapter(Context context, String folder) {
        super(context);
        this.folder = folder;
    }

    public interface BackgroundSelectListener {
        void onSelect(int position, BackgroundItem item);

    }

    public class BackgroundViewHolder extends BaseViewHolder {
        public ImageView imageView;

        public BackgroundViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img);
            view.setOnClickListener(new BackgroundClickListener());
        }

        public void bind() {
            // If getItem yields null, nothing is bound, so a recycled holder keeps its previous
            // image and color filter.
            BackgroundItem backgroundItem = (BackgroundItem) getItem(getAdapterPosition());
            if (backgroundItem == null) {
                return;
            }
            // A non-asset item found neither in the files directory nor in the folder's directory
            // is dimmed with black_filter. Color.TRANSPARENT clears any filter left over from a
            // recycled holder.
            imageView.setColorFilter(!backgroundItem.isAsset && !new File(
                    BackgroundAdapter.this.context.getFilesDir(), backgroundItem.path)
                    .exists() && !new File(
                    ViewUtils.getBackgroundTabDir(
                            BackgroundAdapter.this.context,
                            folder
                    ),
                    backgroundItem.path
            ).exists() ? context.getResources()
                    .getColor(R.color.black_filter) : Color.TRANSPARENT);
            if (backgroundItem.isAsset) {
                Uri uri = Uri.parse("file:///android_asset/Background/" + backgroundItem.path);
                Glide.with(context).load(uri).into(imageView);
            } else {
                Glide.with(context).load((String) null).apply(new RequestOptions().placeholder(R.drawable.img_place_holder)).into(imageView);
            }

        }

        public class BackgroundClickListener implements View.OnClickListener {
            public void onClick(View view) {
                BackgroundSelectListener backgroundSelectListener = BackgroundAdapter.this.listener;
                if (backgroundSelectListener != null) {
                    // The position is read when the click happens rather than stored at bind time,
                    // so it follows item moves; RecyclerView reports NO_POSITION (-1) while a
                    // layout is pending, and that value reaches getItem and onSelect as it is.
                    backgroundSelectListener.onSelect(getAdapterPosition(), (BackgroundItem) getItem(BackgroundViewHolder.this.getAdapterPosition()));
                }
            }
        }
    }
}
