/*
 * Forwards a tap on the colour icon to the fragment's BackgroundListener as onColorClicked, and
 * ignores it while no listener is attached.
 */
package app.photoedit.ui;

import android.view.View;

public class ColorIconClickListener implements View.OnClickListener {
    public final BackgroundFragment owner;
    public ColorIconClickListener(BackgroundFragment fragment) { owner = fragment; }
    @Override
    public void onClick(View v) {
        if (owner.callback != null) owner.callback.onColorClicked();
    }
}
