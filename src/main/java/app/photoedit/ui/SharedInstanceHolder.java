/*
 * Lazily created shared instance: getInstance makes it on the first call and returns that same
 * object on every later call.
 */
package app.photoedit.ui;

public class SharedInstanceHolder {

    public static SharedInstanceHolder instance;

    public static SharedInstanceHolder getInstance() {
        if (instance == null) {
            instance = new SharedInstanceHolder();
        }
        return instance;
    }


}
