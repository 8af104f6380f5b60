/*
 * Robolectric tests that add window roots with chosen z values to the WindowManager, register ad
 * sessions on views in or on those roots, and check the view list, the callback order and the JSON
 * that c returns. Every session made by session() is handed to a.b after each test.
 */
package com.iab.omid.library.oguryco.c;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.iab.omid.library.oguryco.b.a;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<com.iab.omid.library.oguryco.adsession.a> sessions = new ArrayList<>();

    /**
     * Set to true only after all roots are built and their children added, so only the later
     * checks see every root as equal.
     */
    private boolean egales;

    // A window root, once added equal by equals() to any other, so only identity tells them apart.
    private FrameLayout racine(float z) {
        FrameLayout v = new FrameLayout(ctx) {
            @Override
            public boolean equals(Object o) {
                return egales || super.equals(o);
            }

            @Override
            public int hashCode() {
                return egales ? 0 : super.hashCode();
            }
        };
        v.setZ(z);
        // Every root is placed in the window list before any session exists.
        ctx.getSystemService(WindowManager.class).addView(v, new WindowManager.LayoutParams());
        return v;
    }

    private View session(View pub) {
        com.iab.omid.library.oguryco.adsession.a s = new com.iab.omid.library.oguryco.adsession.a(pub);
        sessions.add(s);
        a.a(s);
        return pub;
    }

    @After
    public void fin() {
        for (com.iab.omid.library.oguryco.adsession.a s : sessions) a.b(s);
    }

    @Test
    public void racinesParZ() throws Exception {
        FrameLayout r1 = racine(2), r2 = racine(1), r3 = racine(1), r4 = racine(0), r5 = racine(-1);
        View pub = new View(ctx), cachee = new View(ctx);
        r1.addView(pub);
        r4.addView(cachee);
        cachee.setVisibility(View.INVISIBLE);
        r5.setAlpha(0);
        // From here on all roots compare equal and share hash 0, so assertSame checks identity.
        egales = true;
        session(pub);
        session(r2);
        session(r1);
        session(r3);
        session(cachee);
        session(r5);
        session(new View(ctx));

        c autre = new c(null), proc = new c(autre);
        // The expected roots rise by z (1, 1, 2); r2 comes before r3 at equal z. r4 holds only an
        // invisible view, r5 has alpha 0 and the last session's view is in no window, so none of
        // them appears; r1 is listed once although two sessions point into it.
        View[] attendu = {r2, r3, r1};
        List<View> l = proc.a();
        assertEquals(3, l.size());
        for (int i = 0; i < 3; i++) assertSame(attendu[i], l.get(i));

        JSONObject etat = new JSONObject();
        List<View> vues = new ArrayList<>();
        // The callback must receive autre and the same JSONObject, and its views must arrive in
        // the same order as the list above.
        proc.a(r4, etat, (v, p, o) -> {
            assertSame(autre, p);
            assertSame(etat, o);
            vues.add(v);
        }, true);
        for (int i = 0; i < 3; i++) assertSame(attendu[i], vues.get(i));
        assertEquals("{\"x\":0,\"y\":0,\"width\":0,\"height\":0}", proc.a(r1).toString());
    }

    @Test
    public void sansRegistre() {
        assertNull(a.a());
        assertTrue(new c(null).a().isEmpty());
    }
}
