// Stand-in for Facebook Audience Network's InterstitialAd: shown and dismissed at once.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean charge;

    /**
     * The context is dropped here, unlike the SDK's ad, which uses it to open its full-screen
     * display.
     */
    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        AudienceNetworkAds.repondre(this, placementId, listener, () -> charge = true);
    }

    public boolean isAdLoaded() {
        return charge;
    }

    public void destroy() {
        listener = null;
        charge = false;
    }

    public boolean show() {
        if (!charge) return false;
        charge = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }
}
