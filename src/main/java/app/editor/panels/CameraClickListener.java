package app.editor.panels;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.zennofen.cutcutphotoeditors.MainActivity;

import java.io.IOException;

/**
 * Closes the photo sheet and starts the camera on a new file in activity.photoFile. The photo
 * comes back under 222 in MainActivity.onActivityResult, which sends that file to crop.
 */
public class CameraClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public CameraClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        try {
            activity.photoFile = activity.createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The camera app writes into the file through a content Uri of the app's FileProvider.
        Uri photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", activity.photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        activity.startActivityForResult(intent, 222);
    }
}
