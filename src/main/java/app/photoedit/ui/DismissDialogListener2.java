/*
 * A single shared dialog click handler whose onClick ignores its arguments and does nothing.
 */
package app.photoedit.ui;

import android.content.DialogInterface;

public final class DismissDialogListener2 implements DialogInterface.OnClickListener
{
    public static final DismissDialogListener2 INSTANCE = new DismissDialogListener2();

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Nothing to do.
    }
}
