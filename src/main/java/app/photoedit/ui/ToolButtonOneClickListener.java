package app.photoedit.ui;

import android.view.View;

public class ToolButtonOneClickListener implements View.OnClickListener {
    public final ToolOptionsFragment owner;
    public ToolButtonOneClickListener(ToolOptionsFragment f) { owner = f; }
    @Override
    public void onClick(View v){
        ToolOptionsFragment.ToolOptionsListener l = owner.listener;
        // Forwards only; with no listener attached the click does nothing.
        if (l != null) l.onStrikeToggled();
    }
}
