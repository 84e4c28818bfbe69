package app.editor.panels;

/**
 * Holds the path of the picture an editor saved last (set by SaveAndShareRunnable).
 */
public class SavedImageHolder {
    public static String savedPath;
}
