package bitmap.cache.render;

/**
 * Configuration held by CanvasRenderer.config; it starts null and nothing reads it.
 */
public class RenderConfig {
}
