/*
 * Callback for start, integer progress, a success-or-failure result with message, and finish.
 */
package app.editor.panels;

public interface EditCallback {

    void onResult(boolean success, String message);

    void onFinished();

    void onStart();

    void onProgress(int progress);
}
