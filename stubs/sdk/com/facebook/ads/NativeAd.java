// Stand-in for Facebook Audience Network's NativeAd: plain numbered texts.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class NativeAd implements Ad {
    private static int nbCharges;
    private final String placementId;
    private NativeAdListener listener;
    private int numero;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        AudienceNetworkAds.repondre(this, placementId, listener, () -> numero = ++nbCharges);
    }

    public String getAdvertiserName() {
        return "Advertiser " + numero;
    }

    public String getAdBodyText() {
        return "Placeholder Audience Network ad number " + numero + ".";
    }

    public String getAdCallToAction() {
        return "Learn more";
    }

    /**
     * Always true here, since the text is fixed; in the SDK it depends on the loaded ad.
     */
    public boolean hasCallToAction() {
        return getAdCallToAction() != null;
    }

    // Fills the media and icon views with colour and makes the view report clicks.
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView) {
        // Unlike the SDK, onLoggingImpression is never called.
        mediaView.setBackgroundColor(Color.rgb(153, 204, 255));
        iconView.setBackgroundColor(Color.rgb(51, 102, 204));
        view.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(this); });
    }
}
