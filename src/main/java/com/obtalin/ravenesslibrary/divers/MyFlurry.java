package com.obtalin.ravenesslibrary.divers;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;

public class MyFlurry {
    /**
     * Starts Flurry analytics sessions for this app; an empty key leaves Flurry off.
     */
    public static void initFlurry(Context context, String key) {
        if (key == null || key.equals("")) return;
        // A failure is logged and swallowed, so it does not stop the caller's start-up.
        try {
            new FlurryAgent.Builder()
                    .withLogEnabled(false)
                    .build(context, key);
        } catch (Exception e) {
            Log.e("MY_DEBUG", "MyFlurry.initFlurry: " + e.getMessage());
        }
    }
}
