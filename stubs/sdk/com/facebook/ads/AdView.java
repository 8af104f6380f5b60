// Stand-in for Facebook Audience Network's banner AdView: a plain coloured "Ad banner" strip.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(102, 153, 255));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(size.hauteurDp * context.getResources().getDisplayMetrics().density)));
        setOnClickListener(v -> { if (listener != null) listener.onAdClicked(this); });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        AudienceNetworkAds.repondre(this, placementId, listener, () -> setText("Ad banner"));
    }

    // The stand-in loads only when asked, so there is no refresh to stop.
    public void disableAutoRefresh() {
    }
}
