package app.photoedit.ui;

import android.graphics.Color;
import android.view.View;

import com.zennofen.cutcutphotoeditors.R;

public class ToolFlagToggleFourListener implements View.OnClickListener {
    public final ToolOptionsFragment owner;
    public ToolFlagToggleFourListener(ToolOptionsFragment f) { owner = f; }
    @Override
    public void onClick(View v) {
        // XOR flips bit 0x10 alone; flags 0x18 becomes 0x08, so the other bits are kept.
        owner.textStyle.flags ^= 0x10;
        boolean hasStrike = (owner.textStyle.flags & 0x10) != 0;
        owner.strikeThroughIcon.setColorFilter(hasStrike ? owner.getResources().getColor(R.color.colorAccent) : Color.WHITE);
        ToolOptionsFragment.ToolOptionsListener l = owner.listener;
        if (l != null) l.onBoldToggled();
    }
}
