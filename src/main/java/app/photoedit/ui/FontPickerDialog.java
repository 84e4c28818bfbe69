/*
 * Builds an alert dialog whose content is a vertical RecyclerView of font names, each drawn in its
 * own typeface, with a tick beside the selected one. The builder owns two parallel lists,
 * fontNames and typefaces. FontAdapter reads those same list objects, so entries added to them
 * later appear in the list. Tapping a row makes it the selection and redraws every row, so only
 * one tick shows.
 */
package app.photoedit.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennofen.cutcutphotoeditors.R;

import java.util.ArrayList;
import java.util.List;

public class FontPickerDialog extends AlertDialog.Builder {


    /**
     * Marker type for a row's click handler; FontViewHolder casts any non-null one to
     * FontTickForwarder.
     */
    public interface FontSelectListener {

    }

    public interface FontDialogCallback {

    }

    public class FontAdapter extends RecyclerView.Adapter {

        public List<String> fontNames;
        public List<Typeface> typefaces;
        public FontDialogCallback dialog;

        /**
         * Index of the ticked row. The starting value of -1 matches no position, so every tick
         * starts hidden.
         */
        public int selectedIndex = -1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(FontPickerDialog.this.getContext()).inflate(R.layout.layout_font_item, null);
            return new FontViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            FontViewHolder holder = (FontViewHolder) viewHolder;
            holder.nameText.setText(fontNames.get(position));
            holder.nameText.setTypeface(typefaces.get(position));
            // INVISIBLE rather than GONE keeps the tick's space reserved, so names stay aligned
            // whether or not they are ticked.
            holder.tickView.setVisibility(selectedIndex == position ? View.VISIBLE : View.INVISIBLE);
            // The handler is replaced on every bind and points back at this adapter, which the
            // click handler needs in order to update the selection.
            holder.listener = new FontTickForwarder(this);
        }

        @Override
        public int getItemCount() {
            // Counts from fontNames only, so typefaces needs at least as many entries or binding a
            // row throws.
            return fontNames.size();
        }
    }


    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameText;
        public ImageView tickView;
        public FontSelectListener listener;

        public FontViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvText);
            tickView = itemView.findViewById(R.id.imgTick);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            FontSelectListener listener = this.listener;
            if (listener != null) {
                // For example, tapping row 2 sets selectedIndex to 2, and the full redraw then
                // hides the tick on the previously selected row.
                int index = getAdapterPosition();
                FontAdapter fontAdapter = ((FontTickForwarder) listener).adapter;
                fontAdapter.selectedIndex = index;
                // notify the adapter's observers so the tick marks are redrawn
                fontAdapter.notifyDataSetChanged();
                if (fontAdapter.dialog != null) {
                    Typeface typeface = fontAdapter.typefaces.get(index);
                }
            }
        }
    }

    public RecyclerView recyclerView;

    public List<Typeface> typefaces = new ArrayList<>();
    public List<String> fontNames = new ArrayList<>();
    public FontAdapter adapter;

    public FontPickerDialog(Context context) {
        super(context);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_font_select_dialog, null);
        setView(view);

        recyclerView = view.findViewById(R.id.rvFonts);
        adapter = new FontAdapter();
        // The adapter gets these list objects themselves rather than copies, so whatever the
        // builder's lists hold is what the adapter shows once it is notified.
        adapter.fontNames = fontNames;
        adapter.typefaces = typefaces;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }
}
