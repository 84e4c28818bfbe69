/*
 * Forwards a click to the RatioFragment given at construction, handing the clicked view to
 * onRatioViewSelected.
 */
package app.photoedit.ui;

import android.view.View;

public class ToggleClickListener implements View.OnClickListener {
    public final RatioFragment fragment;

    public ToggleClickListener(RatioFragment mFragment) {
        fragment = mFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onRatioViewSelected(view);
    }
}
