/*
 * Forwards a tap to the tool options listener as a font request, and does nothing while no
 * listener is set.
 */
package app.photoedit.ui;

import android.view.View;

public class ToolButtonTwoClickListener implements View.OnClickListener {
    public final ToolOptionsFragment owner;
    public ToolButtonTwoClickListener(ToolOptionsFragment fragment) { owner = fragment; }
    @Override
    public void onClick(View v){
        ToolOptionsFragment.ToolOptionsListener listener = owner.listener;
        if (listener != null) listener.onFontRequested();
    }
}
