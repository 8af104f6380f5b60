// Stand-in for the AdinCube SDK's AdChoices view: a small "AdChoices" label.
package com.adincube.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context) {
        super(context);
    }

    public AdChoicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        removeAllViews();
        TextView tv = new TextView(getContext());
        tv.setText("AdChoices");
        tv.setTextSize(10);
        addView(tv);
    }
}
