// Stand-in for the OMID (Ogury build) ad session: holds its ad view weakly.
package com.iab.omid.library.oguryco.adsession;

import android.view.View;

import java.lang.ref.WeakReference;

public class a {
    private final WeakReference<View> adView;

    public a(View adView) {
        this.adView = new WeakReference<>(adView);
    }

    public View c() {
        return adView.get();
    }
}
