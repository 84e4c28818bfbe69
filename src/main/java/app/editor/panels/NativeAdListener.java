package app.editor.panels;

import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.zennofen.cutcutphotoeditors.MainActivity;
import com.zennofen.cutcutphotoeditors.R;

/**
 * Receives the home screen's native ad: keeps it in activity.nativeAd and shows the ad view in
 * activity.adContainer, in place of any earlier one.
 */
public class NativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final MainActivity activity;

    public NativeAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        activity.nativeAd = unifiedNativeAd;
        View adView = activity.getLayoutInflater().inflate(R.layout.native_ad_view, activity.adContainer, false);
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(adView);
    }
}
