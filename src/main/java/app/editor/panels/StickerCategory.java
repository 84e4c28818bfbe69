package app.editor.panels;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * A named sticker group. Picking it loads its stickers into the sticker list.
 */
public class StickerCategory{

    // category name
    public String name ;


    // list of stickers
    public List<StickerItem> stickers ;


    // category icon
    public Drawable icon ;

}
