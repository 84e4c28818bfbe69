/*
 * Loads the picture on a worker thread through EraserTask, then edits a mutable copy of it. Each
 * touch is mapped from view pixels to picture pixels through the inverse image matrix and cleared
 * along its path with a CLEAR paint. A lens bitmap shared with EraserCursorView shows that area
 * enlarged. Done puts the copy in BitmapCache and the unedited picture in eraserBitmap, then
 * starts the smoothing screen, whose result is passed on to the caller. A step-by-step help
 * overlay is driven by clicks and delayed EraserViewUpdater posts.
 */
package com.zennofen.cutcutphotoeditors;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.editor.panels.BaseActivity;
import app.editor.panels.BitmapCache;
import app.editor.panels.EraserCursorView;
import app.editor.panels.EraserTask;
import app.editor.panels.EraserViewUpdater;
import app.ui.helpers.ViewUtils;

/**
 * Erases the background of the cropped picture from the intent data: the finger clears a round or
 * square brush to transparent while EraserCursorView shows it magnified. Done hands the cut-out to
 * Activity_Smooth_Corner and returns the saved file's "image_path" to the caller.
 */
public class EraserActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, EraserTask.EraserCallback {
    // The magnified area under the finger, drawn by EraserCursorView.
    public static Bitmap magnifierBitmap;
    // The picture before erasing, which MaskMergeTask paints inside the smoothed outline.
    public static Bitmap eraserBitmap;

    // How much the magnifier enlarges the picture.
    public static final int MAGNIFY = 2;

    /**
     * originalBitmap is the bitmap EraserTask delivered and is never drawn on. resultBitmap is its
     * mutable copy, which eraseCanvas draws into and the ImageView shows.
     */
    public Bitmap originalBitmap;
    public Bitmap resultBitmap;
    public Canvas eraseCanvas;
    public Paint erasePaint;
    /**
     * The previous touch point in picture pixels, so each move erases the whole gap from it.
     */
    public float lastX, lastY;

    // Brush radius in view pixels; its shape is cursorView.square.
    public int brushSize;

    public ImageView imageView;
    public EraserCursorView cursorView;
    public SeekBar brushSizeSeekBar;
    public View backButton, doneButton, roundButton, squareButton;

