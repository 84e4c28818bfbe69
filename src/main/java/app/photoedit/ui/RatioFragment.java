/*
 * Shows a horizontal row of aspect-ratio choices, turns the chosen one red and tells the host the
 * picked width and height. The host is captured in onAttach only if it implements RatioListener,
 * and onCreate reads a "show_full" argument. onCreateView finds the twelve views, gives each its
 * own click listener object and highlights the entry recorded in selectedRatio; onViewCreated then
 * clears the arguments. onRatioViewSelected scrolls the chosen view to the middle, recolors the
 * row and, when a host is present, reports the ratio and stores its code, so a rebuilt view of
 * this instance highlights the same entry.
 */
package app.photoedit.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zennofen.cutcutphotoeditors.R;

/**
 * A simple {@link Fragment} subclass.
 *
 */
@SuppressLint({"WrongConstant", "ResourceType", "LongLogTag", "NewApi", "StaticFieldLeak","ClickableViewAccessibility"})
public class RatioFragment extends Fragment
{
    public HorizontalScrollView scrollView;
    public TextView fullRatioView;
    public TextView ratio1x1View;
    public TextView ratio4x5View;
    public TextView ratio5x4View;
    public TextView ratio3x4View;
    public TextView ratio4x3View;
    public TextView ratio2x3View;
    public TextView ratio3x2View;
    public TextView ratio9x16View;
    public TextView ratio16x9View;
    public TextView ratio1x2View;
    public TextView ratio2x1View;

    // Code 0 means no fixed ratio; it and any code above 11 fall to the default branch of the
    // switch in onCreateView, which highlights the full view.
    public final static int NO_RATIO_INDEX = 0;

    // Codes 1 to 11 are written only in onRatioViewSelected and read back by the switch in
    // onCreateView, so both must keep the same mapping: 4 is 4:3 and 5 is 3:4, 8 is 2:3 and 9 is
    // 3:2, which does not follow the order of the fields.
    public int selectedRatio = NO_RATIO_INDEX;
    // Stays true when the fragment has no arguments, so the full option is then shown.
    public boolean showFullRatio = true;

    public RatioListener ratioListener;

    public interface RatioListener
    {
        void onAspectRatioChanged(int x, int y);

        void onFullRatioSelected();
    }

