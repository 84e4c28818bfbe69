package app.editor.panels;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.photoedit.ui.CounterItem;

import com.zennofen.cutcutphotoeditors.MainActivity;
import com.zennofen.cutcutphotoeditors.mycreation.MyCreationActivity;

/**
 * Closes the creations sheet and opens MyCreationActivity on the "Paste Photo" album, which it
 * chooses by CounterItem.selectedAlbum.
 */
public class OpenCreationsSecondTabListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public OpenCreationsSecondTabListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        CounterItem.selectedAlbum = 1;
        activity.startActivity(new Intent(activity, MyCreationActivity.class));
    }
}
