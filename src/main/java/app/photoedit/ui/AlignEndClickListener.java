/*
 * Click handler for the right-alignment button of a ToolOptionsFragment. It recolours the
 * fragment's icons in place and then tells the fragment's listener, if one is set, which alignment
 * to apply.
 */
package app.photoedit.ui;

import android.graphics.Color;
import android.text.Layout;
import android.view.View;

import com.zennofen.cutcutphotoeditors.R;

/**
 * Highlights the right icon and turns the other two white, then reports ALIGN_OPPOSITE, the
 * right edge in left-to-right text.
 */
public class AlignEndClickListener implements View.OnClickListener {
    public final ToolOptionsFragment editor;

    public AlignEndClickListener(ToolOptionsFragment toolOptionsFragment) {
        this.editor = toolOptionsFragment;
    }

    @Override
    public void onClick(View v) {
        this.editor.alignRightIcon.setColorFilter(this.editor.getContext().getResources().getColor(R.color.colorAccent));
        this.editor.alignLeftIcon.setColorFilter(Color.WHITE);
        this.editor.alignCenterIcon.setColorFilter(Color.WHITE);
        // The listener is read at click time, so a listener set on the fragment after this handler
        // was built is still used.
        ToolOptionsFragment.ToolOptionsListener toolOptionsListener = this.editor.listener;
        if (toolOptionsListener != null) {
            toolOptionsListener.onAlignmentChanged(Layout.Alignment.ALIGN_OPPOSITE);
        }
    }
}
