/*
 * Tests the model and storage rules directly: Meteo objects parsed by Gson from JSON literals,
 * WsApi's private testError called by reflection, and MyBddParam on a store with nothing written.
 * The points test alone launches MainActivity, to spend points on its reward page.
 */
package ovh.sauzanaprod.meteocanada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static ovh.sauzanaprod.meteocanada.Ecran.*;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.divers.ExceptionBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ovh.sauzanaprod.objet.Meteo;
import ovh.sauzanaprod.objet.Ville;
import ovh.sauzanaprod.objet.Villes;
import ovh.sauzanaprod.utils.MyBdd;
import ovh.sauzanaprod.utils.MyBddParam;
import ovh.sauzanaprod.utils.WsApi;

/** The rules the weather screens rest on: Meteo's readings, WsApi's error check, the parameter store, the points. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class ReglesTest {
    /**
     * One day in milliseconds, used for dates either side of now and as the length bought with one
     * point.
     */
    static final long JOUR = 24L * 3600 * 1000;
    final Context c = RuntimeEnvironment.getApplication();

    static Meteo meteo(String json) {
        // Gson accepts the unquoted names and single quotes of these literals, and fields missing
        // from the JSON keep their defaults.
        return new Gson().fromJson(json, Meteo.class);
    }

    @Test
    public void meteo_conversionsEnHundredths_etArrondiAuPlusProche() {
        // Temperatures are hundredths of a degree Fahrenheit, rounded to the nearest degree: 7200
        // is 72 °F, (72 − 32) × 5/9 = 22.2, so 22 °C; -450 is -4.5 °F, -20.3 °C, so -20; 3200 is
        // exactly 0.
        Meteo m = meteo("{TEMPERATURE:7200,TEMPERATURE_MAX:7300,TEMPERATURE_RESSENTI:2000,TEMPERATURE_MIN:-450,VENT:1599,CLOUDS:130,MOON_PHASE:12}");
        String degC = c.getString(R.string.degre_celsius);
        assertEquals("22" + degC, m.getTextTemperature(c, "C"));
        assertEquals("72" + c.getString(R.string.degre_farheneit), m.getTextTemperature(c, "F"));
        assertEquals("23" + degC, m.getTextTemperatureMax(c, "C")); // 22.78
        assertEquals(c.getString(R.string.ressenti, "-7" + degC), m.getTextTemperatureRessenti(c, "C")); // -6.67
        assertEquals("-20" + degC, m.getTextTemperatureMin(c, "C"));
        assertEquals(0, meteo("{TEMPERATURE:3200}").getTemperature(c, "C"));
        // VENT is hundredths of a mile per hour: 15.99 × 1.609 rounds to 26 km/h, and 15.99 itself
        // rounds to 16 mph.
        assertEquals("26" + c.getString(R.string.km_h), m.getTextVent(c, "KMH")); // 25.73
        assertEquals("16" + c.getString(R.string.milles_par_heure), m.getTextVent(c, "MPH"));
        // An unknown wind unit gives an empty string, not a fallback.
        assertEquals("", m.getTextVent(c, "KNOTS"));
        // Sun is 100 minus CLOUDS: 30 gives 70, and 130 gives 0, not -30.
        assertEquals("0", m.getTextSun());
        assertEquals("70", meteo("{CLOUDS:30}").getTextSun());
        assertEquals(R.mipmap.moon_phase24, m.getRessourceMoonPhase());
        assertEquals(R.mipmap.moon_phase2, meteo("{MOON_PHASE:96}").getRessourceMoonPhase());
        assertEquals(R.mipmap.moon_phase1, meteo("{MOON_PHASE:101}").getRessourceMoonPhase());
        // Extra text after a known icon name still gets that icon; an unknown name falls back to
        // clear day.
        assertEquals(R.mipmap.partly_cloudy_night, meteo("{ICON:'partly-cloudy-night-x'}").getRessourceIcon());
        assertEquals(R.mipmap.clear_day, meteo("{ICON:'unknown'}").getRessourceIcon());
    }

    @Test
    public void meteo_lecteursDeDates() {
        Meteo m = meteo("{DATE:'2024-06-03 15:00:00',SUNRISE:'2024-06-03 05:07:00',SUNSET:'2024-06-03 20:41:30'}");
        // Times drop the seconds rather than rounding them: 20:41:30 reads 20:41.
        assertEquals("05:07", m.getSunrise(c));
        assertEquals("20:41", m.getSunset(c));
        // In US English the hour is 12-hour with AM or PM, and the day name comes from DATE.
        assertEquals("3 PM", m.getHour(c));
        assertEquals("Monday", m.getLibelleJour(c));
        assertEquals("06", m.getNumMois());
        assertTrue(m.getToday(c).startsWith("Mon, Jun 03 15:00"));
        Meteo vide = meteo("{SUNRISE:'2024-06-03 05:07:00'}");
        // Without DATE these readers give empty strings, getSunrise included although SUNRISE is
        // set.
        assertEquals("", vide.getSunrise(c));
        assertEquals("", vide.getToday(c));
        assertEquals("", vide.getNumMois());

        // Dates are written in the local zone and in the form Meteo parses, so isNuit compares
        // them with the real clock; one day either side keeps each case clear of the current time.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String hier = f.format(new Date(System.currentTimeMillis() - JOUR)), demain = f.format(new Date(System.currentTimeMillis() + JOUR));
        // Day only between a past sunrise and a future sunset; both in the past or both in the
        // future is night.
        assertFalse(meteo("{SUNRISE:'" + hier + "',SUNSET:'" + demain + "'}").isNuit());
        assertTrue(meteo("{SUNRISE:'" + hier + "',SUNSET:'" + hier + "'}").isNuit());
        assertTrue(meteo("{SUNRISE:'" + demain + "',SUNSET:'" + demain + "'}").isNuit());
        // Night overrides the icon's background: clear-day at night gives the night background.
        assertEquals(R.drawable.fond_nuit, meteo("{ICON:'clear-day',SUNRISE:'" + hier + "',SUNSET:'" + hier + "'}").getBackground());
        assertEquals(R.drawable.fond_clair, meteo("{ICON:'clear-day',SUNRISE:'" + hier + "',SUNSET:'" + demain + "'}").getBackground());
    }

    @Test
    public void wsApi_testError_lesBranches() throws Exception {
        WsApi api = new WsApi(c, "test");
        Method m = WsApi.class.getDeclaredMethod("testError", String.class);
        m.setAccessible(true);
        // A body with a result and no error fields returns without throwing; each assertErreur
        // case below must throw.
        m.invoke(api, "{\"VILLES\":[]}");
        // An empty body is a server error without a code.
        assertErreur(api, m, "", "Server Error", -1);
        assertErreur(api, m, "{\"ERROR\":true,\"ERROR_MESSAGE\":\"City not found\",\"ERROR_CODE\":10404}", "City not found", 10404);
        assertErreur(api, m, "{\"ERROR\":true,\"ERROR_CODE\":7}", "", 7); // a code keeps the server's raw message
        // ERROR with neither code nor message gives the app's generic text.
        assertErreur(api, m, "{\"ERROR\":true}", c.getString(R.string.une_erreur_est_survenue), -1);
        // ERROR_MESSAGE alone is enough to throw, without ERROR.
        assertErreur(api, m, "{\"ERROR_MESSAGE\":\"Maintenance\"}", "Maintenance", -1);
    }

    /** code -1: a plain Exception, not an ExceptionBase. */
    static void assertErreur(WsApi api, Method m, String reponse, String message, int code) throws Exception {
        try {
            // Reflection wraps whatever testError throws in InvocationTargetException, so its
            // cause is checked; reaching fail means nothing was thrown.
            m.invoke(api, reponse);
            fail(reponse);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            assertEquals(reponse, message, t.getMessage());
            assertEquals(reponse, code != -1, t instanceof ExceptionBase);
            if (code != -1)
                assertEquals(code, ((ExceptionBase) t).codeCustom);
        }
    }

    @Test
    public void parametres_valeursParDefaut_etMesVilles() {
        MyBdd bdd = new MyBdd(c);
        MyBddParam p = new MyBddParam(bdd.getLink());
        // Defaults on a store with nothing written: no cities, a last city object rather than
        // null, the passed-in units, photo background on, no points and ads shown.
        assertEquals(0, p.getMesVilles().VILLES.length);
        assertEquals("", p.getLastVille().code_pays);
        assertEquals("C", p.getUniteTemperature("C"));
        assertEquals("KMH", p.getUniteVent("KMH"));
        assertTrue(p.hasImageBackground());
        assertEquals(0, p.getPoints());
        assertFalse(p.isAdsRemoved());
        p.setUniteTemperature("F");
        assertEquals("F", p.getUniteTemperature("C")); // the user's choice wins over the response unit

        // Same code_pays as MONTREAL but another name and position: add keeps the first and drops
        // this one, so two cities remain.
        Ville autre = ville("Montreal (old)", MONTREAL.code_pays, 0, 0);
        Villes v = new Villes().add(MONTREAL).add(QUEBEC).add(autre);
        assertEquals(2, v.VILLES.length);
        p.setMesVilles(v);
        // Read back from the store, the saved order is kept.
        v = p.getMesVilles();
        assertEquals("Montréal", v.VILLES[0].locality);
        // remove finds Montréal through autre, which shares only its code_pays with it, so removal
        // matches by that code.
        v.remove(autre);
        assertEquals(1, v.VILLES.length);
        assertEquals("Québec", v.VILLES[0].locality);
        bdd.close();
    }

    @Test
    public void points_depensesSeulementSiAssez_sansPubJusquaLaDate() throws Exception {
        MainActivity a = lancer(MONTREAL);
        MyBddParam p = a.myBddParam;
        p.addPointsRewarded(); // as a completed rewarded video would
        p.addPointsRewarded();
        // The icon is clicked directly rather than through taper, so no wait follows before the
        // reward page is read.
        vue(a, R.id.include_page_view, R.id.iv_no_ads_reward).performClick();
        int page = R.id.include_page_reward;
        assertTrue(a.pageReward.isVisible());
        assertEquals(c.getString(R.string.reward_mes_points, "2"), texte(a, page, R.id.tv_mes_points));
        LinearLayout choix = vue(a, page, R.id.ll_choix);
        // Three ways to spend; the video link and the ad-free label stay hidden, with no video
        // known and no ad-free time yet.
        assertEquals(3, choix.getChildCount());
        assertEquals(View.GONE, vue(a, page, R.id.tv_voir_video).getVisibility());
        assertEquals(View.GONE, vue(a, page, R.id.tv_ads_removed).getVisibility());

        choix.getChildAt(1).findViewById(R.id.tv_spend).performClick(); // 3 points: not enough
        assertEquals(c.getString(R.string.reward_pas_assez), ShadowToast.getTextOfLatestToast());
        // A refused spend leaves both the points and the ad state as they were.
        assertEquals(2, p.getPoints());
        assertFalse(p.isAdsRemoved());

        choix.getChildAt(0).findViewById(R.id.tv_spend).performClick(); // 1 point, 1 day
        assertEquals(1, p.getPoints());
        assertTrue(p.isAdsRemoved());
        long jusqua = p.getAdsRemovedUntil();
        // About now plus one day, with a minute's allowance for the time the test takes.
        assertTrue(Math.abs(jusqua - System.currentTimeMillis() - JOUR) < 60000);
        assertEquals(View.VISIBLE, vue(a, page, R.id.tv_ads_removed).getVisibility());
        assertEquals(c.getString(R.string.reward_mes_points, "1"), texte(a, page, R.id.tv_mes_points));
        choix.getChildAt(0).findViewById(R.id.tv_spend).performClick(); // a second day follows the first
        // The second day is added to the current end, not to now, so the end moves exactly one
        // day.
        assertEquals(jusqua + JOUR, p.getAdsRemovedUntil());
        // With no points left, spendPoints refuses and returns false.
        assertFalse(p.spendPoints(1, 1));

        a.pageReward.hasVideoAvailiable();
        // Once the page is told a video is available, its link shows.
        assertEquals(View.VISIBLE, vue(a, page, R.id.tv_voir_video).getVisibility());
        taper(a, page, R.id.iv_back);
        // The back arrow closes the reward page.
        assertFalse(a.pageReward.isVisible());
    }
}
