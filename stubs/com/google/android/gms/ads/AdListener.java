// Stands in for Google Mobile Ads (com.google.android.gms.ads): the stand-in never loads an ad, so
// nothing ever calls these.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
