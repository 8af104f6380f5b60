// Stand-in for Facebook Audience Network's Ad (the served 5.8.0 cannot load its dex on the JVM).
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
