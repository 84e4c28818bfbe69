/*
 * Holds a FontAdapter so FontViewHolder can reach it on a click and update which row is ticked.
 */
package app.photoedit.ui;

public final class FontTickForwarder implements FontPickerDialog.FontSelectListener {
    public final FontPickerDialog.FontAdapter adapter;

    public FontTickForwarder(FontPickerDialog.FontAdapter adapter) {
        this.adapter = adapter;
    }
}
