/*
 * RecyclerView adapter showing sticker thumbnails from a list of StickerItem. setStickers replaces
 * the list only when it is given a non-empty one, so a null or empty argument keeps what is
 * already shown. Binding loads each image with Glide, from the assets when isAsset is set and
 * otherwise from the item's path. Row clicks go to an EffectItemClickListener, which receives both
 * the holder and this adapter.
 */
package app.photoedit.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.panels.StickerItem;

import com.bumptech.glide.Glide;
import com.zennofen.cutcutphotoeditors.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<StickerItem> stickers = new ArrayList();
    public StickerListener listener;

    public interface StickerListener {
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        /**
         * Holds the outer adapter so that code given only the holder can reach it.
         */
        final StickerAdapter adapter = StickerAdapter.this;

        public StickerViewHolder(View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.imgIcon);
            itemView.setOnClickListener(new EffectItemClickListener(this, StickerAdapter.this));
        }
    }

    public StickerAdapter(Context context) {
        this.context = context;
    }

    public void setStickers(List<StickerItem> stickers) {
        if (stickers != null && stickers.size() > 0) {
            // The items are copied into the adapter's own list, so later changes to the caller's
            // list are not seen until setStickers is called again.
            this.stickers.clear();
            this.stickers.addAll(stickers);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the layout_ attributes on the root of
        // layout_item_sticker are not applied.
        return new StickerViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_sticker, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerItem item = stickers.get(position);
        // For a null entry nothing is loaded, so the row keeps whatever image its recycled holder
        // showed last.
        if (item != null) {
            if (item.isAsset) {
                Glide.with(context).load(Uri.parse(new StringBuilder().append("file:///android_asset/").append(stickers.get(position).path).toString())).into(((StickerViewHolder) holder).iconView);
                return;
            }
            Glide.with(context).load(stickers.get(position).path).into(((StickerViewHolder) holder).iconView);
            File file = new File(context.getFilesDir(), item.fileName);
            boolean exists = file.exists();
        }
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }
}
