package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in (stubs/) for the Audience Network interstitial. No ad service is reached: loading does
 * nothing and no ad is ever loaded, so there is never one to show.
 */
public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }
}
