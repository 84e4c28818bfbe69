/*
 * Holds two public constant int arrays, ITEM_TOOL_VIEW_ATTRS with three values and
 * BOTTOM_DETAIL_BAR_ATTRS with eight; nothing in this file changes them.
 */
package app.editor.panels;

public class AttrIds 
{
    public static final int[] ITEM_TOOL_VIEW_ATTRS = {
            2130968647,
            2130969314,
            2130969429 };

   public static final int[] BOTTOM_DETAIL_BAR_ATTRS = { 2130968610, 2130968642, 2130969118,
            2130969270,
            2130969315,
            2130969316,
            2130969426,
            2130969427 };
}
