/*
 * Forwards a tap on the image icon to the fragment's BackgroundListener as onImageClicked, and
 * ignores it while no listener is attached.
 */
package app.photoedit.ui;

import android.view.View;

public class ImageIconClickListener implements View.OnClickListener {
    public final BackgroundFragment owner;
    public ImageIconClickListener(BackgroundFragment fragment) { owner = fragment; }
    @Override
    public void onClick(View v){
        if (owner.callback != null) owner.callback.onImageClicked();
    }
}
