/*
 * Shows a fixed palette as a row of chips and reports which one is tapped. The constructor fills
 * the base adapter's list, and each holder reads its string back through getItem by its current
 * adapter position, both to paint its chip and to answer a tap.
 */
package app.editor.panels;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennofen.cutcutphotoeditors.R;

import java.util.Arrays;

/**
 * The colour row of the background panel: one chip per "#RRGGBB" string. A tapped chip hands its
 * string to colorSelectListener.
 */
public class BackgroundColorAdapter extends BaseListAdapter {

    /**
     * Null until a caller sets it; taps are ignored while it is null.
     */
    public ColorSelectListener colorSelectListener;

    public BackgroundColorAdapter(Context context) {
        super(context);
        // White first and black last; each must be readable by Color.parseColor.
        setItems(Arrays.asList("#FFFFFF", "#FF8A80", "#FF5252", "#D50000",
                "#FF4081", "#C51162", "#E040FB", "#AA00FF",
                "#7C4DFF", "#536DFE", "#2979FF", "#40C4FF",
                "#18FFFF", "#1DE9B6", "#00C853", "#76FF03",
                "#FFEA00", "#FFC400", "#FF9100", "#FF3D00",
                "#795548", "#9E9E9E", "#607D8B", "#000000"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses this one chip layout, so viewType is not read.
        return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_color_chip, viewGroup, false));
    }

    public class ColorViewHolder extends BaseViewHolder {
        public ImageView colorView;

        public ColorViewHolder(View view) {
            super(view);
            colorView = view.findViewById(R.id.imgColorChip);
            // One listener per holder; it reads the position at tap time, so it stays right after
            // the holder is rebound to another row.
            view.setOnClickListener(new ColorClickListener());
        }

        public void bind() {
            // getItem turns the -1 of a holder without a position into null, which leaves the chip
            // as it was.
            String color = (String) getItem(getAdapterPosition());
            if (color == null) {
                return;
            }
            // Color.parseColor throws IllegalArgumentException on a string it cannot read, hence
            // the rule on the palette.
            colorView.setBackgroundColor(Color.parseColor(color));
        }

        public class ColorClickListener implements View.OnClickListener {
            public void onClick(View view) {
                String color = (String) getItem(getAdapterPosition());
                if (colorSelectListener != null && color != null) {
                    colorSelectListener.onColorSelected(color);
                }
            }
        }
    }
}
