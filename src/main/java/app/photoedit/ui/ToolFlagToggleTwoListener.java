package app.photoedit.ui;

import android.graphics.Color;
import android.view.View;

import com.zennofen.cutcutphotoeditors.R;

public class ToolFlagToggleTwoListener implements View.OnClickListener {
    public final ToolOptionsFragment owner;
    public ToolFlagToggleTwoListener(ToolOptionsFragment f) { owner = f; }
    @Override
    public void onClick(View v) {
        // Flips the bold boolean rather than a flags bit, then tints the icon to match the new
        // value.
        boolean was = owner.textStyle.bold;
        owner.textStyle.bold = !was;
        boolean isBold = owner.textStyle.bold;
        owner.italicIcon.setColorFilter(isBold ? owner.getResources().getColor(R.color.colorAccent) : Color.WHITE);
        ToolOptionsFragment.ToolOptionsListener l = owner.listener;
        if (l != null) l.onDismiss();
    }
}
