package app.photoedit.ui;

import android.content.DialogInterface;

/**
 * One shared instance serves every dialog. A click changes no state.
 */
public final class SilentDialogClickListener implements DialogInterface.OnClickListener {
    public static final SilentDialogClickListener instance = new SilentDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
