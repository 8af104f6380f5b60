// Stand-in for the OMID (Ogury build) ad session registry: exists while a session is registered.
package com.iab.omid.library.oguryco.b;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Created on the first add, dropped when a removal empties it; a() may then return null.
 */
public final class a {
    private static a instance;
    private final ArrayList<com.iab.omid.library.oguryco.adsession.a> sessions = new ArrayList<>();

    public static a a() {
        return instance;
    }

    public Collection<com.iab.omid.library.oguryco.adsession.a> c() {
        return Collections.unmodifiableList(sessions);
    }

    public static void a(com.iab.omid.library.oguryco.adsession.a session) {
        if (instance == null) instance = new a();
        instance.sessions.add(session);
    }

    public static void b(com.iab.omid.library.oguryco.adsession.a session) {
        if (instance != null && instance.sessions.remove(session) && instance.sessions.isEmpty()) instance = null;
    }
}
