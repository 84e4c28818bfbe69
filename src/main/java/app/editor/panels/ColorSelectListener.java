package app.editor.panels;

/**
 * Told which chip of the background colour row was tapped, as a "#RRGGBB" string.
 */
public interface ColorSelectListener {

    void onColorSelected(String color);
}
