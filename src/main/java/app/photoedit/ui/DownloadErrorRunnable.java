/*
 * Reports a failed download to an EditCallback. run calls onResult with false and the exception's
 * message, which may be null. DownloadTask posts it to the UI thread.
 */
package app.photoedit.ui;

import java.io.IOException;

public final class DownloadErrorRunnable implements Runnable {
    public final EditCallback callback;
    public final IOException error;

    public DownloadErrorRunnable(EditCallback callback, IOException error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        this.callback.onResult(false, this.error.getMessage());
    }
}
