/*
 * Holds the shared steps of the MainActivity tests: lancer seeds the parameter store and builds
 * the activity, vue resolves a view inside an included layout, and taper, texte, chercher, lignes
 * and villes all build on vue. Steps that click end with Hote.attendre, so callers read the screen
 * only after the work a tap starts is done.
 */
package ovh.sauzanaprod.meteocanada;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ovh.sauzanaprod.objet.Ville;
import ovh.sauzanaprod.objet.Villes;
import ovh.sauzanaprod.stubs.Hote;
import ovh.sauzanaprod.utils.MyBdd;
import ovh.sauzanaprod.utils.MyBddParam;

/** What the app's tests do as a user: launch with saved cities, tap, type, read the screen. */
public final class Ecran {
    public static final Ville MONTREAL = ville("Montréal", "Montreal_QC_CA", 45.5017, -73.5673);
    static final Ville QUEBEC = ville("Québec", "Quebec_QC_CA", 46.8139, -71.208);

    private Ecran() {
    }

    /**
     * Fills only the fields the tests read; formatted_address is the name plus ", QC, Canada",
     * which is the address line the search test compares.
     */
    static Ville ville(String nom, String code, double lat, double lng) {
        Ville v = new Ville();
        v.locality = nom;
        v.formatted_address = nom + ", QC, Canada";
        v.code_pays = code;
        v.lat = lat;
        v.lng = lng;
        return v;
    }

    /** Saves the cities (the first as last city) as earlier launches would have, then launches. */
    public static MainActivity lancer(Ville... villes) throws Exception {
        Hote.demarrerServeurs();
        // With no cities nothing is written, so the store keeps whatever earlier code in the same
        // test saved there.
        if (villes.length > 0) {
            MyBdd bdd = new MyBdd(RuntimeEnvironment.getApplication());
            MyBddParam p = new MyBddParam(bdd.getLink());
            Villes mes = new Villes();
            for (Ville v : villes)
                mes.add(v);
            p.setMesVilles(mes);
            // The first city is saved as the last one, so lancer(MONTREAL, QUEBEC) stores both in
            // that order with Montréal as the last city.
            p.setLastVille(villes[0]);
            bdd.close();
        }
        // setup() takes the activity through create, start, resume and visible before
        // Hote.attendre runs.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Hote.attendre();
        return a;
    }

    /** A view of one included block, e.g. vue(a, R.id.include_menu_list, R.id.iv_back). */
    @SuppressWarnings("unchecked")
    static <T extends View> T vue(MainActivity a, int bloc, int id) {
        // The block is looked up first because the same child id, such as iv_back, occurs in
        // several included layouts; the cast is unchecked, so a wrong type fails only where the
        // caller uses the view.
        return (T) a.findViewById(bloc).findViewById(id);
    }

    static void taper(MainActivity a, int bloc, int id) {
        vue(a, bloc, id).performClick();
        Hote.attendre();
    }

    static String texte(MainActivity a, int bloc, int id) {
        return ((TextView) vue(a, bloc, id)).getText().toString();
    }

    static void chercher(MainActivity a, String texte) {
        EditText et = vue(a, R.id.include_page_ajouter, R.id.et_search);
        et.setText(texte);
        taper(a, R.id.include_page_ajouter, R.id.iv_search);
    }

    static boolean visible(MainActivity a, int page) {
        return a.findViewById(page).getVisibility() == View.VISIBLE;
    }

    /** Lays the list out and gives its rows. */
    static List<View> lignes(MainActivity a, int bloc, int id) {
        RecyclerView rv = vue(a, bloc, id);
        // Nothing lays the list out under the test, and a RecyclerView has no row views until it
        // is laid out, so it is measured and placed at a set 1000 by 4000 px; only rows fitting
        // that area exist as children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        List<View> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            l.add(rv.getChildAt(i));
        return l;
    }

    /** The city names of the rows. */
    static List<String> villes(MainActivity a, int bloc, int id) {
        List<String> l = new ArrayList<>();
        for (View v : lignes(a, bloc, id))
            l.add(((TextView) v.findViewById(R.id.tv_ville)).getText().toString());
        return l;
    }

    static void seulVisible(MainActivity a, int page) {
        // All five pages are checked, so a page left visible behind another fails too; the message
        // names the page by its resource entry name.
        for (int p : new int[]{R.id.include_page_view, R.id.include_page_ajouter, R.id.include_page_list, R.id.include_page_parametres, R.id.include_page_maps})
            assertEquals("page " + a.getResources().getResourceEntryName(p), p == page, visible(a, p));
    }
}
