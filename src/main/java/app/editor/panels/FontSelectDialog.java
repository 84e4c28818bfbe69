/*
 * AlertDialog builder whose content is a vertical list of font names, each drawn in its own
 * Typeface, with a tick beside the selected row. The constructor hands the fonts and fontNames
 * list objects to FontAdapter, so entries added to them later are seen by the adapter. A click
 * stores the holder's position as selectedIndex and rebinds every row, so only that row shows its
 * tick.
 */
package app.editor.panels;

import android.annotation.SuppressLint;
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

public class FontSelectDialog extends AlertDialog.Builder
{

    public FontAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Indexed like fontNames; FontAdapter holds this same list object.
     */
    public List<Typeface> fonts = new ArrayList<>();;
    public List<String> fontNames = new ArrayList<>();;

    public interface FontSelectListener{
    }

    public interface FontItemListener{
    }

    public FontSelectDialog(Context context) {
        super(context);

        // setView makes this inflated layout the dialog's content once the builder creates the
        // dialog.
        View view= LayoutInflater.from(getContext()).inflate(R.layout.layout_font_select_dialog,null);
        super.setView(view);
        recyclerView=view.findViewById(R.id.rvFonts);
        adapter=new FontAdapter();
        adapter.names=fontNames;
        adapter.fonts=fonts;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Assigned a new FontSelectHandler on every bind; onClick casts it back to reach the
         * adapter.
         */
        public FontSelectListener listener;
        public TextView nameView;

        /**
         * A click on a holder that has not yet been bound does nothing, because listener is only
         * set in onBindViewHolder.
         */
        public void onClick(View v){
            if (listener != null) {
                int pos = getAdapterPosition();
                // The only value this file stores in listener is a FontSelectHandler, which is
                // what makes this cast hold.
                FontAdapter fontAdapter = ((FontAdapter.FontSelectHandler) listener).getAdapter();
                fontAdapter.selectedIndex = pos;
                // notifyDataSetChanged rebinds every row, so the old tick turns INVISIBLE and the
                // clicked row's tick turns VISIBLE.
                fontAdapter.notifyDataSetChanged();
                if (fontAdapter.listener != null) {
                    Typeface typeface = fontAdapter.fonts.get(pos);
                }
            }
        }

        public ImageView tickView;

        public FontViewHolder(View view) {
            super(view);
            nameView=view.findViewById(R.id.tvText);
            tickView=view.findViewById(R.id.imgTick);
            view.setOnClickListener(this);
        }
    }

    public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<String> names;
        public List<Typeface> fonts;
        /**
         * -1 matches no position, so no tick shows until a row is clicked.
         */
        public int selectedIndex=-1;

        public class FontSelectHandler implements FontSelectListener
        {
            FontAdapter getAdapter() {
                return FontAdapter.this;
            }
        }

        public FontItemListener listener;

        @Override
        @SuppressLint("WrongConstant")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            FontViewHolder fontViewHolder= (FontViewHolder) holder;

            fontViewHolder.nameView.setText(names.get(position));
            fontViewHolder.nameView.setTypeface(fonts.get(position));

            // INVISIBLE rather than GONE keeps the tick's space in the row whether or not it is
            // shown.
            fontViewHolder.tickView.setVisibility(selectedIndex==position? View.VISIBLE : View.INVISIBLE);

            fontViewHolder.listener=new  FontSelectHandler();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
        {
            return new FontViewHolder(
                    LayoutInflater.from(FontSelectDialog.this.getContext())
                            .inflate(R.layout.layout_font_item,null));
        }

        @Override
        public int getItemCount()
        {
            // The count comes from names alone, so fonts must hold at least as many entries or
            // binding throws at fonts.get.
            return names.size();
        }

    }



}
