/*
 * Callbacks for an edit's completion, percent progress, reset and a success-with-message result.
 */
package app.photoedit.ui;

public interface EditCallback {
    void onFinished();
    void onProgress(int percent);
    void onReset();
    void onResult(boolean success, String message);
}
