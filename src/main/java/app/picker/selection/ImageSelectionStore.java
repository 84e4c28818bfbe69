/*
 * Process-wide list of chosen images shared by the grid adapters. getInstance lazily creates one
 * store, whose cap is read from Constants.limit at that moment. add silently drops images once the
 * cap is reached, and the getters treat a null list as empty.
 */
package app.picker.selection;

import com.darsh.multipleimageselect.helpers.Constants;

import app.picker.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Image Select
 */

public class ImageSelectionStore {
    public static ImageSelectionStore instance;
    public ArrayList<Image> selected = new ArrayList<>();
    public int maxCount;

    public ImageSelectionStore() {
        // The limit is copied once, so later changes to Constants.limit do not affect an existing
        // store.
        maxCount = Constants.limit;
    }

    public static ImageSelectionStore getInstance() {
        if (instance == null)
            instance = new ImageSelectionStore();

        return  instance;
    }

    /**
     * Selects an image
     *
     * @param image Image to be added
     */
    public void add(Image image) {
        if (this.selected == null) {
            this.selected = new ArrayList<>();
        }

        // For example, with maxCount 5 and five images held, a sixth add does nothing; below the
        // cap, duplicates are accepted.
        if (selected.size() < maxCount) {
            selected.add(image);
        }
    }

    public List<String> getPaths() {
        if (this.selected == null) {
            return new ArrayList<>();
        }

        ArrayList<String> paths = new ArrayList<>();

        for (Image image : this.selected) {
            paths.add(image.path);
        }

        return paths;
    }

    public ArrayList<Image> getItems() {
        // Returns the live list, not a copy, so callers iterating it see later adds.
        return this.selected == null ? new ArrayList<Image>() : this.selected;
    }

    public int getCount() {
        return this.selected == null ? 0 : this.selected.size();
    }
}
