/*
 * Base activity that stores the simple name of its concrete subclass in a static field on every
 * onCreate.
 */
package app.photoedit.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseLoggingActivity extends AppCompatActivity {
    public static String simpleName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is static, so it holds the name of whichever subclass instance was created
        // most recently.
        simpleName = getClass().getSimpleName();
    }

    public void logItemSelection(String id, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", id);
        bundle.putString("item_name", name);
    }
}
