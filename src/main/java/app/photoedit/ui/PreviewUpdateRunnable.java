package app.photoedit.ui;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

/**
 * Shows the activity's editBitmap as it is when this runs, not when it was posted.
 */
public class PreviewUpdateRunnable implements Runnable
{
    public final PhotoEditorActivity activity;

    public PreviewUpdateRunnable(PhotoEditorActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Update the preview bitmap.
        activity.photoView.setImageBitmap(activity.editBitmap);
        // In the fit mode the canvas takes the photo's shape.
        if (activity.fitScreen)
            activity.fitCanvasToBitmap();
    }
}
