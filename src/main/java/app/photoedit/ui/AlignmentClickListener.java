/*
 * Handles a tap on the left-alignment control. It tints the left icon with the accent colour and
 * the center and right icons white, so only one icon looks chosen. It then reports ALIGN_NORMAL to
 * the fragment's listener, if one is set.
 */
package app.photoedit.ui;

import android.graphics.Color;
import android.text.Layout;
import android.view.View;

import com.zennofen.cutcutphotoeditors.R;

public class AlignmentClickListener implements View.OnClickListener {
    public final ToolOptionsFragment owner;
    public AlignmentClickListener(ToolOptionsFragment fragment) { owner = fragment; }
    @Override
    public void onClick(View v) {
        owner.alignLeftIcon.setColorFilter(owner.getContext().getResources().getColor(R.color.colorAccent));
        owner.alignCenterIcon.setColorFilter(Color.WHITE);
        owner.alignRightIcon.setColorFilter(Color.WHITE);
        ToolOptionsFragment.ToolOptionsListener listener = owner.listener;
        if (listener != null) listener.onAlignmentChanged(Layout.Alignment.ALIGN_NORMAL);
    }
}
