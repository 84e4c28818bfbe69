/*
 * Dialog button listener that asks PhotoEditorActivity to apply the font from the given
 * FontPickerDialog to the given TextSticker. The dialog and button arguments are ignored, so every
 * button it is attached to has the same effect.
 */
package app.photoedit.ui;

import android.content.DialogInterface;

import app.sticker.TextSticker;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

public final class ConfirmFontListener implements DialogInterface.OnClickListener {
    public final PhotoEditorActivity activity;
    public final FontPickerDialog fontDialog;
    public final TextSticker item;

    public ConfirmFontListener(PhotoEditorActivity activity, FontPickerDialog fontDialog, TextSticker item) {
        this.activity = activity;
        this.fontDialog = fontDialog;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.applyFontToSticker(this.fontDialog, this.item);
    }
}
