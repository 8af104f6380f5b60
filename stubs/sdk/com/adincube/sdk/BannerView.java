// Stand-in for the AdinCube SDK's banner view: a plain coloured "Ad banner" strip.
package com.adincube.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class BannerView extends TextView {
    AdinCubeBannerEventListener listener;

    BannerView(Context context, AdinCube.Banner.Size size) {
        super(context);
        setText("Ad banner");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 204, 102));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(size.hauteurDp * context.getResources().getDisplayMetrics().density)));
        setOnClickListener(v -> { if (listener != null) listener.onAdClicked(this); });
    }
}
