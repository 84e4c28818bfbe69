/*
 * Appends x,y pairs into a fixed 20000-float array, so it holds 10000 points; size counts floats,
 * and a 10001st point throws ArrayIndexOutOfBoundsException.
 */
package bitmap.cache;

public class VertexBuffer {
    public float[] data;
    public int size;
    public int unused;

    public VertexBuffer() {
        data = new float[20000];
    }

    public void addPoint(float x, float y) {
        data[size] = x;
        data[size + 1] = y;
        size += 2;
    }
}
