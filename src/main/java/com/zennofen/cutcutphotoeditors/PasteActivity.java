/*
 * Paste editor screen built on PasteEditorActivity: the add callback opens an image chooser, the
 * chosen image goes to CropActivity, and a finished crop makes defaultFragment reload its photos
 * on a new LoadPhotosThread. Request codes 111 and 1001 carry the two steps, the same codes
 * MainActivity uses for its gallery path.
 */
package com.zennofen.cutcutphotoeditors;

import android.content.Intent;
import android.os.Bundle;

import app.editor.panels.PasteEditorActivity;
import app.editor.panels.PhotoGalleryFragment;

public class PasteActivity extends PasteEditorActivity implements PhotoGalleryFragment.AddPhotoCallback {
    @Override
    public void onDownloadDismissed() {
    }
    @Override
    public void onAddClicked() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(pickIntent, getString(R.string.select_picture_title));
        // The chooser's result comes back here under 111.
        startActivityForResult(chooserIntent, 111);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            if (resultCode == RESULT_OK && data != null) {
                Intent cropIntent = new Intent(PasteActivity.this, CropActivity.class);
                cropIntent.setData(data.getData());
                startActivityForResult(cropIntent, 1001);
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            defaultFragment.new LoadPhotosThread().start();
        }
    }

}
