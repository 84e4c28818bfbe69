/*
 * Lists the editor's tool kinds, each constant declared with a display label string.
 */
package app.photoedit.ui;

//This class is use for all tools
public enum ToolType {

    LAYOUT_TYPE("Layout"),
    RATIO_TYPE("Ratio"),
    BORDER_TYPE("Border"),
    CORNER_TYPE("Corner"),
    PHOTO_FRAME_TYPE("Photo Frames"),
    FILTER_TYPE("Filter"),
    BACKGROUND_TYPE("Background"),
    SHAPE_COLOR_TYPE("Shape Color"),
    STICKER_TYPE("Sticker"),
    DRAW_TYPE("Draw"),
    TEXT_TYPE("Text"),
    TOOLS_TYPE("Tools"),
    EFFECT_TYPE("Effect"),
    BRUSH_TYPE("Brush"),
    OVERLAY_TYPE("Overlay"),
    TRANSFORM_TYPE("Transform"),
    ADD_MORE_TYPE("Add More"),
    /**
     * Ordinals follow declaration order, from LAYOUT_TYPE at 0 to UNKNOWN at 17, so reordering the
     * constants changes ordinal() and compareTo results.
     */
    UNKNOWN("");

    private ToolType(String value) {
    }
}
