// Stand-in for the AdinCube SDK's native ad: plain numbered texts.
package com.adincube.sdk;

public class NativeAd {
    final int numero;
    final boolean icone, couverture;
    final AdinCubeNativeEventListener listener;

    NativeAd(int numero, NativeAdOptions options, AdinCubeNativeEventListener listener) {
        this.numero = numero;
        this.icone = options.iconView;
        this.couverture = options.mediaView;
        this.listener = listener;
    }

    public String getTitle() {
        return "Sponsored app " + numero;
    }

    public String getDescription() {
        return "Placeholder native ad number " + numero + ".";
    }

    public String getCallToAction() {
        return "Install";
    }
}
