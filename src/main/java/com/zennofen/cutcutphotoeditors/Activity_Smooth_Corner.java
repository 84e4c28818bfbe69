/*
 * Screen that shows the bitmap cached under "bitmap" over a checkerboard backdrop and lets a seek
 * bar pick a corner radius. Releasing the bar at 0 restores the original. Any other value starts a
 * MaskMergeTask on a new thread behind a modal progress dialog, and a dismiss listener receives
 * the same one-slot result array. The static currentBitmap holds what the done button saves as a
 * timestamped PNG in the app directory. createCornerMasks builds a shrunk and a grown blurred
 * alpha mask from a bitmap and a radius.
 */
package com.zennofen.cutcutphotoeditors;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.panels.BitmapCache;
import app.editor.panels.MaskMergeTask;
import app.editor.panels.ResultDismissListener;
import app.editor.panels.ResultSaver;
import app.ui.helpers.ViewUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint({"WrongConstant", "ResourceType", "LongLogTag", "NewApi", "StaticFieldLeak", "ClickableViewAccessibility"})

public class Activity_Smooth_Corner extends AppCompatActivity implements View.OnClickListener {
    public ImageView mainImage;
    public ImageView backgroundImage;

    public SharedPreferences prefs;
    public SeekBar seekBar;

    public Bitmap originalBitmap;
    // Static, so it is shared by all instances. onCreate, showBitmap and the seek listener set it,
    // and the done handler saves whatever it holds.
    public static Bitmap currentBitmap;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_edit);

        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        prefs.getBoolean("advanceedit", true);

        mainImage = findViewById(R.id.main_img);
        backgroundImage = findViewById(R.id.tbg_img);


        // The backdrop is fully opaque, so RGB_565 is enough; it spans the whole screen.
        final Bitmap bitmap = Bitmap.createBitmap(ViewUtils.getScreenSize(this).width, ViewUtils.getScreenSize(this).height, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        final int GRID_SIZE = 12;
        final Paint paint = new Paint(Paint.DITHER_FLAG);

        canvas.drawColor(Color.argb(255, 248, 248, 248));
        paint.setColor(Color.argb(255, 216, 216, 216));

        // Each 24 px step paints two 12 px gray squares on a diagonal, giving a checkerboard. At
        // i=0, j=0 the squares cover 0..12 and 12..24 on both axes.
        for (int i = 0; i < bitmap.getWidth(); i += GRID_SIZE * 2) {
            for (int j = 0; j < bitmap.getHeight(); j += GRID_SIZE * 2) {
                canvas.drawRect(i, j, i + GRID_SIZE, j + GRID_SIZE, paint);
                canvas.drawRect(i + GRID_SIZE, j + GRID_SIZE, i + GRID_SIZE + GRID_SIZE, j + GRID_SIZE + GRID_SIZE, paint);
            }
        }


        backgroundImage.setImageBitmap(bitmap);

        // The cache is created on first use. If nothing is stored under "bitmap", the image is
        // null, the seek listener returns early for nonzero progress, and done shows an error.
        if (BitmapCache.instance == null) {
            BitmapCache.instance = new BitmapCache();
        }
        originalBitmap = BitmapCache.instance.bitmaps.get("bitmap");
        currentBitmap = originalBitmap;
        mainImage.setImageBitmap(originalBitmap);

        seekBar = findViewById(R.id.seekbar);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(new CornerSeekListener());

        // Prepares the output directory before any save; the done handler checks it again.
        ViewUtils.ensureAppDirectory();
    }

    // Returns two masks the size of src, both built from its blurred alpha. Index 0 is scaled down
    // by 2*cornerRadius per axis and centered. Index 1 is scaled up by the same amount and
    // centered, so its edges are cropped.
    public Bitmap[] createCornerMasks(Bitmap src, int cornerRadius) {

        Bitmap mask = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
                src.getConfig());
        // Only the alpha channel is blurred, so the mask follows the opaque shape of src.
        Bitmap sourceAlpha = src.extractAlpha();

        android.graphics.Canvas maskCanvas = new android.graphics.Canvas();
        maskCanvas.setBitmap(mask);

        android.graphics.Paint blurPaint = new android.graphics.Paint();
        blurPaint.setAntiAlias(true);
        android.graphics.BlurMaskFilter blurMaskFilter = new android.graphics.BlurMaskFilter(
                cornerRadius, android.graphics.BlurMaskFilter.Blur.NORMAL
        );
        blurPaint.setMaskFilter(blurMaskFilter);
        maskCanvas.drawBitmap(sourceAlpha, 0, 0, blurPaint);

        Bitmap[] results = new Bitmap[2];


        results[0] = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
                mask.getConfig());
        // Example: 500x400 with radius 10 gives 480x380, drawn at (10,10) with a 10 px empty
        // margin. A radius of half the width or more gives a non-positive size, and
        // createScaledBitmap throws.
        Bitmap smallerMask = Bitmap.createScaledBitmap(mask,
                mask.getWidth() - cornerRadius * 2,
                mask.getHeight() - cornerRadius * 2,
                true);
        android.graphics.Canvas smallerMaskCanvas = new android.graphics.Canvas();
        smallerMaskCanvas.setBitmap(results[0]);
        smallerMaskCanvas.drawBitmap(smallerMask, cornerRadius, cornerRadius, null);


        results[1] = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
                mask.getConfig());
        // In the same example this grows to 520x420 and is drawn at (-10,-10), so the 500x400
        // target crops 10 px on each side.
        Bitmap biggerMask = Bitmap.createScaledBitmap(mask,
                mask.getWidth() + cornerRadius * 2,
                mask.getHeight() + cornerRadius * 2,
                true);
        android.graphics.Canvas biggerMaskCanvas = new android.graphics.Canvas();
        biggerMaskCanvas.setBitmap(results[1]);
        biggerMaskCanvas.drawBitmap(biggerMask, -cornerRadius, -cornerRadius, null);

        return results;
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();

                break;
            case R.id.btn_done:

                // Posted to a handler on the click's thread, so the save runs after onClick
                // returns but still on the UI thread.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        // The directory is recreated if it is gone since onCreate.
                        if (ViewUtils.appDirectory == null || !ViewUtils.appDirectory.exists()) {
                            ViewUtils.ensureAppDirectory();
                        }

                        File file = new File(ViewUtils.appDirectory, "_Cut_" + System.currentTimeMillis() + ".png");
                        String resultPath = file.getAbsolutePath();
                        Bitmap resultBitmap = currentBitmap;
                        ResultSaver resultSaver = new ResultSaver(Activity_Smooth_Corner.this, resultPath);

                        // A null or recycled bitmap skips writing and falls through to showError,
                        // as does any exception caught below.
                        if (resultBitmap != null && !resultBitmap.isRecycled()) {
                            try (FileOutputStream fileOutputStream = new FileOutputStream(resultPath)) {
                                resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                fileOutputStream.flush();
                                fileOutputStream.close();
                                // Success returns here, so showError is reached only when nothing
                                // was written.
                                resultSaver.notifyMediaAndFinish();
                                return;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }

                        resultSaver.showError();
                    }
                });
                break;
        }
    }

    // Shows and keeps only the first element, so callers must pass a non-empty array.
    public void showBitmap(Bitmap[] bitmaps) {
        mainImage.setImageBitmap(bitmaps[0]);
        Activity_Smooth_Corner.currentBitmap = bitmaps[0];
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    // Work starts only when the user releases the bar, not on each progress change.
    public class CornerSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            int progress = seekBar.getProgress();

            // Zero means no smoothing, so the untouched original is restored without starting a
            // task.
            if (progress == 0) {
                mainImage.setImageBitmap(originalBitmap);
                currentBitmap = originalBitmap;
                return;
            }

            Activity_Smooth_Corner activity = Activity_Smooth_Corner.this;

            if (originalBitmap == null || originalBitmap.isRecycled()) {
                return;
            }

            final ProgressDialog progressDialog = ProgressDialog.show(activity, "",
                    activity.getString(R.string.processing_image), true);
            progressDialog.setCancelable(false);

            // The same one-slot array goes to both the task and the dismiss listener, giving both
            // access to a single result slot.
            final Bitmap[] newBitmaps = new Bitmap[1];
            MaskMergeTask task = new MaskMergeTask(activity, newBitmaps, originalBitmap, progress, progressDialog);

            new Thread(task).start();
            // With cancel disabled, the back key cannot close the dialog. Only a dismiss call ends
            // it and triggers this listener.
            progressDialog.setOnDismissListener(new ResultDismissListener(activity, newBitmaps));
        }
    }
}
