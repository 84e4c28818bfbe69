package bitmap.cache.render;

/**
 * The view a CanvasRenderer draws for (the drawing view).
 */
public interface RenderOwner {
}
