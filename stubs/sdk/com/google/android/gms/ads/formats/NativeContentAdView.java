// Stand-in for AdMob's formats.NativeContentAdView: holds the asset views of a content ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {
    View headlineView, bodyView, callToActionView, imageView, logoView;
    MediaView mediaView;
    NativeAd nativeAd;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View v) {
        headlineView = v;
    }

    public void setBodyView(View v) {
        bodyView = v;
    }

    public void setCallToActionView(View v) {
        callToActionView = v;
    }

    public void setImageView(View v) {
        imageView = v;
    }

    public void setLogoView(View v) {
        logoView = v;
    }

    public void setMediaView(MediaView v) {
        mediaView = v;
    }

    // The media view shows a coloured placeholder when the ad has a video.
    public void setNativeAd(NativeAd ad) {
        // Only stores the ad and colours the media view; the SDK's view also registers its asset
        // views to track clicks and impressions.
        nativeAd = ad;
        if (mediaView != null && ad instanceof NativeContentAd)
            mediaView.setBackgroundColor(((NativeContentAd) ad).getVideoController().hasVideoContent()
                    ? Color.rgb(204, 153, 255) : Color.TRANSPARENT);
    }
}
