// Stands in for the colour picker library com.flask.colorpicker: receives the colour chosen in a
// ColorPickerDialogBuilder dialog when its positive button is pressed.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
