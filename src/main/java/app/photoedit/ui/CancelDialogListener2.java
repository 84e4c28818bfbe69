/*
 * Stateless dialog button handler that cancels its dialog. The shared INSTANCE holds no fields, so
 * one object can serve every dialog.
 */
package app.photoedit.ui;

import android.content.DialogInterface;

public final class CancelDialogListener2 implements DialogInterface.OnClickListener {
    public static final CancelDialogListener2 INSTANCE = new CancelDialogListener2();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
