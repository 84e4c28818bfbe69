package app.photoedit.ui;

public class PreloadRunnable implements Runnable {
    public final BackgroundFragment owner;
    public PreloadRunnable(BackgroundFragment f) { owner = f; }
    @Override
    public void run() {
        // Runs on its own thread; the returned instance is dropped, only the call matters.
        SharedInstanceHolder.getInstance();
    }
}
