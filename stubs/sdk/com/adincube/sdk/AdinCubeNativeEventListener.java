// Stand-in for the AdinCube SDK's native ad listener.
package com.adincube.sdk;

import java.util.List;

public interface AdinCubeNativeEventListener {
    void onAdLoaded(List<NativeAd> nativeAds);
    void onLoadError(String s);
    void onAdClicked(NativeAd nativeAd);
}
