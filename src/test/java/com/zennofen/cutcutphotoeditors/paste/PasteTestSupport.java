package com.zennofen.cutcutphotoeditors.paste;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.zennofen.cutcutphotoeditors.PasteActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Steps shared by the paste screen tests: launching, waiting, pictures, taps and the colour wheel. */
final class PasteTestSupport {
    static final int TL = Color.RED, TR = Color.BLUE, BL = Color.GREEN, BR = Color.YELLOW;

    private PasteTestSupport() {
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

    static PasteActivity launch() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        PasteActivity activity = Robolectric.buildActivity(PasteActivity.class).setup().get();
        waitUntil(() -> activity.frameWidth > 0);
        return activity;
    }

    /** The folder the cut-outs are saved in. */
    static File cutOutDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Cut Paste Photo Editor/Paste Photo");
        dir.mkdirs();
        return dir;
    }

    /** A picture in four coloured quarters (TL, TR, BL, BR), written as a PNG file. */
    static File quarters(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        fill(canvas, 0, 0, width / 2, height / 2, TL);
        fill(canvas, width / 2, 0, width, height / 2, TR);
        fill(canvas, 0, height / 2, width / 2, height, BL);
        fill(canvas, width / 2, height / 2, width, height, BR);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void fill(Canvas canvas, int l, int t, int r, int b, int color) {
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(color);
        canvas.drawRect(l, t, r, b, paint);
    }

    /** Runs the main looper and its clock until the condition holds, for work done on other threads. */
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

    /** Taps the row at the given adapter position, once the list has laid it out. */
    static void clickRow(RecyclerView list, int position) throws InterruptedException {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** Picks a dot of the colour wheel in the open picker and confirms it; returns the colour picked. */
    static int pickColourOnWheel(int dot) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ColorPickerView wheel = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        tap(wheel, wheel.dotX[dot], wheel.dotY[dot]);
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

    /** Colours whose channels differ by at most 16, as after lossy decoding and scaling. */
    static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) <= 16 && Math.abs(Color.green(a) - Color.green(b)) <= 16
                && Math.abs(Color.blue(a) - Color.blue(b)) <= 16;
    }

    /** True when the image view holds no picture (setImageBitmap(null) leaves an empty drawable). */
    static boolean showsNoPicture(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable == null || drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() == null;
    }

    static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int count(Bitmap bitmap, int colour) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == colour) {
                    n++;
                }
            }
        }
        return n;
    }
}
