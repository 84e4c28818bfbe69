/*
 * Dialog button handler that calls discardEdit on the held editor activity; the which argument is
 * ignored, so every button it is set on discards.
 */
package app.photoedit.ui;

import android.content.DialogInterface;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {
    public final PhotoEditorActivity activity;

    public ActivityDialogClickListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.discardEdit();
    }
}
