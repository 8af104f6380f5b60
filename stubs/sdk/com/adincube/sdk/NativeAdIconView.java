// Stand-in for the AdinCube SDK's native icon view: a coloured square when the ad has an icon.
package com.adincube.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NativeAdIconView extends ImageView {
    public NativeAdIconView(Context context) {
        super(context);
    }

    public NativeAdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        setBackgroundColor(ad.icone ? Color.rgb(102, 153, 255) : Color.TRANSPARENT);
    }
}
