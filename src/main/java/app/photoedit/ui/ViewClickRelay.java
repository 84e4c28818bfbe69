/*
 * Forwards each click to RatioFragment.onRatioViewSelected with the clicked view, behaving the
 * same as ViewClickForwarder.
 */
package app.photoedit.ui;

import android.view.View;

public class ViewClickRelay implements View.OnClickListener {
    public final RatioFragment target;

    public ViewClickRelay(RatioFragment fragment) {
        this.target = fragment;
    }

    @Override
    public void onClick(View view) {
        target.onRatioViewSelected(view);
    }
}
