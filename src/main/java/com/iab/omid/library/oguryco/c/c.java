/*
 * Gathers the distinct root views of every registered session's view that passes f.c, orders them
 * by the float f.a gives for each, and hands each one to a callback with the delegate given at
 * construction. The list is rebuilt on each traversal, and the per-view JSON always comes from
 * four zeros.
 */
package com.iab.omid.library.oguryco.c;

import android.view.View;

import com.iab.omid.library.oguryco.d.f;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class c implements a {
    private final a delegate;

    public c(a delegate) {
        this.delegate = delegate;
    }

    ArrayList<View> a() {
        ArrayList<View> rootViews = new ArrayList<>();
        com.iab.omid.library.oguryco.b.a registry = com.iab.omid.library.oguryco.b.a.a();
        // A null registry yields an empty list, so the callback is never called.
        if (registry != null) {
            Collection<com.iab.omid.library.oguryco.adsession.a> sessions = registry.c();
            // Identity keys count two root views as one only when they are the same object; the
            // capacity is twice the session count plus three, e.g. 11 for four sessions.
            IdentityHashMap<View, View> seen = new IdentityHashMap<>((sessions.size() * 2) + 3);
            for (com.iab.omid.library.oguryco.adsession.a session : sessions) {
                View adView = session.c();
                if (adView != null && f.c(adView)) {
                    View rootView = adView.getRootView();
                    if (rootView != null && !seen.containsKey(rootView)) {
                        seen.put(rootView, rootView);
                        float zIndex = f.a(rootView);
                        // keep the list sorted by ascending z value
                        int insertIndex = rootViews.size();
                        // The strict comparison places a new view after existing views with an
                        // equal value, so ties keep session order: values [1, 3] plus a new 3
                        // insert at index 2.
                        while (insertIndex > 0 && f.a(rootViews.get(insertIndex - 1)) > zIndex) {
                            insertIndex--;
                        }
                        rootViews.add(insertIndex, rootView);
                    }
                }
            }
        }
        return rootViews;
    }

    @Override
    public void a(View adSessionRootView, JSONObject rootObject, a.a_2 callback, boolean isRootView) {
        Iterator<View> it = a().iterator();
        while (it.hasNext()) {
            // Passes each collected root view with this object's delegate and the incoming object;
            // the incoming view and flag are not read here.
            callback.a(it.next(), delegate, rootObject);
        }
    }

    @Override
    public JSONObject a(View view) {
        // The view argument is not read.
        return com.iab.omid.library.oguryco.d.b.a(0, 0, 0, 0);
    }
}
