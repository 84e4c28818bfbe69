package app.photoedit.ui;

import android.view.View;

/**
 * Reports an add-text request to the listener. While no listener is set, the click does nothing.
 */
public class ItemActionClickListener implements View.OnClickListener{
    public final ToolOptionsFragment editor;


    public ItemActionClickListener(ToolOptionsFragment toolOptionsFragment) {
        this.editor = toolOptionsFragment;
    }

    @Override
    public void onClick(View view) {
        ToolOptionsFragment.ToolOptionsListener toolOptionsListener = editor.listener;
        if(toolOptionsListener != null){
            toolOptionsListener.onTextAdded();
        }

    }
}
