package com.zennofen.cutcutphotoeditors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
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
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.sticker.Sticker;

import com.flask.colorpicker.ColorPickerView;
import com.sun.net.httpserver.HttpServer;
import com.xiaopo.flying.sticker.StickerView;
import com.zennofen.cutcutphotoeditors.mycreation.Activity_MyApp_DeleteSha;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Steps shared by the screen tests: storage, pictures, waiting, taps, the pickers, a loopback server, the share screen. */
public final class TestSupport {
    /** The colours of a quarters picture: top-left, top-right, bottom-left, bottom-right. */
    public static final int TL = Color.RED, TR = Color.BLUE, BL = Color.GREEN, BR = Color.YELLOW;
    /** The permissions the home screen asks for. */
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private TestSupport() {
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

    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Mounted storage and a media store that takes saved pictures, as the editors save. */
    public static void mountStorageWithMediaStore() {
        mountStorage();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** Empties FileProvider's static cache of roots, which still holds an earlier test's folders. */
    public static void resetFileProviderCache() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((HashMap<?, ?>) cache.get(null)).clear();
    }

    /** The app's folder of saved pictures of one album ("Paste Photo", "Photo Editor"), made if missing. */
    public static File albumDir(String album) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Cut Paste Photo Editor/" + album);
        dir.mkdirs();
        return dir;
    }

    /** Writes the bitmap as a PNG file, making its folder if missing. */
    public static File savePng(Bitmap bitmap, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A picture of one colour, written as a PNG file. */
    public static File solidPicture(File file, int width, int height, int colour) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return savePng(bitmap, file);
    }

    /** A picture in four coloured quarters (TL, TR, BL, BR), written as a PNG file in the cache folder. */
    public static File quartersPicture(String name, int width, int height) throws IOException {
        return quartersPicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), width, height);
    }

    /** A picture in four coloured quarters (TL, TR, BL, BR), written as a PNG file. */
    public static File quartersPicture(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int[] colours = {TL, TR, BL, BR};
        for (int i = 0; i < 4; i++) {
            Paint paint = new Paint();
            paint.setColor(colours[i]);
            canvas.drawRect(i % 2 * width / 2, i / 2 * height / 2, (i % 2 + 1) * width / 2, (i / 2 + 1) * height / 2, paint);
        }
        return savePng(bitmap, file);
    }

    /** Runs the main looper (and its clock) until the value is there, for work on other threads. */
    public static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        if (!condition.getAsBoolean()) {
            waitFor(condition::getAsBoolean);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    public static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /** Taps the row at the given adapter position, once the list has laid it out. */
    public static void clickRow(RecyclerView list, int position) throws InterruptedException {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** The view position of a sticker's centre. */
    public static PointF centre(Sticker sticker) {
        PointF centre = new PointF();
        sticker.mapPoints(centre, new float[2], new float[2]);
        return centre;
    }

    /** The view position of corner icon i (0 delete, 1 flip, 2 edit, 3 scale) of the selected sticker. */
    public static PointF corner(StickerView canvas, int i) {
        canvas.mapCorners(canvas.getCurrentSticker());
        return new PointF(canvas.mappedCorners[2 * i], canvas.mappedCorners[2 * i + 1]);
    }

    /** The first view of the type in the tree under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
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

    /** Opens the colour picker by its button, picks a dot of the wheel and confirms it; returns the colour picked. */
    public static int pickColourOnWheel(View pickerButton, int dot) {
        click(pickerButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ColorPickerView wheel = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        tap(wheel, wheel.dotX[dot], wheel.dotY[dot]);
        int colour = wheel.getSelectedColor();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return colour;
    }

    /** Opens the font dialog by its button, picks the font of the row and confirms it. */
    public static void pickFont(View fontButton, int row) throws InterruptedException {
        click(fontButton);
        AlertDialog fonts = (AlertDialog) ShadowDialog.getLatestDialog();
        clickRow(find(fonts.getWindow().getDecorView(), RecyclerView.class), row);
        fonts.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A loopback HTTP server that serves the files of the folder; a missing file is answered 404. */
    public static HttpServer serve(File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Opens the share screen that an editor started after a save; it must show the picture saved in
     * the album's folder, which is returned.
     */
    public static File openShareScreenOnSavedPicture(Intent open, String album) {
        assertEquals(Activity_MyApp_DeleteSha.class.getName(), open.getComponent().getClassName());
        Activity_MyApp_DeleteSha share = Robolectric.buildActivity(Activity_MyApp_DeleteSha.class, open).setup().get();
        File saved = new File(share.imagePath);
        assertEquals(albumDir(album), saved.getParentFile());
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.img)).getDrawable()).getBitmap();
        assertTrue(BitmapFactory.decodeFile(saved.getPath()).sameAs(shown));
        return saved;
    }

    /** The view drawn into a bitmap of its size. */
    public static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
