package app.photoedit.ui;

import android.graphics.Color;
import android.view.View;

import com.zennofen.cutcutphotoeditors.R;

public class ToolFlagToggleThreeListener implements View.OnClickListener {
    public final ToolOptionsFragment owner;
    public ToolFlagToggleThreeListener(ToolOptionsFragment f) { owner = f; }
    @Override
    public void onClick(View v) {
        // XOR flips bit 8 alone; flags 0x28 becomes 0x20, and a second tap restores it.
        owner.textStyle.flags ^= 8;
        boolean hasUnderline = (owner.textStyle.flags & 8) != 0;
        owner.underlineIcon.setColorFilter(hasUnderline ? owner.getResources().getColor(R.color.colorAccent) : Color.WHITE);
        ToolOptionsFragment.ToolOptionsListener l = owner.listener;
        if (l != null) l.onUnderlineToggled();
    }
}
