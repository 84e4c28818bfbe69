package app.editor.panels;

/**
 * One selectable background, either bundled with the app or stored on the device.
 */
public class BackgroundItem{

    // file name, looked up in assets or in the files directory
    public String path ;


    // true if the item is bundled in the assets
    public boolean isAsset ;
}
