// Stand-in for the AdinCube SDK's consent listener.
package com.adincube.sdk;

public interface AdinCubeConsentEventListener {
    void onComplete(AdinCube.UserConsent.Answer answer);
    void onError(String s);
}
