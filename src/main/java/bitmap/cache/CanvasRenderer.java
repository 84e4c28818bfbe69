/*
 * Groups the state for one drawing surface. The constructor creates the owner link, path data,
 * paint and brush settings, vertex buffer and bounds up front. Canvas, bitmap, callback, config
 * and options start null until assigned, and dirty starts false.
 */
package bitmap.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import bitmap.cache.render.RenderConfig;
import bitmap.cache.render.RenderOptions;
import bitmap.cache.render.RenderOwner;
import bitmap.cache.render.brush.Brush;
import bitmap.cache.render.paint.PaintSettings;

public class CanvasRenderer {
    public RenderOwner owner;
    public final PathData pathData = new PathData();
    public PaintSettings paint;
    public Brush brush;
    public boolean dirty = false;
    public VertexBuffer vertices;
    public CanvasRenderer.Bounds bounds;
    public Canvas canvas;
    public Bitmap bitmap;
    public RenderCallback callback;
    public RenderConfig config;
    public RenderOptions options;

    public CanvasRenderer(RenderOwner renderOwner) {
        paint = new PaintSettings();
        brush = new Brush();
        vertices = new VertexBuffer();
        owner = renderOwner;
        bounds = new CanvasRenderer.Bounds();
    }

    public interface RenderCallback {
    }

    public static class Bounds {
        public float top;
        public float left;
        public float right;
        public float bottom;

        /**
         * Private constructor, so only code inside CanvasRenderer, such as its constructor, can
         * create Bounds.
         */
        private Bounds() {
        }
    }
}
