package app.photoedit.ui;

import android.net.Uri;

import com.zennofen.cutcutphotoeditors.photoedit.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

public final class CropCallbackListener implements CropImageView.OnSetImageUriCompleteListener {

    /**
     * Holds the crop activity. Once the image is loaded, the window takes touches again.
     */
    public final CropImageActivity activity;

    public CropCallbackListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        activity.clearWindowFlags();
    }
}
