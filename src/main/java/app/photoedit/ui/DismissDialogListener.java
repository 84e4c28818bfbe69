package app.photoedit.ui;

import android.content.DialogInterface;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    /**
     * One shared instance serves every dialog. A click reads editorMode and changes no state.
     */
    public static final DismissDialogListener instance = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int mode = PhotoEditorActivity.editorMode;
    }
}
