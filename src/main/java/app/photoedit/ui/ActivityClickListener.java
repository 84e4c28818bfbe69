package app.photoedit.ui;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

/**
 * Stores only the activity it was built with and declares no methods of its own.
 */
public final class ActivityClickListener implements c.e.a.a.c_2
{
    public final PhotoEditorActivity activity;

    public ActivityClickListener(PhotoEditorActivity activity)
    {
        this.activity = activity;
    }
}
