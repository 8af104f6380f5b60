// Stand-in for the AdinCube SDK's rewarded video listener.
package com.adincube.sdk;

public interface AdinCubeRewardedEventListener {
    void onAdFetched();
    void onFetchError(String s);
    void onAdShown();
    void onError(String s);
    void onAdCompleted();
}
