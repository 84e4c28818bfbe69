/*
 * RecyclerView adapter for StickerItem rows that loads each thumbnail with Glide, from the assets
 * or from item.path. A click treats the listener as an ImageToolsFragment and reads the item from
 * that fragment's stickerAdapter, so that adapter must hold the same list for positions to match.
 * A missing downloadable sticker is fetched into the files directory with the fragment's
 * DownloadCallback; any other item goes to the fragment's stickerListener.loadStickerFromSource.
 */
package app.editor.panels;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennofen.cutcutphotoeditors.R;

import java.io.File;

import app.ui.helpers.ViewUtils;

public class StickerAdapter extends BaseListAdapter
{
    /**
     * Must be an ImageToolsFragment, because the click handler casts it to one; the interface
     * declares no methods.
     */
    public StickerSelectListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        return new StickerViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_sticker, viewGroup, false));
    }

    public StickerAdapter(Context context)
    {
        super(context);
    }

    public interface StickerSelectListener
    {
    }

    public class StickerViewHolder extends BaseViewHolder
    {
        public ImageView imageView;
        public StickerViewHolder(View view)
        {
            super(view);
            imageView = view.findViewById(R.id.imgIcon);
            view.setOnClickListener(new StickerClickListener());
        }

        public class StickerClickListener implements View.OnClickListener{
            @Override
            public void onClick(View v) {
                StickerSelectListener listener = StickerAdapter.this.listener;
                if(listener != null){
                    int pos=StickerViewHolder.this.getAdapterPosition();
                    // pos comes from this holder, but the item is looked up in the fragment's
                    // stickerAdapter list.
                    StickerItem item=(StickerItem)((ImageToolsFragment)listener).stickerAdapter.items.get(pos);

                    // Only a non-asset sticker whose file is missing gets downloaded. When getContext()
                    // returns null, the file counts as missing.
                    if(
                            (
                            ((ImageToolsFragment)listener).getContext()==null||
                            !new File(
                                    ((ImageToolsFragment)listener).getContext().getFilesDir(),item.fileName)
                                    .exists()

                            )
                            &&!item.isAsset){
                        // not stored locally yet: fetch it into the files directory
                        ViewUtils.fetchToFileIfConnected(
                                ((ImageToolsFragment)listener).getActivity(),
                                new File(
                                        ((ImageToolsFragment)listener).getActivity()
                                        .getApplicationContext()
                                        .getFilesDir(), item.fileName), item.name, ((ImageToolsFragment)listener).new DownloadCallback(item, pos)
                        );
                        // Nothing is loaded here after starting the fetch; only the
                        // DownloadCallback, built with item and pos, is handed on.
                        return;
                    }
                    // Asset stickers and non-asset stickers whose file already exists reach this
                    // point, e.g. isAsset true with no local file still loads directly; without a
                    // stickerListener the click does nothing more.
                    if(((ImageToolsFragment)listener).stickerListener!=null) {
                        ((ImageToolsFragment)listener).stickerListener.loadStickerFromSource(item);
                    }
                }
            }
        }

        public void bind() {
            // If getItem yields null, nothing is bound, so a recycled holder keeps its previous
            // image.
            StickerItem item = (StickerItem)getItem(getAdapterPosition());
            if(item==null)
                return;
            if(item.isAsset){
                Uri uri= Uri.parse("file:///android_asset/"+item.path);
                Glide.with(context).load(uri).into(imageView);
            }else {
                // Non-asset items load item.path as a Glide string model, not the file named by
                // fileName in the files directory.
                Glide.with(context).load(item.path).into(imageView);

                new File(context.getFilesDir(), item.fileName).exists();
            }

        }
    }


}
