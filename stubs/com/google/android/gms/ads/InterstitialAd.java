// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: only what the app calls.
// No ad is served, so loading never makes an ad loaded and the app shows none, as when a real ad
// has not arrived.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
