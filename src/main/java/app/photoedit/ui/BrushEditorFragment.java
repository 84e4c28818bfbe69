/*
 * Sets up the brush panel: a stroke-size seek bar, a brush preview and a list of brush tools, all
 * tied to a DrawingView supplied by the host. The host is captured in onAttach only if it
 * implements BrushEditorListener. onCreate builds the tool adapter with position 1 preselected.
 * onViewCreated wires the views and, when a host exists, links the preview to the host's
 * DrawingView and selects brush 1 there. Stroke-size changes and palette taps are forwarded to the
 * host.
 */
package app.photoedit.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zennofen.cutcutphotoeditors.R;
import com.raed.drawingview.BrushView;
import com.raed.drawingview.DrawingView;

/**
 * A fragment to edit brush tools.
 *
 */
public class BrushEditorFragment extends Fragment
{
    public SeekBar strokeSizeSeekBar;
    public BrushView brushView;
    public RecyclerView brushRecycler;
    public DrawingView drawingView;

    public SeekBar.OnSeekBarChangeListener strokeSeekListener = new StrokeSeekListener();
    /**
     * Set in onAttach only when the host implements BrushEditorListener, otherwise it stays null.
     */
    public BrushEditorListener editorListener;

    public BrushToolAdapter brushAdapter;
    public BrushToolAdapter.BrushListener brushAdapterListener = new BrushAdapterListener();

    public interface BrushEditorListener
    {
        DrawingView getDrawingView();

        void onStrokeSizeChanged(int progress);

        void selectBrush(int brushIndex);

        void onPaletteClicked();
    }

    public BrushEditorFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        brushAdapter = new BrushToolAdapter(getContext());
        brushAdapter.listener = brushAdapterListener;
        // Position 1 is preselected before the list is shown; onViewCreated separately selects
        // brush 1 on the drawing view, so the two indices are set in different places.
        brushAdapter.selectedPosition = 1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        strokeSizeSeekBar = view.findViewById(R.id.seekbarStrokeSize);
        brushView = view.findViewById(R.id.brushView);
        brushRecycler = view.findViewById(R.id.rvBrush);

        view.findViewById(R.id.imgPalette).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Relies on editorListener having been set in onAttach, since it is called here
                // without a null check.
                editorListener.onPaletteClicked();
            }
        });

        strokeSizeSeekBar.setOnSeekBarChangeListener(strokeSeekListener);

        brushRecycler.setAdapter(brushAdapter);

        // Without a host the preview is given no drawing view and the drawingView field stays
        // null.
        if (null != editorListener)
        {
            drawingView = editorListener.getDrawingView();
            brushView.setDrawingView(drawingView);
            drawingView.getBrushSettings()
                       .setSelectedBrush(1);
        }

        else
        {
            brushView.setDrawingView(null);
        }

    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof BrushEditorListener)
            editorListener = (BrushEditorListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_brush_editor, container, false);
    }

    public class BrushAdapterListener implements BrushToolAdapter.BrushListener
    {
        /**
         * Gives code holding this listener a direct reference to the enclosing fragment.
         */
        public final BrushEditorFragment fragment = BrushEditorFragment.this;
    }

    public class StrokeSeekListener implements SeekBar.OnSeekBarChangeListener
    {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // Every change is forwarded, including ones not made by the user, and there is no null
            // check, so a host is required once the seek bar moves.
            editorListener.onStrokeSizeChanged(progress);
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
