package bitmap.cache.render;

/**
 * Options held by CanvasRenderer.options; it starts null and nothing reads it.
 */
public class RenderOptions {
}
