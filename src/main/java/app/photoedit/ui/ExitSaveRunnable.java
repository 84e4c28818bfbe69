package app.photoedit.ui;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

/**
 * Leaves the editor when back is pressed with no tool open. It runs on its own thread and
 * finishes the activity on the UI thread.
 */
public class ExitSaveRunnable implements Runnable {
    public final PhotoEditorActivity activity;

    public ExitSaveRunnable(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
