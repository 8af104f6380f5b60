// Stand-in for the AdinCube SDK's native media view: a coloured cover when the ad has one.
package com.adincube.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdMediaView extends FrameLayout {
    public NativeAdMediaView(Context context) {
        super(context);
    }

    public NativeAdMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        setBackgroundColor(ad.couverture ? Color.rgb(153, 204, 153) : Color.TRANSPARENT);
    }
}
