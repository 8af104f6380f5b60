// Stand-in for the OMID (Ogury build) node processor interface that c.c implements.
package com.iab.omid.library.oguryco.c;

import android.view.View;

import org.json.JSONObject;

public interface a {
    // The state of a view.
    JSONObject a(View view);

    // Walks the children of a view, handing each to the callback.
    void a(View view, JSONObject state, a_2 callback, boolean isRootView);

    interface a_2 {
        void a(View child, a processor, JSONObject parentState);
    }
}
