/*
 * Drives MainActivity through Ecran's steps under US English: first and later launches, search by
 * name and by position, picking a result, the weather view and its refresh, a saved city the
 * server rejects, the city list, settings, the map and the back key. Each test acts, waits with
 * Hote.attendre where work follows, then checks both the views and what a.myBddParam has stored.
 */
package ovh.sauzanaprod.meteocanada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ovh.sauzanaprod.meteocanada.Ecran.*;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import lecho.lib.hellocharts.view.LineChartView;
import ovh.sauzanaprod.objet.UrlMaps;
import ovh.sauzanaprod.objet.Villes;
import ovh.sauzanaprod.stubs.Hote;
import ovh.sauzanaprod.utils.WsApi;
import ovh.sauzanaprod.wrapper.WrapperGetUrlMaps;

/** The weather screens, through MainActivity against the weather API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class MainActivityTest {
    /**
     * Short ids for the add page, the weather page and the weather page's menu block; the page ids
     * serve both as pages for seulVisible and as blocks for vue.
     */
    static final int ADD = R.id.include_page_ajouter, VIEW = R.id.include_page_view, MENU = R.id.include_menu_view;

    @Test
    public void lancement_sansVilleAjout_avecVillesMeteoDeLaDerniere() throws Exception {
        // With no saved city the launch is number 1 and opens on the add page, with focus in the
        // search field and no back arrow.
        MainActivity a = lancer();
        assertEquals(1, a.myBddParam.getNbLaunch());
        seulVisible(a, ADD);
        assertEquals(View.GONE, vue(a, R.id.include_menu_add, R.id.iv_back).getVisibility());
        assertTrue(vue(a, R.id.include_menu_add, R.id.et_search).isFocused());

        // Written through the running activity's store, these survive into the next lancer(),
        // which passes no cities and so overwrites nothing; that launch is number 2 and opens on
        // Montréal, the last city.
        a.myBddParam.setMesVilles(new Villes().add(QUEBEC).add(MONTREAL));
        a.myBddParam.setLastVille(MONTREAL);
        a = lancer();
        assertEquals(2, a.myBddParam.getNbLaunch());
        seulVisible(a, VIEW);
        assertEquals("Montréal", texte(a, VIEW, R.id.tv_nom_ville));
        assertTrue(texte(a, VIEW, R.id.tv_temperature).endsWith(a.getString(R.string.degre_celsius)));
    }

    @Test
    public void rechercheParNom() throws Exception {
        MainActivity a = lancer();
        // An empty query leaves the progress bar hidden.
        chercher(a, "");
        assertEquals(View.GONE, vue(a, ADD, R.id.progressBar).getVisibility());

        EditText et = vue(a, ADD, R.id.et_search);
        et.setText("mont");
        // The keyboard's search action is a second way in, beside the icon that chercher taps; it
        // needs its own wait since taper is not used.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Hote.attendre();
        List<String> noms = villes(a, ADD, R.id.rv_recherche);
        // containsAll rather than equality, so other matches or another order from the server do
        // not fail; the message prints the names received.
        assertTrue(noms.toString(), noms.containsAll(Arrays.asList("Montréal", "Montmagny", "Mont-Tremblant")));
        // The address of the first row is checked, which also requires Montréal to come first.
        TextView adresse = lignes(a, ADD, R.id.rv_recherche).get(0).findViewById(R.id.tv_adresse);
        assertEquals("Montréal, QC, Canada", adresse.getText().toString());

        chercher(a, "m"); // the server refuses a search this short: the list stays
        assertEquals(noms, villes(a, ADD, R.id.rv_recherche));

        // A query with no match shows the no-result label and empties the list.
        chercher(a, "zzz");
        assertEquals(View.VISIBLE, vue(a, ADD, R.id.tv_no_result).getVisibility());
        assertTrue(villes(a, ADD, R.id.rv_recherche).isEmpty());
    }

    @Test
    public void ajoutParPosition() throws Exception {
        MainActivity a = lancer();
        ShadowLocationManager gps = shadowOf(a.getSystemService(LocationManager.class));
        // With both providers off, the location icon opens the system location settings instead of
        // searching.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        taper(a, R.id.include_menu_add, R.id.iv_location);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        gps.setLocationEnabled(true);
        // Location on with the network provider, but no permission held yet: the icon asks for it
        // under REQUEST_PERMISSION_GPS_ADD_VILLE.
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        taper(a, R.id.include_menu_add, R.id.iv_location);
        assertEquals(MainActivity.REQUEST_PERMISSION_GPS_ADD_VILLE, shadowOf(a).getLastRequestedPermission().requestCode);

        // approximate position granted alone, GPS off, no fix yet: "position unknown", then the
        // first network update is searched
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // The grant is made on the shadow application as well as passed in the results, so the
        // activity's own permission checks agree with the callback.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        a.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(a.getString(R.string.position_inconnue), ShadowToast.getTextOfLatestToast());
        Location reseau = position(46.81, -71.21);
        reseau.setProvider(LocationManager.NETWORK_PROVIDER);
        // This network update answers the search left waiting after the toast; 46.81, -71.21 comes
        // back with Québec first.
        gps.simulateLocation(reseau);
        Hote.attendre();
        assertEquals("Québec", villes(a, ADD, R.id.rv_recherche).get(0));

        // with a known fix the icon searches at once, and leaves no listener behind
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Every provider reports the same last position, so whichever one the activity reads, it
        // searches 44.65, -63.57.
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER})
            gps.setLastKnownLocation(p, position(44.65, -63.57));
        taper(a, R.id.include_menu_add, R.id.iv_location);
        assertEquals("Halifax", villes(a, ADD, R.id.rv_recherche).get(0));
        // Zero listeners covers the earlier network search as well as this one.
        assertEquals(0, gps.getLocationUpdateListeners().size());
    }

    /**
     * Builds a GPS position stamped with the current time; callers that need another provider set
     * it afterwards, as reseau does.
     */
    static Location position(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    @Test
    public void choisirUnResultat() throws Exception {
        MainActivity a = lancer();
        // An uppercase query without accents still puts Québec first.
        chercher(a, "QUEBEC");
        lignes(a, ADD, R.id.rv_recherche).get(0).performClick();
        Hote.attendre();
        seulVisible(a, VIEW);
        assertEquals("Québec", texte(a, VIEW, R.id.tv_nom_ville));
        // Picking a result stores it as the first saved city and as the last city, then clears the
        // search text.
        assertEquals("Quebec_QC_CA", a.myBddParam.getMesVilles().VILLES[0].code_pays);
        assertEquals("Quebec_QC_CA", a.myBddParam.getLastVille().code_pays);
        assertEquals("", texte(a, ADD, R.id.et_search));
    }

    @Test
    public void vueMeteo_puisRafraichirSansPhoto() throws Exception {
        MainActivity a = lancer(MONTREAL);
        // Readings come from the server, so their forms are checked rather than their values:
        // temperatures an optional minus and digits, wind and UV whole numbers, humidity and
        // precipitation percentages, sunrise and sunset as HH:mm.
        assertTrue(texte(a, VIEW, R.id.tv_temperature).matches("-?\\d+" + a.getString(R.string.degre_celsius)));
        assertTrue(texte(a, VIEW, R.id.tv_temperature_ressenti).contains(a.getString(R.string.degre_celsius)));
        assertTrue(texte(a, VIEW, R.id.tv_val_wind).matches("\\d+" + a.getString(R.string.km_h)));
        assertTrue(texte(a, VIEW, R.id.tv_val_humidity).matches("\\d+%"));
        assertTrue(texte(a, VIEW, R.id.tv_val_precipitation).matches("\\d+%"));
        assertTrue(texte(a, VIEW, R.id.tv_val_indice_uv).matches("\\d+"));
        assertTrue(texte(a, VIEW, R.id.tv_val_sunrise).matches("\\d\\d:\\d\\d"));
        assertTrue(texte(a, VIEW, R.id.tv_val_sunset).matches("\\d\\d:\\d\\d"));
        assertFalse(texte(a, VIEW, R.id.tv_libelle_temps).equals("-"));
        // Seven daily rows, 24 hourly rows, and a chart line with one point per hour.
        assertEquals(7, ((LinearLayout) vue(a, VIEW, R.id.ll_dailies)).getChildCount());
        assertEquals(24, ((LinearLayout) vue(a, VIEW, R.id.ll_details)).getChildCount());
        assertEquals(24, ((LineChartView) vue(a, VIEW, R.id.graph)).getLineChartData().getLines().get(0).getValues().size());
        // With the photo background on, the filter behind the readings is not a plain colour, and
        // the main layout has a background.
        assertFalse(vue(a, VIEW, R.id.ll_filtre1).getBackground() instanceof ColorDrawable);
        assertNotNull(a.findViewById(R.id.rl_main).getBackground());

        // pull to refresh, after switching the photo background off; the pull's end calls the
        // listener once its animation is drawn, which Robolectric does not draw, so it is called here
        a.myBddParam.setImageBackground(false);
        SwipeRefreshLayout swipe = vue(a, VIEW, R.id.swipe);
        // The listener is private to SwipeRefreshLayout, so it is read by reflection under its
        // field name mListener, which must exist in the library on the classpath.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        // Refreshing stays on until the reload ends; after Hote.attendre it is off and the colour
        // filter is in place.
        assertTrue(swipe.isRefreshing());
        Hote.attendre();
        assertTrue(vue(a, VIEW, R.id.ll_filtre1).getBackground() instanceof ColorDrawable);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void villeInconnue_retireeEtRecherchee() throws Exception {
        // The server rejects this saved code: launch shows its message as a toast, removes the
        // city, goes to the add page and searches the city's name, which finds Montréal.
        MainActivity a = lancer(ville("Montreal", "Montreal_XX_CA", 45.5, -73.5));
        assertEquals("City not found", ShadowToast.getTextOfLatestToast());
        seulVisible(a, ADD);
        assertEquals(0, a.myBddParam.getMesVilles().VILLES.length);
        assertEquals("Montreal", texte(a, ADD, R.id.et_search));
        assertEquals("Montréal", villes(a, ADD, R.id.rv_recherche).get(0));
    }

    @Test
    public void listeDesVilles() throws Exception {
        MainActivity a = lancer(MONTREAL, QUEBEC);
        taper(a, MENU, R.id.tv_villes);
        seulVisible(a, R.id.include_page_list);
        assertEquals(Arrays.asList("Montréal", "Québec"), villes(a, R.id.include_page_list, R.id.rv_list));
        // Opening a row shows that city and stores it as the last city.
        lignes(a, R.id.include_page_list, R.id.rv_list).get(1).performClick();
        Hote.attendre();
        seulVisible(a, VIEW);
        assertEquals("Québec", texte(a, VIEW, R.id.tv_nom_ville));
        assertEquals("Quebec_QC_CA", a.myBddParam.getLastVille().code_pays);

        taper(a, MENU, R.id.tv_villes);
        // The bin icon removes Montréal from both the list and the store straight away, with no
        // wait.
        lignes(a, R.id.include_page_list, R.id.rv_list).get(0).findViewById(R.id.iv_poubelle).performClick();
        assertEquals(Arrays.asList("Québec"), villes(a, R.id.include_page_list, R.id.rv_list));
        assertEquals(1, a.myBddParam.getMesVilles().VILLES.length);
        // From the list, add opens the add page; the two back arrows and the list in between end
        // on the weather view.
        taper(a, R.id.include_menu_list, R.id.tv_ajouter);
        seulVisible(a, ADD);
        taper(a, R.id.include_menu_add, R.id.iv_back);
        taper(a, MENU, R.id.tv_villes);
        taper(a, R.id.include_menu_list, R.id.iv_back);
        seulVisible(a, VIEW);
    }

    @Test
    public void parametres_unitesEtFond() throws Exception {
        MainActivity a = lancer(MONTREAL);
        taper(a, MENU, R.id.iv_more);
        // The tests pick a spinner entry by clicking the view its adapter builds for that
        // position; entry 0 opens the settings page.
        Spinner more = vue(a, MENU, R.id.sn_more);
        more.getAdapter().getView(0, null, more).performClick();
        Hote.attendre();
        int page = R.id.include_page_parametres;
        seulVisible(a, page);
        assertEquals(a.getString(R.string.param_celsius), texte(a, page, R.id.tv_val_temperature));
        // Entry 1 of each setting selects Fahrenheit, miles per hour and a plain colour, as the
        // labels and stored values below show.
        choisir(a, R.id.ll_temperature, R.id.sn_temperature, 1);
        choisir(a, R.id.ll_vent, R.id.sn_vent, 1);
        choisir(a, R.id.ll_background, R.id.sn_background, 1);
        assertEquals(a.getString(R.string.param_fahrenheit), texte(a, page, R.id.tv_val_temperature));
        assertEquals(a.getString(R.string.param_mph), texte(a, page, R.id.tv_val_vent));
        assertEquals(a.getString(R.string.param_couleur), texte(a, page, R.id.tv_val_background));
        // The argument is a fallback unit; a stored choice is returned instead of it.
        assertEquals("F", a.myBddParam.getUniteTemperature("C"));
        assertEquals("MPH", a.myBddParam.getUniteVent("KMH"));
        assertFalse(a.myBddParam.hasImageBackground());

        taper(a, R.id.include_menu_parametres, R.id.iv_back);
        seulVisible(a, VIEW);
        // Back on the weather view, the new units and the colour background already apply.
        assertTrue(texte(a, VIEW, R.id.tv_temperature).endsWith(a.getString(R.string.degre_farheneit)));
        assertTrue(texte(a, VIEW, R.id.tv_val_wind).endsWith(a.getString(R.string.milles_par_heure)));
        assertTrue(vue(a, VIEW, R.id.ll_filtre1).getBackground() instanceof ColorDrawable);
    }

    /** Taps the setting's row, which opens its list, then the entry. */
    static void choisir(MainActivity a, int ligne, int spinner, int i) {
        taper(a, R.id.include_page_parametres, ligne);
        Spinner sn = vue(a, R.id.include_page_parametres, spinner);
        // No wait follows the entry click; the caller reads the settings straight after.
        sn.getAdapter().getView(i, null, sn).performClick();
    }

    @Test
    public void carteCentreeSurLaVille() throws Exception {
        MainActivity a = lancer(MONTREAL);
        taper(a, MENU, R.id.iv_maps);
        seulVisible(a, R.id.include_page_maps);
        WebView wv = vue(a, R.id.include_page_maps, R.id.wv_maps);
        // The map page loads the API's maps address for the city's own coordinates, on the port
        // Hote.meteo listens on.
        assertEquals("http://127.0.0.1:" + Hote.meteo.getPort() + "/api/maps?lat=45.5017&lng=-73.5673", shadowOf(wv).getLastLoadedUrl());
        taper(a, R.id.include_page_maps, R.id.iv_back);
        seulVisible(a, VIEW);

        // an error of the API hands its code on to the listener
        String url = System.getProperty("url_api");
        // The API base points at an unknown path only while the wrapper and its WsApi are built
        // and is restored at once, so the later execute still uses the unknown path while other
        // code sees the original value.
        System.setProperty("url_api", url + "inconnu/");
        WrapperGetUrlMaps w = new WrapperGetUrlMaps(new WsApi(a, "test"));
        System.setProperty("url_api", url);
        // A one-element array lets the anonymous listener hand back the code, since a captured
        // local must be effectively final.
        int[] code = {0};
        w.setOnEventListenerCall(new WrapperGetUrlMaps.OnEventDataReceived() {
            public void OnGetData(UrlMaps root) {
            }

            public void OnError(String message, int codeCustom) {
                code[0] = codeCustom;
            }
        });
        w.execute("1");
        Hote.attendre();
        // The HTTP 404 for the unknown path reaches OnError as codeCustom.
        assertEquals(404, code[0]);
    }

    @Test
    public void retour_pageParPage() throws Exception {
        MainActivity a = lancer();
        a.onBackPressed(); // add page, no city: leaves
        assertTrue(a.isFinishing());

        a = lancer(MONTREAL);
        // Each of these menu entries opens a page that back closes, returning to the weather view.
        for (int[] menu : new int[][]{{MENU, R.id.tv_villes}, {MENU, R.id.tv_ajouter}, {MENU, R.id.iv_maps}}) {
            taper(a, menu[0], menu[1]);
            a.onBackPressed();
            seulVisible(a, VIEW);
        }
        Spinner more = vue(a, MENU, R.id.sn_more);
        // The settings page, entry 0 of the more menu, also goes back to the view.
        more.getAdapter().getView(0, null, more).performClick();
        a.onBackPressed();
        seulVisible(a, VIEW);

        taper(a, MENU, R.id.iv_no_ads_reward);
        a.onBackPressed(); // the reward page, over the view, closes first
        assertFalse(a.pageReward.isVisible());
        assertFalse(a.isFinishing());
        seulVisible(a, VIEW);

        taper(a, MENU, R.id.tv_villes);
        // Emptied behind the open list, the store leaves back no city to show.
        a.myBddParam.setMesVilles(new Villes()); // list with no city left: leaves
        a.onBackPressed();
        assertTrue(a.isFinishing());

        a = lancer(MONTREAL);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
