package app.editor.panels;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the paste and crop screens.
 */
public class BaseActivity extends AppCompatActivity {
}
