package app.photoedit.ui;

import android.content.DialogInterface;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    /**
     * One shared instance serves every dialog. A click only reads editorMode.
     */
    public static final CancelDialogListener instance = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int mode = PhotoEditorActivity.editorMode;
    }
}
