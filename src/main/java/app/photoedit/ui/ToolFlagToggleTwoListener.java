package app.photoedit.ui;

import android.graphics.Color;
import android.view.View;

import com.zennofen.cutcutphotoeditors.R;

public class ToolFlagToggleTwoListener implements View.OnClickListener {
    public final ToolOptionsFragment owner;
    public ToolFlagToggleTwoListener(ToolOptionsFragment fragment) { owner = fragment; }
    @Override
    public void onClick(View v) {
        // Flips the italic boolean rather than a flags bit, then tints the icon to match the new
        // value.
        owner.textStyle.italic = !owner.textStyle.italic;
        boolean isItalic = owner.textStyle.italic;
        owner.italicIcon.setColorFilter(isItalic ? owner.getResources().getColor(R.color.colorAccent) : Color.WHITE);
        ToolOptionsFragment.ToolOptionsListener listener = owner.listener;
        if (listener != null) listener.onItalicToggled();
    }
}
