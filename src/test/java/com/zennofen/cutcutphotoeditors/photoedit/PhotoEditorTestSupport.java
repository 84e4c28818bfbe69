package com.zennofen.cutcutphotoeditors.photoedit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import app.picker.model.Image;

import com.flask.colorpicker.ColorPickerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Steps shared by the photo editor tests: the picked photo, launching, waiting and taps. */
final class PhotoEditorTestSupport {
    /** The photo's quarters: top-left, top-right, bottom-left, bottom-right. */
    static final int TL = Color.RED, TR = Color.BLUE, BL = Color.GREEN, BR = Color.YELLOW;

    private PhotoEditorTestSupport() {
    }

    /** A 200x100 picture in four coloured quarters, written as a PNG file. */
    static File photo(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int[] colours = {TL, TR, BL, BR};
        for (int i = 0; i < 4; i++) {
            Paint paint = new Paint();
            paint.setColor(colours[i]);
            canvas.drawRect(i % 2 * 100, i / 2 * 50, i % 2 * 100 + 100, i / 2 * 50 + 50, paint);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Starts the editor as the album picker does, with "list_image", and waits for the photo. */
    static PhotoEditorActivity launch() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = photo("picked.png");
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(1, file.getName(), file.getAbsolutePath(), true));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class);
        intent.putParcelableArrayListExtra("list_image", images);
        ActivityController<PhotoEditorActivity> controller = Robolectric.buildActivity(PhotoEditorActivity.class, intent);
        PhotoEditorActivity activity = controller.setup().get();
        waitUntil(() -> activity.editBitmap != null && activity.photoView.getDrawable() != null);
        idle();
        return activity;
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (!condition.getAsBoolean()) {
                Thread.sleep(10);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    static void clickRow(RecyclerView list, int position) throws InterruptedException {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The bitmap an ImageView shows. */
    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The colour at a fraction of a bitmap's width and height. */
    static int at(Bitmap bitmap, double x, double y) {
        return bitmap.getPixel((int) (x * bitmap.getWidth()), (int) (y * bitmap.getHeight()));
    }

    /** The four quarter colours of a bitmap, in the order TL, TR, BL, BR. */
    static int[] quarters(Bitmap bitmap) {
        return new int[] {at(bitmap, .25, .25), at(bitmap, .75, .25), at(bitmap, .25, .75), at(bitmap, .75, .75)};
    }

    /** Picks a dot of the colour wheel in the open picker and confirms it; returns the colour picked. */
    static int pickColourOnWheel(int dot) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ColorPickerView wheel = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, wheel.dotX[dot], wheel.dotY[dot], 0);
            wheel.dispatchTouchEvent(event);
            event.recycle();
        }
        int colour = wheel.getSelectedColor();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return colour;
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
