package app.picker.model;

/**
 * Album
 */

public class Album {
    /**
     * This name is sent as the "album" extra when the album is tapped.
     */
    public String name;
    public String coverPath;

    /**
     * @param name      Album Name
     * @param coverPath Path to album cover
     */
    public Album(String name, String coverPath) {
        this.name = name;
        this.coverPath = coverPath;
    }
}
