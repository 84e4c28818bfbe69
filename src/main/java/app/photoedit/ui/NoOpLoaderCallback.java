/*
 * One shared FontDialogCallback, INSTANCE, that declares no members of its own.
 */
package app.photoedit.ui;

public final class NoOpLoaderCallback implements FontPickerDialog.FontDialogCallback {

    public static final NoOpLoaderCallback INSTANCE = new NoOpLoaderCallback();
}
