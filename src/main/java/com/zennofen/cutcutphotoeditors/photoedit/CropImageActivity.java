/*
 * Crops the image at the path passed in the "image_path" extra, with a choice of rectangle or oval
 * shape and a horizontal list of ratios. Window touches are blocked from onCreate until
 * clearWindowFlags runs; the listener set for the image load is handed this activity. Apply writes
 * the crop as a PNG into a "tmp" folder under the cache directory, names it after the current time
 * in milliseconds, and returns its path with RESULT_OK. Cancel and back both finish with
 * RESULT_CANCELED.
 */
package com.zennofen.cutcutphotoeditors.photoedit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.panels.BaseActivity;
import app.photoedit.ui.CropActionListener;
import app.photoedit.ui.CropCallbackListener;
import app.photoedit.ui.RatioAdapter;

import com.zennofen.cutcutphotoeditors.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class CropImageActivity extends BaseActivity implements View.OnClickListener, CropActionListener {
    public ImageView cancelButton;
    public TextView ovalText;
    public TextView rectangleText;
    public RatioAdapter ratioAdapter;
    public RecyclerView ratioList;
    public CropImageView cropView;
    public ImageView applyButton;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_crop_image);
        // Cleared again by clearWindowFlags()
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        this.cancelButton = findViewById(R.id.imgCancel);
        this.cropView = findViewById(R.id.cropView);
        this.applyButton = findViewById(R.id.imgApply);
        this.ratioList = findViewById(R.id.rvRatio);
        this.rectangleText = findViewById(R.id.tvRectangle);
        this.ovalText = findViewById(R.id.tvOval);
        this.ratioAdapter = new RatioAdapter(this);
        // The "image_path" extra must be present; new File(null) throws a NullPointerException.
        if (getIntent() != null) {
            this.cropView.setImageUriAsync(Uri.fromFile(new File(getIntent().getStringExtra("image_path"))));
            this.cropView.setOnSetImageUriCompleteListener(new CropCallbackListener(this));
        }
        // Horizontal and not reversed, so the ratios scroll left to right.
        this.ratioList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.ratioList.setAdapter(this.ratioAdapter);
        this.applyButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.rectangleText.setOnClickListener(this);
        this.ovalText.setOnClickListener(this);
        // Starts in rectangle mode, so the label colors are set before any tap.
        applyCropShape(CropImageView.CropShape.RECTANGLE);
    }

    @Override
    public void onClick(View view) {
        // Cancel goes to onBackPressed, apply saves the crop, the two shape labels switch shape,
        // and any other id is ignored.
        int id = view.getId();
        if (id != R.id.imgCancel) {
            if (id != R.id.imgApply) {
                CropImageView.CropShape cropShape;
                if (id == R.id.tvOval) {
                    cropShape = CropImageView.CropShape.OVAL;
                } else if (id != R.id.tvRectangle) {
                    return;
                } else {
                    cropShape = CropImageView.CropShape.RECTANGLE;
                }
                applyCropShape(cropShape);
                return;
            }
            Bitmap croppedImage = this.cropView.getCroppedImage();
            File tmpDir = new File(getCacheDir().getAbsolutePath(), "tmp");
            // The folder is created on first use and reused after that.
            if (!tmpDir.exists()) {
                tmpDir.mkdirs();
            }
            // The name has no extension, and two applies in the same millisecond would give the
            // same path.
            String path = new File(tmpDir, String.valueOf(new Date().getTime())).getAbsolutePath();
            // The crop is written as a PNG, which keeps an oval crop's transparent corners, and its
            // path goes back to the editor as "crop_file_path".
            try (FileOutputStream out = new FileOutputStream(path)) {
                croppedImage.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // A failed write is only printed; the result below still carries the path.
                e.printStackTrace();
            }
            setResult(RESULT_OK, new Intent().putExtra("crop_file_path", path));
            finish();
            return;
        }
        // Cancel reuses the back handling, so both report the same cancel result.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The caller sees a cancel from both the back key and the cancel button.
        setResult(RESULT_CANCELED);
        finish();
    }

    @SuppressLint("ResourceType")
    public final void applyCropShape(CropImageView.CropShape cropShape) {
        this.cropView.setCropShape(cropShape);
        // Any other shape leaves both label colors unchanged.
        switch (cropShape) {
            case RECTANGLE:
                this.rectangleText.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                this.ovalText.setTextColor(ContextCompat.getColor(this, android.R.color.white));
                break;
            case OVAL:
                this.ovalText.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                this.rectangleText.setTextColor(ContextCompat.getColor(this, android.R.color.white));
                break;
        }
    }

    /**
     * Lifts the touch block set in onCreate; until this runs, the window ignores taps.
     */
    public void clearWindowFlags() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
