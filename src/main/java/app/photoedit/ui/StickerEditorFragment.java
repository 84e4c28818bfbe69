/*
 * Lets the user browse stickers by category and adjust a transparency seek bar, working with a
 * host that must implement StickerEditorListener. onAttach captures the host, onCreate fills the
 * category adapter from it and loads the first category's stickers into the grid adapter, and
 * onViewCreated wires both lists and the seek bar. A transparency value sent by the host before
 * the view exists is kept in pendingProgress and applied once the view is ready. Seek bar moves
 * are passed back to the host.
 */
package app.photoedit.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.panels.StickerCategory;
import app.editor.panels.StickerItem;

import com.zennofen.cutcutphotoeditors.R;

import java.util.List;

public class StickerEditorFragment extends Fragment implements StickerCategoryAdapter.StickerCategoryListener, StickerAdapter.StickerListener
{
    public StickerCategoryAdapter categoryAdapter;
    public StickerAdapter stickerAdapter;
    public RecyclerView stickerCategoryRecycler;
    public RecyclerView stickerRecycler;
    public SeekBar transparencySeekBar;
    public LinearLayout seekbarLayout;
    public StickerEditorListener stickerEditorListener;

    public SeekBar.OnSeekBarChangeListener transparencyListener = new TransparencyListener();

    /**
     * Together with pendingProgress this holds one 0-255 value sent while no view existed; a newer
     * call overwrites it, so only the latest survives.
     */
    public boolean hasPendingProgress = false;
    /**
     * True only between onViewCreated and onDestroyView, while the seek bar fields refer to a live
     * view.
     */
    public boolean viewReady = false;
    public int pendingProgress;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        categoryAdapter = new StickerCategoryAdapter(getContext());
        stickerAdapter = new StickerAdapter(getContext());

        // stickerEditorListener is set in onAttach, which runs before onCreate, and is used here
        // without a null check, so the host must implement StickerEditorListener.
        List<StickerCategory> categories = stickerEditorListener.getStickerCategories();
        categoryAdapter.categories = categories;
        categoryAdapter.notifyDataSetChanged();
        categoryAdapter.notifyDataSetChanged();

        categoryAdapter.listener = StickerEditorFragment.this;

        // A null or empty list leaves the sticker grid without stickers; otherwise the first
        // category's stickers are shown first.
        if (categories != null && categories.size() > 0)
        {
            stickerAdapter.setStickers(categories.get(0).stickers);
        }
        stickerAdapter.listener = this;

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // From here on setTransparencyProgress queues its value instead of touching the destroyed
        // views.
        viewReady = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        stickerCategoryRecycler = view.findViewById(R.id.recyclerViewStickerCategory);
        stickerRecycler = view.findViewById(R.id.recyclerViewSticker);
        transparencySeekBar = view.findViewById(R.id.seekbarTransparent);
        seekbarLayout = view.findViewById(R.id.layout_seekbar);
        ConstraintLayout rootView = view.findViewById(R.id.rootView);

        stickerCategoryRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        stickerCategoryRecycler.setItemAnimator(new DefaultItemAnimator());
        stickerCategoryRecycler.setAdapter(categoryAdapter);

        // Stickers are laid out five per row.
        stickerRecycler.setLayoutManager(new GridLayoutManager(getContext(), 5));
        stickerRecycler.setItemAnimator(new DefaultItemAnimator());
        stickerRecycler.setAdapter(stickerAdapter);

        transparencySeekBar.setOnSeekBarChangeListener(transparencyListener);
        // The seek bar row starts hidden and is shown only when a transparency value arrives, now
        // or later.
        seekbarLayout.setVisibility(View.GONE);


        viewReady=true;
        // A value queued while there was no view is applied once here; clearing the flag keeps it
        // from being applied again to a later view.
        if(hasPendingProgress)
        {
            hasPendingProgress=false;
            setSeekBarVisible(true);
            transparencySeekBar.setProgress((int)(pendingProgress/255.0f*100f));
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof StickerEditorListener)
            stickerEditorListener = (StickerEditorListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_sticker_editor, container, false);
    }

    public final void setSeekBarVisible(boolean isVisible)
    {
        seekbarLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Converts 0-255 to 0-100 and truncates: 128 gives 128 / 255 * 100 = 50.19, set as 50, and 255
     * gives 100. When the value changes, setProgress also fires TransparencyListener, which passes
     * the converted value to the host.
     */
    public void setTransparencyProgress(int progress)
    {
        // The value (0-255) is shown on the seek bar as a percentage; it is kept until the view exists.
        if(viewReady)
        {
            setSeekBarVisible(true);
            transparencySeekBar.setProgress((int)(progress/255.0f*100f));
        }
        else
        {
            hasPendingProgress=true;
            pendingProgress=progress;
        }


    }

    public interface StickerEditorListener
    {
        List<StickerCategory> getStickerCategories();

        int getSelectedStickerAlpha();

        void onStickerSelected(StickerItem stickerItem);

        void onTransparencyChanged(int progress);
    }


    public class TransparencyListener implements SeekBar.OnSeekBarChangeListener
    {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // fromUser is ignored, so changes made by setTransparencyProgress are reported too;
            // the value sent is the seek bar's own progress, not scaled back to 0-255.
            if (null != stickerEditorListener)
                stickerEditorListener.onTransparencyChanged(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {

        }
    }
}
