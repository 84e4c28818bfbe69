/*
 * Adapter listing StickerCategory rows with an icon and a name. A click replaces the fragment's
 * sticker list with that category's stickers and reveals the sticker list if it was GONE. The
 * listener must be an ImageToolsFragment, which the click handler casts to, and the clicked
 * category is read from that fragment's categoryAdapter.
 */
package app.editor.panels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennofen.cutcutphotoeditors.R;

public class StickerCategoryAdapter extends BaseListAdapter  {

	public CategorySelectListener listener;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return new StickerCategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker_category, viewGroup, false));
	}

	public StickerCategoryAdapter(Context context) {
		super(context);
	}

	public class StickerCategoryViewHolder extends BaseViewHolder {
		public ImageView iconView;
		public TextView nameView;

		public StickerCategoryViewHolder(View view) {
			super(view);
			iconView = view.findViewById(R.id.imgIcon);
			nameView = view.findViewById(R.id.tvCategoryName);
			view.setOnClickListener(new CategoryClickListener());
		}

		public void bind() {
			StickerCategory category =  (StickerCategory)getItem(getAdapterPosition());
			// category is used without a null check, so every bound position must hold a non-null
			// StickerCategory.
			iconView.setImageDrawable(category.icon);
			nameView.setText(category.name);
		}
		public class CategoryClickListener implements View.OnClickListener {
			public void onClick(View view) {
				CategorySelectListener listener = StickerCategoryAdapter.this.listener;
				if (listener != null) {
					int pos = getAdapterPosition();
					ImageToolsFragment panel=((ImageToolsFragment)listener);
					 // The category's own stickers list goes to setItems; StickerAdapter's click
					 // handler later looks items up by position in that adapter.
					 panel.stickerAdapter.setItems(((StickerCategory) panel.categoryAdapter.items.get(pos)).stickers);
					// Only GONE is switched to VISIBLE; a list that is INVISIBLE stays hidden.
					if(panel.stickerListView.getVisibility()==View.GONE){
						panel.stickerListView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	public interface CategorySelectListener {

	}

}
