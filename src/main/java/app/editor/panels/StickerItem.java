package app.editor.panels;

/**
 * One sticker, either bundled in the assets or downloaded into app storage.
 */
public class StickerItem{

    // source passed to the downloader
    public String name ;


    // image path, relative to the assets when isAsset is true
    public String path ;

    // file name in the app's files directory
    public String fileName ;

    // true if the item is bundled in the assets
    public boolean isAsset ;
}
