/*
 * Delivers one progress update to an EditCallback as a whole percentage.
 */
package app.photoedit.ui;

public final class DownloadProgressRunnable implements Runnable {
    public final EditCallback callback;
    public final long downloadedBytes;
    public final int totalBytes;

    public DownloadProgressRunnable(EditCallback callback, long downloadedBytes, int totalBytes) {
        this.callback = callback;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public final void run() {
        // The product is computed as a long before the cast. For example, 512 of 2048 bytes gives
        // 51200 / 2048 = 25. totalBytes must not be zero; DownloadTask posts this only when the
        // length is positive.
        this.callback.onProgress((int) (this.downloadedBytes * 100L / this.totalBytes));
    }
}
