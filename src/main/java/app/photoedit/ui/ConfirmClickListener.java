package app.photoedit.ui;

import android.content.DialogInterface;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

/**
 * Every dialog button reaches confirmEdit, because the which argument is ignored.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener
{
    public final PhotoEditorActivity activity;

    public ConfirmClickListener(PhotoEditorActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.confirmEdit();
    }
}
