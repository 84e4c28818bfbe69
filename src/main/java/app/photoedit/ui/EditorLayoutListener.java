package app.photoedit.ui;

import android.view.ViewTreeObserver;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorActivity;

public final class EditorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PhotoEditorActivity activity;

    public EditorLayoutListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        // measure the container once, on the first layout pass
        if (activity.firstLayoutPending) {
            // The flag is cleared before any work, so later layout passes skip this block.
            activity.firstLayoutPending = false;
            // Sizes are read here because a view reports 0 width and height until it has been laid
            // out.
            activity.containerWidth = activity.mainFrame.getWidth();
            activity.containerHeight = activity.mainFrame.getHeight();
            // The photo is loaded only after both container dimensions have been stored.
            new Thread(new ThumbnailLoadRunnable(activity)).start();
        }
    }
}
