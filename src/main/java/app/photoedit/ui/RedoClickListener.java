/*
 * Forwards a click to the RatioFragment given at construction, passing the clicked view to
 * onRatioViewSelected.
 */
package app.photoedit.ui;

import android.view.View;

public class RedoClickListener implements View.OnClickListener {
    public final RatioFragment fragment;

    public RedoClickListener(RatioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onRatioViewSelected(view);
    }
}
