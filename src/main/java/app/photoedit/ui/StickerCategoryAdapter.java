/*
 * Shows sticker categories as rows, each with an icon and a name taken from the public categories
 * list, which is filled from outside. A tap on any row goes to StickerItemClickListener. That
 * listener treats listener as a StickerEditorFragment and loads the category's stickers into the
 * fragment's sticker adapter; while listener is null, the tap does nothing.
 */
package app.photoedit.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.panels.StickerCategory;

import com.zennofen.cutcutphotoeditors.R;

import java.util.ArrayList;
import java.util.List;

public class StickerCategoryAdapter extends RecyclerView.Adapter {
    public List<StickerCategory> categories = new ArrayList<>();
    public StickerCategoryListener listener;
    public Context context;

    public StickerCategoryAdapter(Context ctx) {
        // Keeps the application context rather than the one passed in, and uses it to inflate
        // every row.
        context = ctx.getApplicationContext();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(
                LayoutInflater.from(context)
                        .inflate(R.layout.layout_item_sticker_category, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, int pos) {
        CategoryViewHolder holder = (CategoryViewHolder) holderBase;
        // Binds by the position argument. getItemCount has no null check here, unlike the
        // background adapters, so categories must stay non-null.
        StickerCategory current = categories.get(pos);
        holder.icon.setImageDrawable(current.icon);
        holder.label.setText(current.name);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;
        final StickerCategoryAdapter adapter = StickerCategoryAdapter.this;

        public CategoryViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.imgIcon);
            label = view.findViewById(R.id.tvSeekbarLabel);
            // One listener per holder, which reads the adapter position at click time.
            view.setOnClickListener(new StickerItemClickListener(this, StickerCategoryAdapter.this));
        }
    }

    /**
     * Declares no methods. The click listener casts it to StickerEditorFragment, so any other
     * implementation throws ClassCastException on a tap.
     */
    public interface StickerCategoryListener {
    }
}
