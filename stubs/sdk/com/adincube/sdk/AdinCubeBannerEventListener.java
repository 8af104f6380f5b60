// Stand-in for the AdinCube SDK's banner listener.
package com.adincube.sdk;

public interface AdinCubeBannerEventListener {
    void onAdLoaded(BannerView bannerView);
    void onLoadError(BannerView bannerView, String s);
    void onAdClicked(BannerView bannerView);
    void onError(BannerView bannerView, String s);
    void onAdShown(BannerView bannerView);
}
