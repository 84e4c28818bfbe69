/*
 * The four edit operations: crop, horizontal flip, vertical flip and rotate.
 */
package app.photoedit.ui;

public enum EditOperation {
    CROP,
    FLIP_HORIZONTAL,
    FLIP_VERTICAL,
    ROTATE
}
