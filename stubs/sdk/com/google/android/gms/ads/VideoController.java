// Stand-in for AdMob's VideoController (com.google.android.gms.ads).
package com.google.android.gms.ads;

public class VideoController {
    private final boolean video;

    public VideoController(boolean hasVideoContent) {
        // Only holds a flag fixed here; the SDK's controller also plays, pauses and mutes the
        // video.
        this.video = hasVideoContent;
    }

    public boolean hasVideoContent() {
        return video;
    }
}
