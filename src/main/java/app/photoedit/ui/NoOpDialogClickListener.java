/*
 * Shared, stateless dialog listener for buttons that should do nothing beyond the click itself;
 * reuse INSTANCE rather than creating new ones.
 */
package app.photoedit.ui;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogClickListener INSTANCE = new NoOpDialogClickListener();

    public final void onClick(DialogInterface dialog, int which) {
    }
}
