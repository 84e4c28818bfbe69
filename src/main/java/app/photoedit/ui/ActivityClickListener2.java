package app.photoedit.ui;

import android.view.View;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

/**
 * Forwards every click, with the clicked view, to the activity's onRatioClicked.
 */
public class ActivityClickListener2 implements View.OnClickListener {
    public final PhotoEditorActivity activity;

    public ActivityClickListener2(PhotoEditorActivity photoEditorActivity) {
        this.activity = photoEditorActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onRatioClicked(v);
    }
}
