// Stand-in for Facebook Audience Network's AudienceNetworkAds: loads answer on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    static boolean initialise;

    public static void initialize(Context context) {
        initialise = true;
    }

    // The stand-in runs in the app's own process.
    public static boolean isInAdsProcess(Context context) {
        return false;
    }

    // Posts the answer of a load: an error before initialize or without placement id, else the
    // placeholder ad (charge runs first, so the ad is ready when onAdLoaded comes).
    static void repondre(Ad ad, String placementId, AdListener l, Runnable charge) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            if (!initialise) l.onError(ad, new AdError("Audience Network is not initialized"));
            else if (placementId == null || placementId.isEmpty()) l.onError(ad, new AdError("Invalid placement id"));
            else {
                charge.run();
                l.onAdLoaded(ad);
            }
        });
    }
}
