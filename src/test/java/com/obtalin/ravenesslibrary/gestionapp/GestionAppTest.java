/*
 * Launches MainActivity through the Appli helpers, with server parameters overridden per test, and
 * checks the consent pages, launch loading, rating, forced update, banner, interstitials, natives
 * and the rewarded video. fin undoes every param() override and turns off the rewarded video, so
 * each test starts from the same settings.
 */
package com.obtalin.ravenesslibrary.gestionapp;

import static com.obtalin.ravenesslibrary.gestionapp.mediation.Appli.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adincube.sdk.AdinCube;
import com.obtalin.ravenesslibrary.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import ovh.sauzanaprod.meteocanada.MainActivity;
import ovh.sauzanaprod.stubs.Hote;

/**
 * The app-management flow and the ads as the app runs them: MainActivity against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class GestionAppTest {
    @After
    public void fin() {
        nettoyer();
        AdinCube.Rewarded.setVideoAvailableForTest(false);
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    static String texte(ViewGroup v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void parametresRecus() throws Exception {
        // With rewards on, the no-ads reward icon is shown on the page.
        param("REWARD_ACTIVATE", true);
        MainActivity a = lancer();
        // The key comes from the parameters the app received at launch.
        assertEquals("stub-adincube-key", a.gestionApp.param.ADINCUBE_APP_KEY);
        assertTrue(visible(a, R.id.iv_no_ads_reward));
    }

    @Test
    public void consentementAdinCube() throws Exception {
        // With ADINCUBE_GRPD the app shows none of its own consent pages; the dialog's positive
        // button both accepts and marks the popup as shown.
        param("ADINCUBE_GRPD", true);
        MainActivity a = lancer();
        // No pages of our own: AdinCube asks.
        assertFalse(visible(a, R.id.include_block_rgpd_page_1));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // As in Appli.clic, Hote.attendre follows the click before the flags are read.
        Hote.attendre();
        assertTrue(a.myBddParam.isGrpdAccepted());
        assertTrue(a.myBddParam.isGrpdPopupDisplayed());
    }

    @Test
    public void chargementNotationMiseAJour() throws Exception {
        // With 2, the first launch shows no rating dialog and the second one does.
        param("RATING_NB_LAUNCH", 2);
        MainActivity a = lancer();
        // Consent given: the loading page waits for the launch interstitial, gone once it came.
        a.findViewById(R.id.include_block_rgpd_page_1).findViewById(R.id.bt_grpd_accept).performClick();
        assertTrue(visible(a, R.id.include_page_loading));
        Hote.attendre();
        assertFalse(visible(a, R.id.include_page_loading));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Second launch: the rating is due.
        a = lancer();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Hote.attendre();
        Intent i = shadowOf(a).getNextStartedActivity();
        // Accepting the rating opens an activity whose address ends with the rate path for this
        // package.
        assertTrue(i.getDataString().endsWith("/api/rate/ovh.sauzanaprod.meteocanada"));

        // Too old a version: only the update page.
        param("UPDATE_APP_FORCE_VERSION", 2);
        // Without the reset, the rating dialog from the previous launch would still be the latest
        // one.
        ShadowAlertDialog.reset();
        a = lancer();
        assertTrue(visible(a, R.id.include_block_page_update_app));
        assertEquals("A new version is out", texte((ViewGroup) a.findViewById(R.id.include_block_page_update_app), R.id.tv_update_titre));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.main_ad)).getChildCount());
    }

    @Test
    public void banniere() throws Exception {
        MainActivity a = lancerAccepte();
        ViewGroup ad = a.findViewById(R.id.main_ad);
        assertEquals(1, ad.getChildCount());
        // After consent exactly one child, an AdinCube BannerView, sits in main_ad.
        assertTrue(ad.getChildAt(0) instanceof com.adincube.sdk.BannerView);

        // 86400000 ms is one day, so ads are off on the next launch and main_ad stays empty.
        a.myBddParam.setAdsRemovedUntil(System.currentTimeMillis() + 86400000L);
        a = lancer();
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.main_ad)).getChildCount());
    }

    @Test
    public void interstitiels() throws Exception {
        param("INTER_NB_ACTIONS", 2);
        MainActivity a = lancer();
        a.findViewById(R.id.include_block_rgpd_page_1).findViewById(R.id.bt_grpd_accept).performClick();
        // espionner is attached right after the accept click and before Hote.attendre, so the
        // launch interstitial event is recorded.
        List<String> evts = espionner(a.gestionApp.gestionPub);
        Hote.attendre();
        assertEquals(1, evts.stream().filter(e -> e.equals("0:onInterDisplayedAtLaunch")).count());
        // Two actions (list, back): one more interstitial.
        a.findViewById(R.id.include_page_view).findViewById(R.id.tv_villes).performClick();
        a.findViewById(R.id.include_menu_list).findViewById(R.id.iv_back).performClick();
        Hote.attendre();
        // equals() leaves out "0:onInterDisplayedAtLaunch", so this count covers only the
        // interstitials shown after actions.
        assertEquals(2, evts.stream().filter(e -> e.equals("0:onInterDisplayed")).count());
    }

    @Test
    public void natives() throws Exception {
        param("NATIVE_NB_ACTIONS", 1);
        // Read before launch so the assertion checks that exactly one impression call is added.
        int vues = Hote.gestion.getNbAppels("campagne/impression/1");
        MainActivity a = lancerAvecVille();
        ViewGroup ll = a.findViewById(R.id.ll_native_ads);
        // First the promotion campaign, its impression sent once.
        assertEquals("Tide tables", texte(ll, R.id.tv_titre));
        assertEquals(vues + 1, Hote.gestion.getNbAppels("campagne/impression/1"));
        // An action later, AdinCube's native.
        a.findViewById(R.id.include_page_view).findViewById(R.id.tv_villes).performClick();
        Hote.attendre();
        // NATIVE_NB_ACTIONS 1: a single action brings the AdinCube native, whose title lies inside
        // ll_vide.
        assertEquals("Sponsored app 1", texte((ViewGroup) ll.findViewById(R.id.ll_vide), R.id.tv_titre));
    }

    @Test
    public void videoRecompensee() throws Exception {
        // fin sets this back to false.
        AdinCube.Rewarded.setVideoAvailableForTest(true);
        MainActivity a = lancerAvecVille();
        // The reward page offers the video the network has, watched to the end: one point more.
        clic(a, R.id.include_page_view, R.id.iv_no_ads_reward);
        ViewGroup page = a.findViewById(R.id.include_page_reward);
        assertTrue(page.findViewById(R.id.tv_voir_video).isShown());
        clic(a, R.id.include_page_reward, R.id.tv_voir_video);
        // One video watched to the end gives one completed reward, shown formatted as "1".
        assertEquals(1, a.myBddParam.getNbAdsRewardCompleted());
        assertEquals(a.getString(ovh.sauzanaprod.meteocanada.R.string.reward_mes_points, "1"), texte(page, R.id.tv_mes_points));
    }
}
