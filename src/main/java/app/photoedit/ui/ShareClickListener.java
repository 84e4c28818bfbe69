/*
 * Forwards a click to the RatioFragment given at construction, passing the clicked view to
 * onRatioViewSelected.
 */
package app.photoedit.ui;

import android.view.View;

public class ShareClickListener implements View.OnClickListener {
    public final RatioFragment fragment;

    public ShareClickListener(RatioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onRatioViewSelected(view);
    }
}
