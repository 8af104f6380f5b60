// Stand-in for the OMID (Ogury build) view utilities.
package com.iab.omid.library.oguryco.d;

import android.view.View;

public final class f {
    // Visible: shown (attached, VISIBLE up to the root) and not fully transparent on the way up.
    public static boolean c(View view) {
        if (!view.isShown()) return false;
        for (Object v = view; v instanceof View; v = ((View) v).getParent())
            if (((View) v).getAlpha() <= 0f) return false;
        return true;
    }

    public static float a(View view) {
        return view.getZ();
    }
}
