package app.photoedit.ui;

import android.content.DialogInterface;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

public final class LayerChoiceListener implements c.d.a.h.a_2 {

    public final PhotoEditorActivity activity;
    public final c.k.a.a.g item;

    public LayerChoiceListener(PhotoEditorActivity activity, c.k.a.a.g item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void a(DialogInterface dialog, int which, Integer[] values) {
        // Applies the chosen index to the item captured at construction. The values array is not
        // used.
        this.activity.applyLayerColor(this.item, which);
    }
}
