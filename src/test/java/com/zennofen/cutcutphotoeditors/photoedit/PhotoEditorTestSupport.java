package com.zennofen.cutcutphotoeditors.photoedit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import app.picker.model.Image;

import com.bumptech.glide.request.Request;
import com.flask.colorpicker.ColorPickerView;
import com.zennofen.cutcutphotoeditors.R;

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

    /** A picture in four coloured quarters, written as a PNG file. */
    static File photo(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int[] colours = {TL, TR, BL, BR};
        for (int i = 0; i < 4; i++) {
            Paint paint = new Paint();
            paint.setColor(colours[i]);
            canvas.drawRect(i % 2 * width / 2, i / 2 * height / 2, (i % 2 + 1) * width / 2, (i / 2 + 1) * height / 2, paint);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The device's media store, which takes the entries of saved pictures. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Starts the editor as the album picker does, with "list_image", and waits for the photo. */
    static PhotoEditorActivity launch() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File file = photo("picked.png", 200, 100);
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(1, file.getName(), file.getAbsolutePath(), true));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class);
        intent.putParcelableArrayListExtra("list_image", images);
        ActivityController<PhotoEditorActivity> controller = Robolectric.buildActivity(PhotoEditorActivity.class, intent);
        PhotoEditorActivity activity = controller.setup().get();
        // Both loads of the photo are done: the editor's own (which fits the canvas) and the view's.
        waitUntil(() -> activity.contentFrame.getLayoutParams().height > 0 && ((Request) activity.photoView
                .getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isComplete());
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

    /** Taps the image of a row whose image, not the row, takes the click. */
    static void clickImage(RecyclerView list, int position) throws InterruptedException {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img));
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

    /** The apply/discard/cancel question that back asks while a changed tool is open. */
    static AlertDialog backDialog() {
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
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
