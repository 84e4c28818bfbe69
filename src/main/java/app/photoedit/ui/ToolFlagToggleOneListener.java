package app.photoedit.ui;

import android.graphics.Color;
import android.view.View;

import com.zennofen.cutcutphotoeditors.R;

public class ToolFlagToggleOneListener implements View.OnClickListener {
    public final ToolOptionsFragment owner;
    public ToolFlagToggleOneListener(ToolOptionsFragment f) { owner = f; }
    @Override
    public void onClick(View v) {
        // XOR flips bit 0x20 alone; flags 0x28 becomes 0x08, so other style bits are kept.
        owner.textStyle.flags ^= 0x20;
        boolean now = (owner.textStyle.flags & 0x20) != 0;
        owner.boldIcon.setColorFilter(now ? owner.getResources().getColor(R.color.colorAccent) : Color.WHITE);
        ToolOptionsFragment.ToolOptionsListener l = owner.listener;
        if (l != null) l.onItalicToggled();
    }
}
