package app.editor.panels;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import com.zennofen.cutcutphotoeditors.MainActivity;

/**
 * The close icon of the home screen's creations sheet: clears the dim flag that
 * MainActivity.onClick set on the sheet's window, then closes the sheet.
 */
public class ClearFlagsDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public ClearFlagsDismissListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.dismiss();
    }
}
