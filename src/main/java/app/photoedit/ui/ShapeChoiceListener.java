package app.photoedit.ui;

import android.content.DialogInterface;

import app.sticker.TextSticker;

import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

public final class ShapeChoiceListener implements ColorPickerClickListener {

    public final PhotoEditorActivity activity;
    public final TextSticker item;

    public ShapeChoiceListener(PhotoEditorActivity activity, TextSticker item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        // Applies the chosen colour to the item captured at construction. The allColors array is
        // not used.
        this.activity.setTextColor(this.item, selectedColor);
    }
}
