// Stands in for Google Mobile Ads (com.google.android.gms.ads.formats): no native ad is ever
// loaded, so no instance of this exists.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
