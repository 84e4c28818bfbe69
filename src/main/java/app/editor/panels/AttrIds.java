package app.editor.panels;

/**
 * Two constant int arrays of ids, shared as public static fields.
 */
public class AttrIds 
{
    public static final int[] ATTRS_PRIMARY = {
            2130968647,
            2130969314,
            2130969429 };

   public static final int[] ATTRS_SECONDARY = { 2130968610, 2130968642, 2130969118,
            2130969270,
            2130969315,
            2130969316,
            2130969426,
            2130969427 };
}
