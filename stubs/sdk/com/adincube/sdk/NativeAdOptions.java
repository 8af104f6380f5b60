// Stand-in for the AdinCube SDK's native ad options.
package com.adincube.sdk;

public class NativeAdOptions {
    int nbAds = 1;
    boolean iconView, mediaView;

    public static class Builder {
        private final NativeAdOptions options = new NativeAdOptions();

        public Builder withNbAds(int nb) {
            options.nbAds = nb;
            return this;
        }

        public Builder usesIconViewForIcon() {
            options.iconView = true;
            return this;
        }

        public Builder usesMediaViewForCover() {
            options.mediaView = true;
            return this;
        }

        public NativeAdOptions build() {
            return options;
        }
    }
}
