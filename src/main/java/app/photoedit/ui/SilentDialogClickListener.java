package app.photoedit.ui;

import android.content.DialogInterface;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

/**
 * One shared instance serves every dialog. A click reads editorMode and changes no state.
 */
public final class SilentDialogClickListener implements DialogInterface.OnClickListener {
    public static final SilentDialogClickListener instance = new SilentDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int mode = PhotoEditorActivity.editorMode;
    }
}
