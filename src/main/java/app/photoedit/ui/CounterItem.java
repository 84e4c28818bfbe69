package app.photoedit.ui;

public class CounterItem {
    /**
     * selectedAlbum is static and shared by every CounterItem. imageUri belongs to each item.
     */
    public static int selectedAlbum;
    public String imageUri;

    public CounterItem(String imageUri) {
        this.imageUri = imageUri;
    }
}
