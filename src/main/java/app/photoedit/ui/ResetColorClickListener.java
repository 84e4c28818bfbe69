/*
 * Click handler that resets RatioFragment's text colours and marks fullRatioView in holo red
 * light. It then calls ratioListener's onFullRatioSelected if a listener is set, and last sets
 * selectedRatio to NO_RATIO_INDEX.
 */
package app.photoedit.ui;

import android.view.View;

public class ResetColorClickListener implements View.OnClickListener {
    public final RatioFragment fragment;

    public ResetColorClickListener(RatioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        {
            fragment.setDefaultColorTextView();
            fragment.fullRatioView.setTextColor(fragment.getContext().getResources().getColor(android.R.color.holo_red_light));
            if (fragment.ratioListener != null) {
                fragment.ratioListener.onFullRatioSelected();
            }
            // selectedRatio becomes NO_RATIO_INDEX only after the listener has been called.
            fragment.selectedRatio = RatioFragment.NO_RATIO_INDEX;
        }
    }
}
