/*
 * Toggles underline in the fragment's shared text style. The icon is tinted accent when the bit is
 * now set and white when it is cleared, and then the listener is notified.
 */
package app.photoedit.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.zennofen.cutcutphotoeditors.R;

public class ToolFlagToggleThreeListener implements View.OnClickListener {
    public final ToolOptionsFragment owner;
    public ToolFlagToggleThreeListener(ToolOptionsFragment fragment) { owner = fragment; }
    @Override
    public void onClick(View v) {
        // XOR flips the underline bit alone, and a second tap restores it.
        owner.textStyle.flags ^= Paint.UNDERLINE_TEXT_FLAG;
        boolean hasUnderline = (owner.textStyle.flags & Paint.UNDERLINE_TEXT_FLAG) != 0;
        owner.underlineIcon.setColorFilter(hasUnderline ? owner.getResources().getColor(R.color.colorAccent) : Color.WHITE);
        ToolOptionsFragment.ToolOptionsListener listener = owner.listener;
        // The callback carries no value, so the listener has to read owner.textStyle.flags to
        // learn whether underline is now on.
        if (listener != null) listener.onUnderlineToggled();
    }
}
