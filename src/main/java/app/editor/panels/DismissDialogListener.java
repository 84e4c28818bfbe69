package app.editor.panels;

import android.app.Dialog;
import android.view.View;

import com.zennofen.cutcutphotoeditors.MainActivity;

/**
 * The cancel text of the home screen's photo sheet: closes the sheet.
 */
public class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
