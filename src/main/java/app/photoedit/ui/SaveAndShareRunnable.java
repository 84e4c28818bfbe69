/*
 * Runnable that captures an editor's on-screen picture and writes it to a numbered PNG. It then
 * either opens the share screen on it or removes the file. The constructors choose, per editor
 * type, which view is captured, the album subfolder and which progress dialog run dismisses. run
 * also stores the saved path in SavedImageHolder.savedPath. Both the success path and the
 * write-failure path dismiss that dialog.
 */
package app.photoedit.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import app.editor.panels.PasteEditorActivity;
import app.editor.panels.SavedImageHolder;

import com.zennofen.cutcutphotoeditors.R;
import com.zennofen.cutcutphotoeditors.mycreation.Activity_MyApp_DeleteSha;
import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * Renders the editor's picture (clContent in the photo editor, flResult in the paste editor) to a
 * PNG in that editor's album folder and registers it in the media store. Then it opens the share
 * screen on it, or deletes the file if another app's activity is in front.
 */
public class SaveAndShareRunnable implements Runnable {

    /**
     * Either a PhotoEditorActivity or a PasteEditorActivity; run checks which one with instanceof
     * to choose the interstitial call.
     */
    public final Activity activity;
    public final int contentId;
    public final String albumName;
    /**
     * Taken from the activity at construction, so the activity must have created its dialog before
     * this runnable is built.
     */
    public final ProgressDialog progressDialog;


    public SaveAndShareRunnable(PhotoEditorActivity activity) {
        this.activity = activity;
        this.contentId = R.id.clContent;
        this.albumName = "Photo Editor";
        this.progressDialog = activity.progressDialog;
    }

    public SaveAndShareRunnable(PasteEditorActivity activity) {
        this.activity = activity;
        this.contentId = R.id.flResult;
        this.albumName = "Paste Photo";
        this.progressDialog = activity.saveDialog;
    }



    @Override
    public void run() {

        Uri uri = null;
        View contentView = activity.findViewById(contentId);
        contentView.setDrawingCacheEnabled(true);

        // The bitmap matches the view's laid-out size, so the view must already be measured. A
        // width or height of 0 makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
        contentView.draw(new Canvas(bitmap));



        if (bitmap != null && !bitmap.isRecycled()) {

            // For the paste editor, for example, the folder is the external storage root followed
            // by Cut Paste Photo Editor/Paste Photo.
            File albumDir = new File(Environment.getExternalStorageDirectory() + "/Cut Paste Photo Editor/" + albumName);

            if (!albumDir.exists()) {
                albumDir.mkdirs();
            }

            // The name is "cut_" plus a random number from 0 to 999, for example cut_42.png. If a
            // file has that name, the first free "cut_" name counting from 0 is taken instead, so
            // the check below finds no earlier picture to delete.
            File saveFile = new File(albumDir, String.format("%s_%d.png", "cut", new Random().nextInt(1000)));
            for (int i = 0; saveFile.exists(); i++) {
                saveFile = new File(albumDir, String.format("%s_%d.png", "cut", i));
            }
            // Set before the write, so it holds the chosen path even when the write then fails.
            SavedImageHolder.savedPath = saveFile.toString();
            Toast.makeText(activity.getApplicationContext(), SavedImageHolder.savedPath, Toast.LENGTH_LONG).show();

            if (saveFile.exists()) {
                if (saveFile.delete()) {
                    try {
                        saveFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }


            // A failed write shows the error; the partial file is deleted, not registered nor
            // shared.
            boolean written;
            try (FileOutputStream out = new FileOutputStream(saveFile)) {
                // The quality value 100 is ignored for PNG, which is lossless.
                written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                written = false;
            }
            if (!written) {
                saveFile.delete();
                Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                return;
            }
            // register the saved image in the media store

            ContentValues values = new ContentValues(3);

            values.put(MediaStore.Images.Media.TITLE, "cut");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.DATA, saveFile.getAbsolutePath());

            uri = Uri.fromFile(saveFile.getAbsoluteFile());

            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);

        }


        Context context = activity.getApplicationContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested, and the package of its top activity decides which branch
        // runs.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        // true when another app's activity is in front
        boolean inBackground = false;
        // An empty task list leaves inBackground false, so the share screen is opened.
        if (!tasks.isEmpty()) {

            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                inBackground = true;
            }
        }


        // If the save block was skipped, uri is still null and uri.getPath() throws
        // NullPointerException. The catch below logs it, and the dialog is still dismissed.
        try {
            if (!inBackground) {
                // The share screen receives the plain file path in the ImagePath extra, not a
                // content URI.
                Intent intent = new Intent(activity, Activity_MyApp_DeleteSha.class);
                intent.putExtra("ImagePath", uri.getPath());
                activity.startActivity(intent);
                if (activity instanceof PhotoEditorActivity) {
                    PhotoEditorActivity.showInterstitial((PhotoEditorActivity) activity);
                } else {
                    PasteEditorActivity.showInterstitialAd((PasteEditorActivity) activity);
                }
            } else {
                final File savedFile = new File(uri.getPath());
                final Uri savedUri = uri;

                // The delete and the media scan run on AsyncTask's background thread. The scan is
                // requested for the path of the file that was just deleted.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        String path = savedUri.getPath();
                        savedFile.delete();
                        if (savedFile.exists()) {
                            savedFile.delete();
                        }
                        while (true) {
                            MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{path}, null, null);
                            return null;
                        }
                    }
                }.execute();
            }
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException aibe) {
            aibe.printStackTrace();
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        } catch (Resources.NotFoundException nf) {
            nf.printStackTrace();
        } catch (NullPointerException np) {
            np.printStackTrace();
        } catch (StackOverflowError soe) {
            soe.printStackTrace();
        } catch (IllegalArgumentException ill) {
            ill.printStackTrace();
        }

        // Reached after either branch and after any of the caught errors.
        progressDialog.dismiss();
    }
}
