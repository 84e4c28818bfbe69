package app.photoedit.ui;

import android.content.DialogInterface;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

public final class EffectChoiceListener implements c.d.a.h.a_2 {
    public final PhotoEditorActivity activity;

    public EffectChoiceListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(DialogInterface dialog, int which, Integer[] values) {
        // Only the chosen index is passed on. The dialog and the values array are not used.
        this.activity.applyEffectColor(which);
    }
}
