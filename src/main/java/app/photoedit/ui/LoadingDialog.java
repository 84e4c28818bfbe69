/*
 * Wraps a layout holding a title and a progress bar in a Dialog, and sends setTitle and
 * setProgress straight to those two views.
 */
package app.photoedit.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennofen.cutcutphotoeditors.R;

/**
 * Shows what is being downloaded and how far the download has come, in percent.
 */
public class LoadingDialog extends Dialog {
    public TextView titleText;
    public ProgressBar progressBar;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        titleText = findViewById(R.id.tvLoadingTitle);
        progressBar = findViewById(R.id.progressLoading);
    }

    /**
     * Overridden so the title lands in the layout's own text view rather than the window's title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setProgress(int percent) {
        progressBar.setProgress(percent);
    }
}
