/*
 * Shows a scrollable set of aspect-ratio labels for the crop screen and applies the tapped one to
 * the CropActivity that registered as listener. Each click turns the previously selected label
 * black, sets the crop view's ratio or free mode, and colors the new label with colorPrimary, so
 * one label is highlighted at a time. The original entry sizes the crop to the source image by
 * reading its pixel bounds and EXIF rotation through the content resolver. It falls back to fixed
 * sizes when reading fails. Clicks are ignored until setOnRatioClickListener has been called.
 */
package com.zennofen.cutcutphotoeditors;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public class CropRatioView extends ScrollView implements View.OnClickListener {

    public TextView originalText;
    public TextView customText;
    public TextView ratio1x1Text;
    public TextView ratio3x2Text;
    public TextView ratio4x3Text;
    public TextView ratio5x3Text;
    public TextView ratio5x4Text;
    public TextView ratio6x4Text;
    public TextView ratio6x5Text;
    public TextView ratio7x5Text;
    public TextView ratio14x11Text;
    public TextView ratio16x9Text;
    public TextView ratio16x10Text;
    public TextView ratio235x1Text;

    /**
     * The label currently drawn in colorPrimary; it is set in the constructor and only ever
     * reassigned to a label, so it is non-null when onClick runs.
     */
    public TextView selectedText;

    /**
     * Cast to CropActivity in every case of onClick, so only that activity works as the listener.
     */
    public OnRatioClickListener ratioListener;
    public CropRatioView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.view_crop_rate, this, true);
        }
        originalText = findViewById(R.id.tvOriginal);
        customText = findViewById(R.id.tvCustom);
        ratio1x1Text = findViewById(R.id.tv1_1);
        ratio3x2Text = findViewById(R.id.tv3_2);
        ratio4x3Text = findViewById(R.id.tv4_3);
        ratio5x3Text = findViewById(R.id.tv5_3);
        ratio5x4Text = findViewById(R.id.tv5_4);
        ratio6x4Text = findViewById(R.id.tv6_4);
        ratio6x5Text = findViewById(R.id.tv6_5);
        ratio7x5Text = findViewById(R.id.tv7_5);
        ratio14x11Text = findViewById(R.id.tv14_11);
        ratio16x9Text = findViewById(R.id.tv16_9);
        ratio16x10Text = findViewById(R.id.tv16_10);
        ratio235x1Text = findViewById(R.id.tv235_1);
        originalText.setOnClickListener(this);
        customText.setOnClickListener(this);
        ratio1x1Text.setOnClickListener(this);
        ratio3x2Text.setOnClickListener(this);
        ratio4x3Text.setOnClickListener(this);
        ratio5x3Text.setOnClickListener(this);
        ratio5x4Text.setOnClickListener(this);
        ratio6x4Text.setOnClickListener(this);
        ratio6x5Text.setOnClickListener(this);
        ratio7x5Text.setOnClickListener(this);
        ratio14x11Text.setOnClickListener(this);
        ratio16x9Text.setOnClickListener(this);
        ratio16x10Text.setOnClickListener(this);
        ratio235x1Text.setOnClickListener(this);
        // Custom starts highlighted, which matches the free crop mode that CropActivity sets in
        // onCreate.
        selectedText = customText;
        selectedText.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void onClick(View v) { //set sự kiện khi click vào nút ratio
        // Without a listener the click changes nothing, not even the highlight.
        if (ratioListener != null) {
            if (selectedText != null) {
                selectedText.setTextColor(getResources().getColor(android.R.color.black));
            }
            // An id not listed below keeps the previous label, which is simply recolored to
            // colorPrimary at the end.
            switch (v.getId()) {
                case R.id.tv1_1:
                    ((CropActivity) ratioListener).setAspectRatio(1, 1);
                    selectedText = ratio1x1Text;
                    break;
                case R.id.tv3_2:
                    ((CropActivity) ratioListener).setAspectRatio(3, 2);
                    selectedText = ratio3x2Text;
                    break;
                case R.id.tv4_3:
                    ((CropActivity) ratioListener).setAspectRatio(4, 3);
                    selectedText = ratio4x3Text;
                    break;
                case R.id.tv5_3:
                    ((CropActivity) ratioListener).setAspectRatio(5, 3);
                    selectedText = ratio5x3Text;
                    break;
                case R.id.tv5_4:
                    ((CropActivity) ratioListener).setAspectRatio(5, 4);
                    selectedText = ratio5x4Text;
                    break;
                case R.id.tv6_4:
                    ((CropActivity) ratioListener).setAspectRatio(6, 4);
                    selectedText = ratio6x4Text;
                    break;
                case R.id.tv6_5:
                    ((CropActivity) ratioListener).setAspectRatio(6, 5);
                    selectedText = ratio6x5Text;
                    break;
                case R.id.tv7_5:
                    ((CropActivity) ratioListener).setAspectRatio(7, 5);
                    selectedText = ratio7x5Text;
                    break;
                case R.id.tv14_11:
                    ((CropActivity) ratioListener).setAspectRatio(14, 11);
                    selectedText = ratio14x11Text;
                    break;
                case R.id.tv16_9:
                    ((CropActivity) ratioListener).setAspectRatio(16, 9);
                    selectedText = ratio16x9Text;
                    break;
                case R.id.tv16_10:
                    ((CropActivity) ratioListener).setAspectRatio(16, 10);
                    selectedText = ratio16x10Text;
                    break;
                // Ratios are integer pairs, so 2.35:1 is passed as 235:100.
                case R.id.tv235_1:
                    ((CropActivity) ratioListener).setAspectRatio(235, 100);
                    selectedText = ratio235x1Text;
                    break;
                case R.id.tvOriginal://nút tỉ lệ mặc định
                    CropActivity activity =(CropActivity) ratioListener;
                    // The ratio is reset to 1:1 and fixed mode is switched off and on before setAspectRatio
                    // receives the image size.
                    activity.cropImageView.clearAspectRatio();
                    activity.cropImageView.setFixedAspectRatio(true);
                    // With no source Uri the ratio stays cleared but fixed, and the original label
                    // is still selected.
                    if (activity.imageUri != null) {
                        BitmapFactory.Options bounds = new BitmapFactory.Options();
                        // Only the dimensions are decoded, so no pixel memory is allocated;
                        // decodeStream returns null and fills outWidth and outHeight.
                        bounds.inJustDecodeBounds = true;
                        int cropWidth, cropHeight;
                        try (InputStream stream = activity.getContentResolver().openInputStream(activity.imageUri)) {
                            BitmapFactory.decodeStream(stream, null, bounds);
                            // A failed decode leaves the sizes non-positive, so each side falls
                            // back to 500 and the crop becomes square.
                            int h = bounds.outHeight > 0 ? bounds.outHeight : 500;
                            int w = bounds.outWidth > 0 ? bounds.outWidth : 500;
                            // The rotation is read through the resolver too, so content Uris from a
                            // gallery or picker count as well as files.
                            try (InputStream exifStream = activity.getContentResolver().openInputStream(activity.imageUri)) {
                                //Xoay ảnh
                                ExifInterface exif = new ExifInterface(exifStream);
                                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                // A 90 or 270 degree tag means the stored width and height are
                                // shown swapped. For example, a 4000 by 3000 file tagged ROTATE_90
                                // yields a 3000:4000 portrait ratio; 180 and every other value
                                // keep the stored order.
                                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                                    cropWidth = h;
                                    cropHeight = w;
                                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                                    cropWidth = w;
                                    cropHeight = h;
                                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                    cropWidth = h;
                                    cropHeight = w;
                                } else {
                                    cropWidth = w;
                                    cropHeight = h;
                                }
                            } catch (IOException e) {
                                // If EXIF cannot be read, the unrotated decoded size is used.
                                cropWidth = w;
                                cropHeight = h;
                            }
                        } catch (IOException e) {
                            // If the image stream cannot be opened at all, the ratio falls back to
                            // 500:500, which is square.
                            cropWidth = cropHeight = 500;
                        }
                        // Pixel sizes work directly as the ratio pair; for example, 4000 and 3000
                        // behave like 4:3.
                        activity.cropImageView.setAspectRatio(cropWidth, cropHeight);
                    }
                    selectedText = originalText;
                    break;
                // Custom switches fixed mode off so the crop window can be dragged to any shape.
                case R.id.tvCustom: // tự tùy chỉnh tỉ lệ
                    ((CropActivity) ratioListener).cropImageView.setFixedAspectRatio(false);
                    selectedText = customText;
                    break;
            }
            // Runs after every id, handled or not, so a label is always highlighted once a
            // listener is set.
            selectedText.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Must receive a CropActivity, because onClick casts the listener to it.
     */
    public void setOnRatioClickListener(OnRatioClickListener listener) {
        ratioListener = listener;
    }

    public interface OnRatioClickListener {
    }
}
