package app.editor.panels;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zennofen.cutcutphotoeditors.MainActivity;

/**
 * Closes the photo sheet and lets the user pick an image. The pick comes back under 111 in
 * MainActivity.onActivityResult, which sends it to crop.
 */
public class GalleryClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public GalleryClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 111);
    }
}
