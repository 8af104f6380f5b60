// Stand-in for AdMob's formats.NativeContentAd: a content ad built from plain values.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public class NativeContentAd extends NativeAd {
    private final String headline, body, callToAction;
    private final NativeAd.Image logo;
    private final List<NativeAd.Image> images;
    private final VideoController videoController;

    /**
     * Built directly from plain values here; the SDK's NativeContentAd is abstract and comes only
     * from a loaded ad.
     */
    public NativeContentAd(String headline, String body, String callToAction, NativeAd.Image logo,
                           List<NativeAd.Image> images, boolean hasVideoContent) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.logo = logo;
        this.images = images;
        this.videoController = new VideoController(hasVideoContent);
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public NativeAd.Image getLogo() {
        return logo;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
