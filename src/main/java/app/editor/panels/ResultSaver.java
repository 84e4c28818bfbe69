/*
 * Wraps an Activity_Smooth_Corner and a file path with two endings. notifyMediaAndFinish
 * broadcasts a media scan of the file, then on the UI thread sets RESULT_OK with the path and
 * finishes the activity; showError posts a short error toast instead. Both route their UI work
 * through runOnUiThread, so either may be called from a worker thread.
 */
package app.editor.panels;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zennofen.cutcutphotoeditors.Activity_Smooth_Corner;
import com.zennofen.cutcutphotoeditors.R;

import java.io.File;

/// notifies the media scanner and returns the saved path to the caller
public class ResultSaver {

    public final Activity_Smooth_Corner activity;
    public final String filePath;

    public ResultSaver(Activity_Smooth_Corner activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    public void notifyMediaAndFinish() {
        // The broadcast goes out on the calling thread before the result is set; only setting the
        // result and finishing are posted to the UI thread.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
        activity.runOnUiThread(
                new Runnable() {
                    public void run() {
                        Intent intent = new Intent();
                        // The receiving side must read the path back with the key "image_path".
                        intent.putExtra("image_path", filePath);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }
        );
    }

    public void showError() {
        activity.runOnUiThread(
                new Runnable() {
                    public void run() {
                        Toast.makeText(activity, activity.getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                }
        );

    }
}
