package app.photoedit.ui;

public class CounterItem {
    /**
     * count is static and shared by every CounterItem. label belongs to each item.
     */
    public static int count;
    public String label;

    public CounterItem(String label) {
        this.label = label;
    }
}
