/*
 * Holds four public mutable int fields, each starting at zero, with no behavior.
 */
package app.counter;

public class QuadCounter
{
    public int first;
    public int second;
    public int third;
    public int fourth;
}
