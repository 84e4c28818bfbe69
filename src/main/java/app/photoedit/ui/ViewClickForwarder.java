/*
 * Passes each clicked view on to the fragment's onRatioViewSelected, which receives the view
 * itself as its argument.
 */
package app.photoedit.ui;

import android.view.View;

public class ViewClickForwarder implements View.OnClickListener {
    public final RatioFragment target;

    public ViewClickForwarder(RatioFragment fragment) {
        this.target = fragment;
    }

    @Override
    public void onClick(View view) {
        target.onRatioViewSelected(view);
    }
}
