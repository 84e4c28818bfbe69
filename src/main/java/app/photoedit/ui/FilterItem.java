/*
 * Plain holder for one filter: its display name, path, optional thumbnail bitmap and a selected
 * flag. The no-argument constructor leaves all of them unset.
 */
package app.photoedit.ui;

import android.graphics.Bitmap;

public class FilterItem {
    public Bitmap thumbnail;
    public String name;
    public String path;
    public boolean selected;

    public FilterItem() {
    }

    public FilterItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    @Override
    public String toString() {
        return name + "  " + null + "  " + selected;
    }
}
