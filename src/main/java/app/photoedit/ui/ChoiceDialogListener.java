package app.photoedit.ui;

import android.content.DialogInterface;

import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.raed.drawingview.brushes.BrushSettings;

public final class ChoiceDialogListener implements ColorPickerClickListener {
    public final BrushSettings controller;

    public ChoiceDialogListener(BrushSettings controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i, Integer[] colors) {
        BrushSettings controller = this.controller;
        // The chosen colour i becomes the brush colour.
        controller.setColor(i);
    }
}
