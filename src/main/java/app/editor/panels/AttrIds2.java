/*
 * Holds two public integer arrays of attribute identifiers, widgetAttrs with four entries and
 * styleAttrs with five, for other code to read.
 */
package app.editor.panels;

public final class AttrIds2 {

    public static final int[] widgetAttrs = {
            2130968693,
            2130968694,
            2130968695,
            2130968900,
    };


    public static final int[] styleAttrs = new int[]{
            2130968672,
            2130968673,
            2130968692,
            2130969292,
            2130969294,
    };
}
