/*
 * Toggles fake bold in the fragment's shared text style. The icon is tinted accent when the bit is
 * now set and white when it is cleared, and then the listener is notified.
 */
package app.photoedit.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.zennofen.cutcutphotoeditors.R;

public class ToolFlagToggleOneListener implements View.OnClickListener {
    public final ToolOptionsFragment owner;
    public ToolFlagToggleOneListener(ToolOptionsFragment fragment) { owner = fragment; }
    @Override
    public void onClick(View v) {
        // XOR flips the fake-bold bit alone, so the other style bits are kept.
        owner.textStyle.flags ^= Paint.FAKE_BOLD_TEXT_FLAG;
        boolean isBold = (owner.textStyle.flags & Paint.FAKE_BOLD_TEXT_FLAG) != 0;
        owner.boldIcon.setColorFilter(isBold ? owner.getResources().getColor(R.color.colorAccent) : Color.WHITE);
        ToolOptionsFragment.ToolOptionsListener listener = owner.listener;
        // The callback carries no value, so the listener has to read owner.textStyle.flags to
        // learn the new state.
        if (listener != null) listener.onBoldToggled();
    }
}
