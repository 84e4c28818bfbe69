/*
 * Dismiss listener that passes the whole results array, not only its first element, to
 * activity.showBitmap once the dialog closes; it keeps the array reference, so whatever was
 * written into it before dismissal is what showBitmap receives.
 */
package app.editor.panels;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.zennofen.cutcutphotoeditors.Activity_Smooth_Corner;

public class ResultDismissListener implements DialogInterface.OnDismissListener {

    public final Activity_Smooth_Corner activity;
    public final Bitmap[] results;

    public ResultDismissListener(Activity_Smooth_Corner activity, Bitmap[] results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // handle bitmap result.

       activity. showBitmap(results);

    }
}
