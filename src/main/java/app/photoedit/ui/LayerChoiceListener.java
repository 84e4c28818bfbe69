package app.photoedit.ui;

import android.content.DialogInterface;

import app.sticker.TextSticker;

import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

public final class LayerChoiceListener implements ColorPickerClickListener {

    public final PhotoEditorActivity activity;
    public final TextSticker item;

    public LayerChoiceListener(PhotoEditorActivity activity, TextSticker item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        // Applies the chosen colour to the item captured at construction. The allColors array is
        // not used.
        this.activity.setTextBackgroundColor(this.item, selectedColor);
    }
}
