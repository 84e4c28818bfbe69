/*
 * Adapts a callback to Runnable: running it simply calls owner.onFinished.
 */
package app.photoedit.ui;

public final class RunnableDelegate implements Runnable {
    public final EditCallback owner;

    public RunnableDelegate(EditCallback callback) {
        this.owner = callback;
    }

    public final void run() {
        owner.onFinished();
    }
}
