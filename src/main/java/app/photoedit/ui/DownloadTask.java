package app.photoedit.ui;

import android.app.Activity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads url into fileName under the app's files directory. It reports progress, success or
 * failure through the callback on the UI thread. It must run off the main thread.
 */
public final class DownloadTask implements Runnable {

    public final String url;
    public final Activity activity;
    public final String fileName;
    public final EditCallback callback;

    public DownloadTask(String url, Activity activity, String fileName, EditCallback callback) {
        this.url = url;
        this.activity = activity;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(this.url);

            // This will be useful so that you would know how many percent of file has been downloaded...
            URLConnection connection = url.openConnection();
            int size = connection.getContentLength();

            //start downloading
            BufferedInputStream is = new BufferedInputStream(connection.getInputStream(), 8192);
            // This constructor truncates, so any earlier file with the same name is overwritten.
            FileOutputStream os = new FileOutputStream(activity.getFilesDir() + File.separator + this.fileName);

            byte[] buffer = new byte[1024];
            int count;
            long total = 0;

            while ((count = is.read(buffer)) != -1) {
                total += count;

                if (this.callback != null && size > 0) {
                    // Progress is posted once per chunk of up to 1024 bytes. size is -1 when the
                    // server sends no length, and no percentage is posted then.
                    activity.runOnUiThread(new DownloadProgressRunnable(this.callback, total, size));
                    //notify your listener about progress
                }

                os.write(buffer, 0, count);
            }

            if (this.callback != null) {
                // Success is posted to the UI thread before the output is flushed and closed.
                activity.runOnUiThread(new RunnableDelegate(this.callback));
                //consider download successful
            }

            //close streams when done
            os.flush();
            os.close();
            is.close();

        } catch (IOException e) {
            e.printStackTrace();

            if (this.callback != null) {
                // Failure can come after progress has already been posted, and the partly written
                // file is left in place.
                activity.runOnUiThread(new DownloadErrorRunnable(this.callback, e));
                //consider download failed, return error message
            }
        }
    }
}
