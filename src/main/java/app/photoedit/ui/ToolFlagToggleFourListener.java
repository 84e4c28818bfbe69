/*
 * Toggles strike-through in the fragment's shared text style. The icon is tinted accent when the
 * bit is now set and white when it is cleared, and then the listener is notified.
 */
package app.photoedit.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.zennofen.cutcutphotoeditors.R;

public class ToolFlagToggleFourListener implements View.OnClickListener {
    public final ToolOptionsFragment owner;
    public ToolFlagToggleFourListener(ToolOptionsFragment fragment) { owner = fragment; }
    @Override
    public void onClick(View v) {
        // XOR flips the strike-through bit alone, so the other bits are kept.
        owner.textStyle.flags ^= Paint.STRIKE_THRU_TEXT_FLAG;
        boolean hasStrike = (owner.textStyle.flags & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
        owner.strikeThroughIcon.setColorFilter(hasStrike ? owner.getResources().getColor(R.color.colorAccent) : Color.WHITE);
        ToolOptionsFragment.ToolOptionsListener listener = owner.listener;
        // The callback carries no value, so the listener has to read owner.textStyle to learn the
        // new state.
        if (listener != null) listener.onStrikeToggled();
    }
}