    // The help tutorial, run step by step by EraserViewUpdater.
    public Handler handler = new Handler(Looper.getMainLooper());
    public Animation showAnimation;
    public View transitionView;
    public View initialButton, stageOneButton, stageTwoButton, stageThreeButton, stageFourButton;
    public View stageOneView, stageTwoView, stageThreeView, stageFourView;
    public View stageFiveFirstView, stageFiveSecondView, stageFiveThirdView, stageFiveFourthView;
    public View stageOneLayout, stageThreeLayout, stageFourLayout, stageFiveLayout, stageFiveHiddenLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);

        imageView = findViewById(R.id.eraserImage);
        imageView.setOnTouchListener(this);
        backButton = findViewById(R.id.eraserBack);
        doneButton = findViewById(R.id.eraserDone);
        roundButton = findViewById(R.id.brushRound);
        squareButton = findViewById(R.id.brushSquare);
        brushSizeSeekBar = findViewById(R.id.brushSizeSeekBar);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        roundButton.setOnClickListener(this);
        squareButton.setOnClickListener(this);

        // The magnifier lies over the picture and under the tutorial, and lets touches through.
        cursorView = new EraserCursorView(this);
        // Both cursor paints are stroked outlines whose widths are converted from dp, so they keep
        // their look on any density.
        cursorView.circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cursorView.circlePaint.setStyle(Paint.Style.STROKE);
        cursorView.circlePaint.setColor(Color.WHITE);
        cursorView.circlePaint.setStrokeWidth(ViewUtils.dpToPx(this, 3));
        cursorView.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cursorView.paint.setStyle(Paint.Style.STROKE);
        cursorView.paint.setColor(Color.RED);
        cursorView.paint.setStrokeWidth(ViewUtils.dpToPx(this, 2));
        ((ViewGroup) findViewById(R.id.eraserContainer)).addView(cursorView, 1, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The lens bitmap is sized from cursorView.size, so the cursor view has to exist before
        // this line runs.
        magnifierBitmap = Bitmap.createBitmap(cursorView.size, cursorView.size, Bitmap.Config.ARGB_8888);

        erasePaint = new Paint();
        // CLEAR makes every pixel the brush covers fully transparent, whatever the paint's colour.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        brushSizeSeekBar.setOnSeekBarChangeListener(new BrushSizeListener());
        // The listener reacts only to later changes, so the bar's starting value is applied here.
        setBrushSize(brushSizeSeekBar.getProgress());
        setSquareBrush(false);

        showAnimation = new AlphaAnimation(0f, 1f);
        showAnimation.setDuration(400);
        transitionView = findViewById(R.id.transitionView);
        initialButton = findViewById(R.id.initialButton);
        stageOneButton = findViewById(R.id.stageOneButton);
        stageTwoButton = findViewById(R.id.stageTwoButton);
        stageThreeButton = findViewById(R.id.stageThreeButton);
        stageFourButton = findViewById(R.id.stageFourButton);
        stageOneView = findViewById(R.id.stageOneView);
        stageTwoView = findViewById(R.id.stageTwoView);
        stageThreeView = findViewById(R.id.stageThreeView);
        stageFourView = findViewById(R.id.stageFourView);
        stageFiveFirstView = findViewById(R.id.stageFiveFirstView);
        stageFiveSecondView = findViewById(R.id.stageFiveSecondView);
        stageFiveThirdView = findViewById(R.id.stageFiveThirdView);
        stageFiveFourthView = findViewById(R.id.stageFiveFourthView);
        stageOneLayout = findViewById(R.id.stageOneLayout);
        stageThreeLayout = findViewById(R.id.stageThreeLayout);
        stageFourLayout = findViewById(R.id.stageFourLayout);
        stageFiveLayout = findViewById(R.id.stageFiveLayout);
        stageFiveHiddenLayout = findViewById(R.id.stageFiveHiddenLayout);
        initialButton.setOnClickListener(this);
        stageOneButton.setOnClickListener(this);
        stageTwoButton.setOnClickListener(this);
        stageThreeButton.setOnClickListener(this);
        stageFourButton.setOnClickListener(this);
        stageFiveLayout.setOnClickListener(this);

        // Decoding runs off the UI thread; until onBitmapLoaded sets resultBitmap, touches and
        // Done are ignored.
        new Thread(new EraserTask(this, getIntent().getData(), this)).start();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        originalBitmap = bitmap;
        // A Canvas needs a mutable bitmap, hence the mutable ARGB_8888 copy; the delivered bitmap
        // stays unedited for eraserBitmap.
        resultBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // A decoded JPEG is marked opaque; erased pixels must stay transparent.
        resultBitmap.setHasAlpha(true);
        eraseCanvas = new Canvas(resultBitmap);
        imageView.setImageBitmap(resultBitmap);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.eraserBack) {
            onBackPressed();
        } else if (id == R.id.eraserDone) {
            openSmoothCorner();
        } else if (id == R.id.brushRound) {
            setSquareBrush(false);
        } else if (id == R.id.brushSquare) {
            setSquareBrush(true);
        } else if (id == R.id.initialButton) {
            // The tutorial runs through stages 2, then 3, 1, 4 and 5. Tapping stage five's layout
            // closes it and enables the initial button again.
            stageTwoView.setVisibility(View.VISIBLE);
            stageFiveHiddenLayout.setVisibility(View.VISIBLE);
            showStage(2);
        } else if (id == R.id.stageTwoButton) {
            stageTwoView.setVisibility(View.GONE);
            // Unlike the other steps, stage three is posted without the fade.
            handler.postDelayed(new EraserViewUpdater(this, 3), 400);
        } else if (id == R.id.stageThreeButton) {
            stageThreeLayout.setVisibility(View.GONE);
            showStage(1);
        } else if (id == R.id.stageOneButton) {
            stageOneLayout.setVisibility(View.GONE);
            showStage(4);
        } else if (id == R.id.stageFourButton) {
            showStage(5);
        } else if (id == R.id.stageFiveLayout) {
            stageFiveLayout.setVisibility(View.GONE);
            initialButton.setEnabled(true);
        }
    }

    // The next tutorial step appears after a short fade of transitionView.
    public void showStage(int stage) {
        transitionView.setVisibility(View.VISIBLE);
        transitionView.startAnimation(showAnimation);
        // The 400 ms delay equals the fade's duration, so the stage appears once transitionView is
        // fully shown.
        handler.postDelayed(new EraserViewUpdater(this, stage), 400);
    }

    public void setBrushSize(int progress) {
        // The 5 dp offset keeps the brush above zero: progress 0 gives 5 dp, and progress 20 at
        // density 2 gives 50 px.
        brushSize = ViewUtils.dpToPx(this, progress + 5);
    }

    public void setSquareBrush(boolean square) {
        // The shape is held only by the cursor view, and eraseLine reads it from there.
        cursorView.square = square;
        roundButton.setSelected(!square);
        squareButton.setSelected(square);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no picture yet there is nothing to erase, and returning false leaves the touch
        // unhandled.
        if (resultBitmap == null) {
            return false;
        }
        // From view pixels to picture pixels.
        Matrix inverse = new Matrix();
        // The image matrix maps picture pixels to the content area, so the padding is removed
        // first and the inverse then takes the finger back into picture pixels.
        imageView.getImageMatrix().invert(inverse);
        float[] point = {event.getX() - imageView.getPaddingLeft(), event.getY() - imageView.getPaddingTop()};
        inverse.mapPoints(point);
        // mapRadius scales the brush by the same zoom: with the picture shown at half size, a 40
        // px brush clears a radius of 80 picture pixels.
        float radius = inverse.mapRadius(brushSize);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down clears one dab at the touch point; a move continues from the previous
                // point.
                eraseLine(point[0], point[1], point[0], point[1], radius);
                break;
            case MotionEvent.ACTION_MOVE:
                eraseLine(lastX, lastY, point[0], point[1], radius);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger or a cancel hides the lens; nothing is erased.
                cursorView.active = false;
                cursorView.invalidate();
                return true;
            default:
                // Other actions, such as a second pointer, change nothing but are still consumed.
                return true;
        }
        lastX = point[0];
        lastY = point[1];
        imageView.invalidate();
        showMagnifier(event.getX(), event.getY());
        return true;
    }

    // Clears the brush at every pixel step from one point to the other.
    public void eraseLine(float fromX, float fromY, float toX, float toY, float radius) {
        // One step per picture pixel of distance keeps the dabs overlapping: a 10.2 px move gives
        // 11 steps and 12 dabs. The minimum of one step avoids dividing by zero on a down, where
        // both ends are equal.
        int steps = Math.max(1, (int) Math.ceil(Math.hypot(toX - fromX, toY - fromY)));
        for (int i = 0; i <= steps; i++) {
            float x = fromX + (toX - fromX) * i / steps;
            float y = fromY + (toY - fromY) * i / steps;
            if (cursorView.square) {
                eraseCanvas.drawRect(x - radius, y - radius, x + radius, y + radius, erasePaint);
            } else {
                eraseCanvas.drawCircle(x, y, radius, erasePaint);
            }
        }
    }

    // Fills the round lens with the picture around the finger, enlarged, over grey where it is
    // erased, and moves the lens to the side away from the finger.
    public void showMagnifier(float x, float y) {
        int radius = cursorView.radius;
        // The lens bitmap is reused on every move, so it is cleared first.
        magnifierBitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(magnifierBitmap);
        Paint lensPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lensPaint.setColor(Color.LTGRAY);
        // The grey disc is drawn first, and SRC_ATOP then paints the picture only inside that
        // disc, keeping the lens round. Where the picture is transparent, the grey shows through.
        canvas.drawCircle(radius, radius, radius, lensPaint);
        lensPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        // Places the finger's point at the lens centre. The image matrix gives content pixels, the
        // first shift puts the finger at the origin, the scale doubles the picture, and the last
        // shift moves the origin to (radius, radius).
        Matrix matrix = new Matrix(imageView.getImageMatrix());
        matrix.postTranslate(imageView.getPaddingLeft() - x, imageView.getPaddingTop() - y);
        matrix.postScale(MAGNIFY, MAGNIFY);
        matrix.postTranslate(radius, radius);
        canvas.drawBitmap(resultBitmap, matrix, lensPaint);
        // The marker is the brush size at lens scale, because the lens doubles view pixels.
        cursorView.markerRadius = brushSize * MAGNIFY;
        // For example, x 700 in a 1080 px wide view is past the middle (540), so leftAnchored is
        // true.
        cursorView.leftAnchored = x > cursorView.viewWidth / 2f;
        cursorView.active = true;
        cursorView.invalidate();
    }

    public void openSmoothCorner() {
        if (resultBitmap == null) {
            return;
        }
        if (BitmapCache.instance == null) {
            BitmapCache.instance = new BitmapCache();
        }
        // The cut-out goes through the shared cache under the key "bitmap" rather than the intent;
        // the cache is created first if none exists.
        BitmapCache.instance.bitmaps.put("bitmap", resultBitmap);
        eraserBitmap = originalBitmap;
        // Request code 1004 lets onActivityResult recognise the smoothing screen's answer.
        startActivityForResult(new Intent(this, Activity_Smooth_Corner.class), 1004);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data is passed on; otherwise this screen stays open for
        // more erasing.
        if (requestCode == 1004 && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent();
            // The path is copied into a fresh intent, so "image_path" is the only extra the caller
            // receives.
            intent.putExtra("image_path", data.getStringExtra("image_path"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public class BrushSizeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Every change, whether by the user or by code, updates the brush size at once.
            setBrushSize(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
