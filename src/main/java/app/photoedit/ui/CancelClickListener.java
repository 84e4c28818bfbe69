/*
 * Forwards a click to the RatioFragment given at construction, handing the clicked view to its
 * onRatioViewSelected method.
 */
package app.photoedit.ui;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final RatioFragment fragment;

    public CancelClickListener(RatioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onRatioViewSelected(view);
    }
}
