/*
 * Forwards a tap on the blur image to the fragment's BackgroundListener as onBlurClicked, and
 * ignores it while no listener is attached.
 */
package app.photoedit.ui;

import android.view.View;

public class BlurIconClickListener implements View.OnClickListener {
    public final BackgroundFragment owner;
    public BlurIconClickListener(BackgroundFragment fragment) { owner = fragment; }
    @Override
    public void onClick(View v) {
        if (owner.callback != null) owner.callback.onBlurClicked();
    }
}
