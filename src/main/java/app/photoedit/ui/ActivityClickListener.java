package app.photoedit.ui;

import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

/**
 * Keeps the activity's scaleFactor equal to the photo's zoom: each step's factor is multiplied in.
 */
public final class ActivityClickListener implements OnScaleChangedListener
{
    public final PhotoEditorActivity activity;

    public ActivityClickListener(PhotoEditorActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScaleChange(float scaleFactor, float focusX, float focusY)
    {
        activity.setScaleFactor(activity.scaleFactor * scaleFactor);
    }
}
