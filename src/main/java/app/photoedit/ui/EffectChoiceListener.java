package app.photoedit.ui;

import android.content.DialogInterface;

import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

public final class EffectChoiceListener implements ColorPickerClickListener {
    public final PhotoEditorActivity activity;

    public EffectChoiceListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int selectedColor, Integer[] values) {
        // Only the chosen colour is passed on. The dialog and the values array are not used.
        this.activity.onBackgroundColorPicked(selectedColor);
    }
}
