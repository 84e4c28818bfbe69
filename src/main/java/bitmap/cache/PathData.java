/*
 * Holds a stroke width and two float arrays, both of which stay null until assigned.
 */
package bitmap.cache;

public class PathData {
    public float strokeWidth;
    public float[] xValues;
    public float[] yValues;
}