    public RatioFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // getBoolean returns false for a missing key, so arguments without "show_full" hide
            // the full option.
            showFullRatio = bundle.getBoolean("show_full");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_ratio, container, false);
        scrollView = view.findViewById(R.id.scroll);
        fullRatioView = view.findViewById(R.id.tvFull);
        ratio1x1View = view.findViewById(R.id.tv1_1);
        ratio4x5View = view.findViewById(R.id.tv4_5);
        ratio5x4View = view.findViewById(R.id.tv5_4);
        ratio3x4View = view.findViewById(R.id.tv3_4);
        ratio4x3View = view.findViewById(R.id.tv4_3);
        ratio2x3View = view.findViewById(R.id.tv2_3);
        ratio3x2View = view.findViewById(R.id.tv3_2);
        ratio9x16View = view.findViewById(R.id.tv9_16);
        ratio16x9View = view.findViewById(R.id.tv16_9);
        ratio1x2View = view.findViewById(R.id.tv1_2);
        ratio2x1View = view.findViewById(R.id.tv2_1);
        // Each view gets a separate listener object built with this fragment; these pairs decide
        // which handler each ratio's tap reaches.
        fullRatioView.setOnClickListener(new ResetColorClickListener(this));
        ratio1x1View.setOnClickListener(new UndoClickListener(this));
        ratio4x5View.setOnClickListener(new RedoClickListener(this));
        ratio5x4View.setOnClickListener(new SaveClickListener(this));
        ratio3x4View.setOnClickListener(new ShareClickListener(this));
        ratio4x3View.setOnClickListener(new CancelClickListener(this));
        ratio2x3View.setOnClickListener(new ApplyClickListener(this));
        ratio3x2View.setOnClickListener(new ZoomClickListener(this));
        ratio9x16View.setOnClickListener(new ToolbarClickListener(this));
        ratio16x9View.setOnClickListener(new ViewClickForwarder(this));
        ratio1x2View.setOnClickListener(new ViewClickRelay(this));
        ratio2x1View.setOnClickListener(new ToggleClickListener(this));

        // Hide the full ratio option if it is not wanted.
        if (!showFullRatio)
            fullRatioView.setVisibility(View.GONE);

        // Highlight the currently selected ratio.
        TextView selectedView;
        // Only the remembered entry is turned red here; the other views keep the color the layout
        // gives them, since setDefaultColorTextView is not called on this path.
        switch (selectedRatio)
        {
            case 1:
                selectedView = ratio1x1View;
                break;
            case 2:
                selectedView = ratio4x5View;
                break;
            case 3:
                selectedView = ratio5x4View;
                break;
            case 4:
                selectedView = ratio4x3View;
                break;
            case 5:
                selectedView = ratio3x4View;
                break;
            case 6:
                selectedView = ratio9x16View;
                break;
            case 7:
                selectedView = ratio16x9View;
                break;
            case 8:
                selectedView = ratio2x3View;
                break;
            case 9:
                selectedView = ratio3x2View;
                break;
            case 10:
                selectedView = ratio1x2View;
                break;
            case 11:
                selectedView = ratio2x1View;
                break;
            default:
                selectedView = fullRatioView;
                break;
        }
        // If the full option was hidden and the code is 0, the red goes to a view that is GONE, so
        // nothing visible is highlighted.
        selectedView.setTextColor(getContext().getResources()
                                              .getColor(android.R.color.holo_red_light));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // Runs after onCreate and onCreateView have read the arguments; any later read finds
            // them empty, so getBoolean("show_full") then gives false.
            bundle.clear();
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof RatioListener)
        {
            ratioListener = (RatioListener) context;
        }
    }

    // Resets all twelve entries to white; called before one entry is turned red, so only that one
    // stays highlighted.
    @SuppressLint("ResourceType")
    public final void setDefaultColorTextView()
    {
        fullRatioView.setTextColor(getContext().getResources()
                                                .getColor(android.R.color.white));
        ratio1x1View.setTextColor(getContext().getResources()
                                                .getColor(android.R.color.white));
        ratio4x5View.setTextColor(getContext().getResources()
                                                .getColor(android.R.color.white));
        ratio5x4View.setTextColor(getContext().getResources()
                                                .getColor(android.R.color.white));
        ratio3x4View.setTextColor(getContext().getResources().getColor(android.R.color.white));
        ratio4x3View.setTextColor(getContext().getResources().getColor(android.R.color.white));
        ratio2x3View.setTextColor(getContext().getResources().getColor(android.R.color.white));
        ratio3x2View.setTextColor(getContext().getResources().getColor(android.R.color.white));
        ratio9x16View.setTextColor(getContext().getResources().getColor(android.R.color.white));
        ratio16x9View.setTextColor(getContext().getResources().getColor(android.R.color.white));
        ratio1x2View.setTextColor(getContext().getResources().getColor(android.R.color.white));
        ratio2x1View.setTextColor(getContext().getResources().getColor(android.R.color.white));
    }

    // Scrolls and recolors even with no host attached, but the host is told and selectedRatio
    // changes only when one is.
    public void onRatioViewSelected(View view)
    {
        // Centers the view in the scroller: with left 400, width 100 and scroller width 600, the
        // target x is 400 - 300 + 50 = 150, using integer division for both halves.
        scrollView.smoothScrollTo(view.getLeft() - scrollView.getWidth() / 2 + view.getWidth() / 2, 0);
        setDefaultColorTextView();


        // Any view that is not a TextView leaves every entry white after the reset above.
        if (view instanceof TextView)
            ((TextView) view).setTextColor(getContext().getResources()
                                                          .getColor(android.R.color.holo_red_light));



        if (null == ratioListener)
            return;

        // The full option's id is not among these, so selecting it calls no listener method here
        // and leaves selectedRatio unchanged.
        int id = view.getId();
        if (id == R.id.tv1_1)
        {
            ratioListener.onAspectRatioChanged(1, 1);
            selectedRatio = 1;
        }
        else if (id == R.id.tv4_5)
        {
            ratioListener.onAspectRatioChanged(4, 5);
            selectedRatio = 2;
        }
        else if (id == R.id.tv5_4)
        {
            ratioListener.onAspectRatioChanged(5, 4);
            selectedRatio = 3;
        }
        else if (id == R.id.tv4_3)
        {
            ratioListener.onAspectRatioChanged(4, 3);
            selectedRatio = 4;
        }
        else if (id == R.id.tv3_4)
        {
            ratioListener.onAspectRatioChanged(3, 4);
            selectedRatio = 5;
        }
        else if (id == R.id.tv9_16)
        {
            ratioListener.onAspectRatioChanged(9, 16);
            selectedRatio = 6;
        }
        else if (id == R.id.tv16_9)
        {
            ratioListener.onAspectRatioChanged(16, 9);
            selectedRatio = 7;
        }
        else if (id == R.id.tv2_3)
        {
            ratioListener.onAspectRatioChanged(2, 3);
            selectedRatio = 8;
        }
        else if (id == R.id.tv3_2)
        {
            ratioListener.onAspectRatioChanged(3, 2);
            selectedRatio = 9;
        }
        else if (id == R.id.tv1_2)
        {
            ratioListener.onAspectRatioChanged(1, 2);
            selectedRatio = 10;
        }
        else if (id == R.id.tv2_1)
        {
            ratioListener.onAspectRatioChanged(2, 1);
            selectedRatio = 11;
        }
    }
}
