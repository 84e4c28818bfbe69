package app.editor.panels;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.zennofen.cutcutphotoeditors.R;

public class ErrorToastTask implements Runnable{
    public final Activity activity;
    @Override
    @SuppressLint("WrongConstant")
    public void run() {
        // Shows the error string as a short toast, since 0 is Toast.LENGTH_SHORT. This must run on
        // a thread with a Looper.
        Toast.makeText(activity, activity.getResources().getString(R.string.error), 0).show();
    }

    public ErrorToastTask(EraserTask.EraserCallback callback, Activity activity) {
        this.activity=activity;
    }
}
