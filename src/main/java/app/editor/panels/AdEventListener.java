package app.editor.panels;

import com.google.android.gms.ads.AdListener;
import com.zennofen.cutcutphotoeditors.MainActivity;

/**
 * Ad events of the home screen's native ad loader. A failed load leaves the container as it is.
 */
public class AdEventListener extends AdListener {

    public AdEventListener(MainActivity activity) {
    }
}
