package app.editor.panels;

/**
 * Marks the host whose result frame is sized to its background. Nothing calls it through this
 * type.
 */
public interface FrameSizeListener {
}
