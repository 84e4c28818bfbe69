/*
 * Colour-picker confirm handler that applies the picked colour to the BrushSettings given at
 * construction. The colors array passed with the click is not read.
 */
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
    public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] colors) {
        // The chosen colour becomes the brush colour.
        this.controller.setColor(selectedColor);
    }
}
