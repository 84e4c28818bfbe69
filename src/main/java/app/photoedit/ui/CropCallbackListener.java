package app.photoedit.ui;

import com.zennofen.cutcutphotoeditors.photoedit.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

public final class CropCallbackListener implements CropImageView.i {

    /**
     * Holds the crop activity. This class declares no methods of its own.
     */
    public final CropImageActivity activity;

    public CropCallbackListener(CropImageActivity activity) {
        this.activity = activity;
    }
}
