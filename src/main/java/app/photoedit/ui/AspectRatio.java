package app.photoedit.ui;

/**
 * A crop ratio as width to height, shown as "w:h".
 */
public class AspectRatio {
    public final int width;
    public final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + ":" + height;
    }
}
