/*
 * Shows the image passed as the intent data in a crop view and lets CropRatioView set its aspect
 * ratio. On confirm it saves the crop as a JPEG in app storage and hands that file to
 * EraserActivity. When EraserActivity returns an image path, the path is passed back as this
 * activity's result and the activity finishes. A cancel from EraserActivity also finishes it, with
 * no result set. A banner ad and an interstitial ad are requested while the screen is created.
 */
package com.zennofen.cutcutphotoeditors;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.editor.panels.BaseActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

public class CropActivity extends BaseActivity implements CropRatioView.OnRatioClickListener{
    public static final int DEFAULT_VALUE = 0;

    public CropImageView cropImageView;
    public ImageView backButton;//nút quay lại
    public ImageView doneButton;//nút lưu ảnh và thực hiện cắt ảnh
    public CropRatioView cropRatioView;
    public Uri imageUri;

    public AdView adView;
    public InterstitialAd interstitialAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropImageView = findViewById(R.id.img);
        cropRatioView = findViewById(R.id.cropRatioView);
        cropRatioView.setOnRatioClickListener(this);
        // The Uri is kept so CropRatioView can read the source image size for the original ratio.
        imageUri = getIntent().getData();
        cropImageView.setImageUriAsync(imageUri);
        backButton = findViewById(R.id.back);
        doneButton = findViewById(R.id.done);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed(); //trở lại mà không lưu ảnh
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every save writes the same file name in the private files directory, so each
                // crop replaces the previous one; quality 100 is the highest JPEG setting.
                Uri fileUri = Uri.fromFile(new File(CropActivity.this.getFilesDir(), "crop_photo"));
                cropImageView.saveCroppedImageAsync(fileUri, Bitmap.CompressFormat.JPEG, 100);
            }
        });

        cropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() { //set lắng nghe sự kiện lưu ảnh
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                // Runs after the async save; the result's Uri points to the saved JPEG file.
                openEraser(result);
            }
        });
        cropImageView.getCroppedImage(100, 100, CropImageView.RequestSizeOptions.RESIZE_INSIDE);
        // Free cropping is the starting mode, which matches the custom label that CropRatioView
        // highlights first.
        cropImageView.setFixedAspectRatio(false);

        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdLoaded() {
                // The banner is shown only once an ad arrives; a failed load leaves its visibility
                // unchanged.
                adView.setVisibility(View.VISIBLE);
            }
        });
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });
        // Avoids a second request while one is in flight or while an ad is already held.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(interstitialRequest);
        }
    }

    /**
     * Called from CropRatioView with integer pairs, for example 16 and 9, to lock the crop window
     * to that shape.
     */
    public void setAspectRatio(int ratioX, int ratioY) {//set tỉ lệ ảnh
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(ratioX, ratioY);
        cropImageView.setFixedAspectRatio(true);
    }

    public void openEraser(CropImageView.CropResult result) { //mở activity tẩy xóa
        Intent intent = new Intent(this, EraserActivity.class);
        intent.setData(result.getUri());
        startActivityForResult(intent, 1003);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Trace: 1003 with RESULT_OK and data sets the result and finishes. 1003 with
        // RESULT_CANCELED falls through to finish with no result set, so the caller sees a cancel.
        // Any other code, or OK without data, returns and keeps the screen open.
        if (requestCode == 1003 && resultCode == RESULT_OK && data != null) {
            String imagePath = data.getStringExtra("image_path");
            Intent intent = new Intent();
            intent.putExtra("image_path", imagePath);
            setResult(RESULT_OK, intent);
        } else if (requestCode != 1003 || resultCode != RESULT_CANCELED) {
            return;
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests finalization and collection after teardown; the runtime still decides when
        // memory is reclaimed.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
