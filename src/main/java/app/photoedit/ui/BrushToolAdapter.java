/*
 * RecyclerView adapter for the brush tool strip. The row count and labels come from the
 * brush_label string array and the icons from brush_icons, both indexed by position, so the two
 * arrays must stay in the same order. selectedPosition marks the highlighted row. A tap forwards
 * the row index to the BrushEditorFragment's editor listener, then moves the highlight and rebinds
 * every row.
 */
package app.photoedit.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennofen.cutcutphotoeditors.R;

public class BrushToolAdapter extends RecyclerView.Adapter {

    public Context context;
    public BrushListener listener;
    /**
     * Starts at 0, the default int, so the first row is highlighted before any tap.
     */
    public int selectedPosition;

    /**
     * Has no methods. The click handler casts it to BrushEditorFragment.BrushAdapterListener, so
     * any other implementation set as the listener makes a tap throw ClassCastException.
     */
    public interface BrushListener {
    }

    public BrushToolAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrushViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_editing_tools, parent, false));
    }

    /**
     * Binds the label and icon by position. An icon slot with no resource falls back to ic_brush.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BrushViewHolder) holder).labelView.setText(this.context.getResources().getStringArray(R.array.brush_label)[position]);
        ((BrushViewHolder) holder).iconView.setImageDrawable(ContextCompat.getDrawable(this.context, this.context.getResources().obtainTypedArray(R.array.brush_icons).getResourceId(position, R.drawable.ic_brush)));
        // Only the selected row gets the accent tint. Every other row gets opaque white.
        int tintColor = ContextCompat.getColor(this.context, R.color.colorAccent);
        if (this.selectedPosition != position) {
            tintColor = Color.WHITE;
        }
        ((BrushViewHolder) holder).labelView.setTextColor(tintColor);
        ((BrushViewHolder) holder).iconView.setColorFilter(tintColor);
    }

    @Override
    public int getItemCount() {
        // The label array length sets the item count, so brush_icons entries beyond that length
        // are never shown.
        return this.context.getResources().getStringArray(R.array.brush_label).length;
    }

    public class BrushViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView labelView;

        public BrushViewHolder(View view) {
            super(view);
            this.labelView = view.findViewById(R.id.tvLabel);
            this.iconView = view.findViewById(R.id.imgIcon);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BrushListener brushListener = BrushToolAdapter.this.listener;
                    if (brushListener != null) {
                        BrushEditorFragment.BrushAdapterListener brushAdapterListener = (BrushEditorFragment.BrushAdapterListener) brushListener;
                        // The index passed on is the row's current adapter position, which is the
                        // same value stored as selectedPosition below.
                        brushAdapterListener.fragment.editorListener.selectBrush(getAdapterPosition());
                    }
                    BrushToolAdapter.this.selectedPosition = getAdapterPosition();
                    // notifyDataSetChanged rebinds all rows, which removes the tint from the old
                    // row and tints the new one.
                    BrushToolAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
