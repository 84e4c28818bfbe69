package com.zennofen.cutcutphotoeditors;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.editor.panels.BaseActivity;

import c.f.b.a.a.c_2;
import c.f.b.a.a.e;
import c.f.b.a.a.k;

import com.google.android.gms.ads.AdView;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

/**
 * Shows the image from the intent data for cropping, a ratio panel and ads, and passes the eraser
 * result back to its caller.
 */
public class CropActivity extends BaseActivity implements CropRatioView.OnRatioClickListener{
    public static final int DEFAULT_VALUE = 0;

    public CropImageView cropImageView;
    public ImageView backButton;//nút quay lại
    public ImageView doneButton;//nút lưu ảnh và thực hiện cắt ảnh
    public CropRatioView cropRatioView;
    public Uri imageUri;

    public AdView adView;
    public k interstitialAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropImageView = findViewById(R.id.img);
        cropRatioView = findViewById(R.id.cropRatioView);
        cropRatioView.setOnRatioClickListener(this);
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
                CropImageView cropImageView = CropActivity.this.cropImageView;
                // Every crop writes to the same "crop_photo" file in the app files dir, replacing
                // the previous one.
                Uri fileUri = Uri.fromFile(new File(CropActivity.this.getFilesDir(), "crop_photo"));
                // Throws before j is called when B is null, so no output is written in that case.
                if (cropImageView.B == null) {
                    throw new IllegalArgumentException("mOnCropImageCompleteListener is not set");
                }
                // JPEG at quality 100 into fileUri.
                cropImageView.j(0, 0, CropImageView.j.NONE, fileUri, Bitmap.CompressFormat.JPEG, 100);
            }
        });

        cropImageView.setOnCropImageCompleteListener(new CropImageView.e() { //set lắng nghe sự kiện lưu ảnh
        });
        // Starts with a free aspect ratio, which matches the "custom" entry that CropRatioView
        // highlights first.
        cropImageView.c(100, 100, CropImageView.j.RESIZE_INSIDE);
        cropImageView.setFixedAspectRatio(false);

        adView = findViewById(R.id.ad_view);
        e adRequest = new e.a_2().a();
        adView.a(adRequest);
        adView.setAdListener(new c_2() {
            @Override
            public void u(int i) {

            }

            @Override
            public void E() {
                adView.setVisibility(View.VISIBLE);
            }
        });
        interstitialAd = new k(this);
        interstitialAd.e(getString(R.string.ad_id_interstitial));
        interstitialAd.d(new c_2() {
            @Override
            public void s() {
            }
        });
        if (!interstitialAd.b() && !interstitialAd.a()) {
            e adRequest1 = new e.a_2().a();
            interstitialAd.c(adRequest1);
        }
    }

    /**
     * The two values form a ratio, not a size. For example, 235 and 100 give 2.35:1.
     */
    public void setAspectRatio(int ratioX, int ratioY) {//set tỉ lệ ảnh
        cropImageView.setFixedAspectRatio(true);
        CropImageView cropImageView = this.cropImageView;
        cropImageView.c_4.setAspectRatioX(ratioX);
        cropImageView.c_4.setAspectRatioY(ratioY);
        cropImageView.setFixedAspectRatio(true);
    }

    /**
     * Request code 1003 must match the check in onActivityResult.
     */
    public void openEraser(CropImageView.b_2 result) { //mở activity tẩy xóa
        Intent intent = new Intent(this, EraserActivity.class);
        intent.setData(result.a);
        startActivityForResult(intent, 1003);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        // These calls only ask the runtime to finalize and collect, and it may ignore them.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
