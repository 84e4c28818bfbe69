package app.editor.panels;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennofen.cutcutphotoeditors.R;

/**
 * Shows the progress of a download of a background or sticker, with a preview image. It closes
 * itself when the progress reaches 100.
 */
public class DownloadDialog extends Dialog {

    public ImageView previewImage;
    public ProgressBar progressBar;
    public TextView progressText;

    public DownloadDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_download);
        previewImage = findViewById(R.id.imgDownloadPreview);
        progressBar = findViewById(R.id.progressDownload);
        progressText = findViewById(R.id.tvDownloadProgress);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
        if (progress >= 100) {
            dismiss();
        }
    }
}
