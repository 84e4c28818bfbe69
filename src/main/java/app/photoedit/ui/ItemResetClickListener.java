package app.photoedit.ui;

import android.view.View;

/**
 * Asks the listener for the background colour picker. While no listener is set, the click does nothing.
 */
public class ItemResetClickListener implements View.OnClickListener{

    public final ToolOptionsFragment editor;


    public ItemResetClickListener(ToolOptionsFragment toolOptionsFragment) {
        this.editor = toolOptionsFragment;
    }

    @Override
    public void onClick(View view) {
        ToolOptionsFragment.ToolOptionsListener toolOptionsListener = editor.listener;
        if(toolOptionsListener != null){
            toolOptionsListener.onBackgroundRequested();
        }

    }
}
