/*
 * Groups static helpers for the editors: dp conversion, screen size, storage folders, measuring an
 * image without decoding its pixels, building a sticker category from an assets folder, and
 * starting downloads. The two download entry points share one path. fetchToFileIfConnected checks
 * the network and turns its target into a path relative to the files folder. It then calls
 * downloadToFiles through PasteCallbackAdapter, which maps one callback interface onto the other.
 */
package app.ui.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Pair;

import androidx.exifinterface.media.ExifInterface;

import app.editor.panels.EditCallback;
import app.editor.panels.StickerCategory;
import app.editor.panels.StickerItem;
import app.photoedit.ui.DownloadTask;
import app.photoedit.ui.FilterItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Static helpers shared by the editors: screen and image sizes, the app's folders, asset sticker
 * categories and downloads into the files folder.
 */
public class ViewUtils {

    // The folder the cut-outs are saved in, the "Paste Photo" album of My Creations.
    public static File appDirectory;
    /**
     * Created lazily by ensureInstance; the class keeps no per-instance state, only static fields.
     */
    public static ViewUtils instance;

    public static class ScreenSize {
        public final int width;
        public final int height;

        public ScreenSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static void ensureInstance() {
        if (instance == null) {
            instance = new ViewUtils();
        }
    }

    public static int dpToPx(Context context, int dp) {
        // The cast truncates toward zero: at density 2.75, 5 dp gives 13.75 and so 13 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static ScreenSize getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new ScreenSize(metrics.widthPixels, metrics.heightPixels);
    }

    public static void ensureAppDirectory() {
        // mkdirs also creates every missing parent, and does nothing when the folder already
        // exists.
        appDirectory = new File(Environment.getExternalStorageDirectory(), "Cut Paste Photo Editor/Paste Photo");
        appDirectory.mkdirs();
    }

    // Downloaded backgrounds of a tab are kept in a folder of that name in the files folder.
    public static File getBackgroundTabDir(Context context, String folder) {
        // String.valueOf turns a null folder into a folder named "null" rather than throwing.
        File dir = new File(context.getFilesDir(), String.valueOf(folder));
        dir.mkdirs();
        return dir;
    }

    // The image's width and height as shown, after its EXIF rotation. With an asset name the
    // image is read from assets/Background, else from the uri.
    public static Pair<Integer, Integer> getOrientedImageSize(Context context, Uri uri, String assetName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so outWidth and outHeight are filled without allocating the
        // pixels.
        options.inJustDecodeBounds = true;
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            InputStream stream = openImage(context, uri, assetName);
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            // The image is opened a second time because the decode consumed the first stream;
            // ExifInterface then reads the orientation tag from the start.
            stream = openImage(context, uri, assetName);
            orientation = new ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A quarter turn swaps the sides: a 4000x3000 image tagged ROTATE_90 is reported as (3000,
        // 4000). Every other tag keeps the stored order.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return new Pair<>(options.outHeight, options.outWidth);
        }
        return new Pair<>(options.outWidth, options.outHeight);
    }

    private static InputStream openImage(Context context, Uri uri, String assetName) throws IOException {
        // An asset name takes precedence; the uri is used only when the asset name is null.
        if (assetName != null) {
            return context.getAssets().open("Background/" + assetName);
        }
        return context.getContentResolver().openInputStream(uri);
    }

    public static boolean isDownloaded(Context context, FilterItem item) {
        // An item counts as downloaded when the file named by item.path exists under the files
        // folder, the folder downloadToFiles writes into.
        return new File(context.getFilesDir(), String.valueOf(item.path)).exists();
    }

    // A category of the stickers bundled in one assets folder.
    public static StickerCategory createAssetCategory(Context context, String title, String folder) {
        StickerCategory category = new StickerCategory();
        category.name = title;
        category.stickers = new ArrayList<>();
        try {
            String[] files = context.getAssets().list(folder);
            if (files != null) {
                for (String file : files) {
                    StickerItem item = new StickerItem();
                    // Name and path are both the asset path: folder "emoji" with file "a.png"
                    // gives "emoji/a.png". A listing failure leaves the category with no stickers.
                    item.name = folder + "/" + file;
                    item.path = folder + "/" + file;
                    item.fileName = file;
                    item.isAsset = true;
                    category.stickers.add(item);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return category;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Downloads url into fileName in the files folder on a worker thread, after telling the
    // callback that it starts.
    public static void downloadToFiles(Context context, String fileName, String url, app.photoedit.ui.EditCallback callback) {
        // The callback hears onReset before the thread starts, so its starting state is set before
        // any progress can arrive.
        callback.onReset();
        // Creates the folders that a nested name such as "bg/a.jpg" needs before the task writes
        // the file.
        new File(context.getFilesDir(), fileName).getParentFile().mkdirs();
        // The context is cast to Activity for DownloadTask, so callers must pass an Activity.
        new Thread(new DownloadTask(url, (Activity) context, fileName, callback)).start();
    }

    // The paste screen's download: the same steps, reported through its own callback.
    public static void fetchToFileIfConnected(Context context, File target, String url, EditCallback callback) {
        if (!isConnected(context)) {
            callback.onResult(false, "No Internet Connection..");
            return;
        }
        // relativize gives the target's path inside the files folder, so files/bg/a.jpg becomes
        // "bg/a.jpg", which downloadToFiles joins back onto getFilesDir.
        String fileName = context.getFilesDir().toURI().relativize(target.toURI()).getPath();
        downloadToFiles(context, fileName, url, new PasteCallbackAdapter(callback));
    }

    /**
     * onReset is forwarded as the paste callback's onStart; progress, finish and result pass
     * through unchanged.
     */
    public static class PasteCallbackAdapter implements app.photoedit.ui.EditCallback {
        public final EditCallback callback;

        public PasteCallbackAdapter(EditCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReset() {
            callback.onStart();
        }

        @Override
        public void onProgress(int percent) {
            callback.onProgress(percent);
        }

        @Override
        public void onFinished() {
            callback.onFinished();
        }

        @Override
        public void onResult(boolean success, String message) {
            callback.onResult(success, message);
        }
    }
}
