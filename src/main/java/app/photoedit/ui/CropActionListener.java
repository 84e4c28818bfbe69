/*
 * Empty marker type; RatioAdapter casts its listener of this type to CropImageActivity when a
 * ratio is tapped.
 */
package app.photoedit.ui;

public interface CropActionListener {
}
