/*
 * Receives the surface-created callback of ImageGLSurfaceView for the photo editor activity it
 * holds; the handler is empty, so surface creation triggers nothing here.
 */
package app.photoedit.ui;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

import org.wysaid.view.ImageGLSurfaceView;

public final class EditorGLListener implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    public final PhotoEditorActivity activity;

    public EditorGLListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated() {
    }
}
