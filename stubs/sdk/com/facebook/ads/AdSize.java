// Stand-in for Facebook Audience Network's AdSize.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50), BANNER_HEIGHT_90(90);
    final int hauteurDp;

    AdSize(int hauteurDp) {
        this.hauteurDp = hauteurDp;
    }
}
