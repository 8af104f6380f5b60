package com.obtalin.ravenesslibrary.gestionapp.mediation;

import android.view.View;

import com.obtalin.ravenesslibrary.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ovh.sauzanaprod.meteocanada.Ecran;
import ovh.sauzanaprod.meteocanada.MainActivity;
import ovh.sauzanaprod.stubs.Hote;

/**
 * Test help: the app launched as a user starts it, against the stand-in servers, with settings a
 * test overrides (undone by nettoyer), and the events the mediations send, recorded.
 */
public class Appli {
    /**
     * Static, so keys persist across tests until nettoyer runs; a Set keeps each key once however
     * often it was changed.
     */
    static final Set<String> modifies = new HashSet<>();

    public static void param(String cle, Object valeur) throws Exception {
        // The servers are started here, so a setting can be changed before the first launch.
        Hote.demarrerServeurs();
        Hote.gestion.setParam(cle, valeur);
        modifies.add(cle);
    }

    public static void nettoyer() {
        // Passing null for a key undoes that test's override of it.
        for (String cle : modifies) Hote.gestion.setParam(cle, null);
        modifies.clear();
    }

    public static MainActivity lancer() throws Exception {
        return Ecran.lancer();
    }

    /**
     * Launched with the consent pages answered "accept"; ads start on that answer.
     */
    public static MainActivity lancerAccepte() throws Exception {
        return accepter(lancer());
    }

    static MainActivity accepter(MainActivity a) {
        // Fails at once when the consent page is not shown, instead of clicking a hidden button.
        if (!visible(a, R.id.include_block_rgpd_page_1)) throw new AssertionError("no consent page");
        clic(a, R.id.include_block_rgpd_page_1, R.id.bt_grpd_accept);
        return a;
    }

    /**
     * Saves a city first, so the launch opens the weather view (where the natives show).
     */
    public static MainActivity lancerAvecVille() throws Exception {
        return accepter(Ecran.lancer(Ecran.MONTREAL));
    }

    public static void clic(MainActivity a, int bloc, int bouton) {
        a.findViewById(bloc).findViewById(bouton).performClick();
        Hote.attendre();
    }

    public static boolean visible(MainActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Each event as "mediation index:method", "+loading" when the loading page is up then.
     */
    public static List<String> espionner(final GestionPub gp) {
        final List<String> evts = new ArrayList<>();
        // Only the mediations present now are spied on; any added later are not recorded.
        for (int i = 0; i < gp.mediations.size(); i++) {
            final Mediation m = gp.mediations.get(i);
            // The original listener is kept and still called, so the app behaves the same with the
            // spy in place.
            final Mediation.OnEvent orig = m.onEvent;
            // Copied into a final local because the lambda cannot capture i, which changes.
            final int n = i;
            m.setOnEvent((Mediation.OnEvent) Proxy.newProxyInstance(Mediation.OnEvent.class.getClassLoader(),
                    new Class[]{Mediation.OnEvent.class}, (p, meth, args) -> {
                        // Visibility is checked as each event fires, so "+loading" marks events
                        // that happened under the loading page.
                        evts.add(n + ":" + meth.getName() + (gp.myLoading != null && gp.myLoading.isVisible() ? "+loading" : ""));
                        return meth.invoke(orig, args);
                    }));
        }
        return evts;
    }
}
