// Stand-in for the Facebook Audience Network SDK, which is not served here: only what the app calls.
// No ad is served, so loading never makes an ad loaded and the app shows none, as when a real ad
// has not arrived.
package com.facebook.ads;

import android.content.Context;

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

    public void show() {
    }
}
