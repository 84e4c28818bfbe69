package app.editor.panels;

import android.app.Activity;
import android.widget.Toast;

import com.zennofen.cutcutphotoeditors.R;

public class ErrorToastTask implements Runnable{
    public final Activity activity;
    @Override
    public void run() {
        // Shows the error string as a short toast. This must run on a thread with a Looper.
        Toast.makeText(activity, activity.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
    }

    public ErrorToastTask(EraserTask.EraserCallback callback, Activity activity) {
        this.activity=activity;
    }
}
