/*
 * Checks the rules behind the ads and consent flow, partly on the launched MainActivity and partly
 * on GestionPub or MyAdInCubeNative built on a bare Activity. pub() wires a GestionPub to an
 * in-memory BddParam and a proxy listener that notes native item types in recus. Mediation events
 * are read through espionner, as "index:method" strings, and compared with exact expected lists.
 * fin undoes parameter overrides after each test.
 */
package com.obtalin.ravenesslibrary.gestionapp.mediation;

import static com.obtalin.ravenesslibrary.gestionapp.mediation.Appli.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adincube.sdk.AdinCube;
import com.adincube.sdk.AdinCubeNativeEventListener;
import com.adincube.sdk.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.obtalin.ravenesslibrary.R;
import com.obtalin.ravenesslibrary.divers.BddParam;
import com.obtalin.ravenesslibrary.gestionapp.GestionApp;
import com.obtalin.ravenesslibrary.gestionapp.MyViewAdsAbstract;
import com.obtalin.ravenesslibrary.gestionapp.ViewHolderModelAds;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ovh.sauzanaprod.meteocanada.MainActivity;
import ovh.sauzanaprod.stubs.Hote;
import ovh.sauzanaprod.utils.MyViewAds;

/**
 * The rules the app-management flow and the ads rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ReglesGestionTest {
    /**
     * JUnit builds a new instance for each test, so this list starts empty every time.
     */
    final List<String> recus = new ArrayList<>();

    @After
    public void fin() {
        nettoyer();
    }

    /**
     * All four AdinCube switches are on; cle chooses between key "cle" and an empty key, which
     * erreurs_cleOuInterrupteurManquant uses as a missing key.
     */
    static ParamGestionApp parametres(boolean cle) {
        ParamGestionApp p = new ParamGestionApp();
        p.ADS_ACTIVATE = p.ADINCUBE_BANNER_ENABLED = p.ADINCUBE_INTER_ENABLED = p.ADINCUBE_NATIVE_ENABLED = true;
        p.ADINCUBE_APP_KEY = cle ? "cle" : "";
        return p;
    }

    // GestionPub on a bare activity; natives received are noted in recus
    GestionPub pub(Activity a, ParamGestionApp p) {
        // Only onNativeReceived is recorded, as the item type of its ObjRecyclerView; every other
        // callback just returns null.
        GestionApp.onEventGestionApp ev = (GestionApp.onEventGestionApp) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{GestionApp.onEventGestionApp.class}, (o, m, args) -> {
                    if (m.getName().equals("onNativeReceived"))
                        recus.add(MyViewAdsAbstract.getItemType((ObjRecyclerView) args[0]) + "");
                    return null;
                });
        // SQLiteDatabase.create(null) opens an in-memory database, so stored settings end with the
        // test.
        return new GestionPub(a, p, new BddParam(SQLiteDatabase.create(null)), ev, ok -> { });
    }

    static Activity activite() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void consentement_pagesUneFois_etRefusAdinCube() throws Exception {
        MainActivity a = lancer();
        assertTrue(visible(a, R.id.include_block_rgpd_page_1));
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.main_ad)).getChildCount());
        // The first launch shows page 1 and no banner; the banner comes only once consent is
        // answered.
        clic(a, R.id.include_block_rgpd_page_1, R.id.bt_grpd_next);
        assertTrue(visible(a, R.id.include_block_rgpd_page_2));
        // Refusing still counts as answered: accepted is false but the popup is marked as shown,
        // and the next launch skips page 1.
        clic(a, R.id.include_block_rgpd_page_2, R.id.bt_grpd_refuse);
        assertFalse(a.myBddParam.isGrpdAccepted());
        assertTrue(a.myBddParam.isGrpdPopupDisplayed());
        // Answered: the ads start, and the next launch asks no more.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.main_ad)).getChildCount());
        a = lancer();
        assertFalse(visible(a, R.id.include_block_rgpd_page_1));

        param("ADINCUBE_GRPD", true);
        a = lancer();
        // With ADINCUBE_GRPD on, the dialog's negative button leaves consent refused.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Hote.attendre();
        assertFalse(a.myBddParam.isGrpdAccepted());
    }

    @Test
    public void interLancement_uneFois_jamaisSousLeChargement() throws Exception {
        // With INTER_NB_ACTIONS 1 the launch interstitial must be reported exactly once, and no
        // interstitial event may carry the "+loading" mark.
        param("INTER_NB_ACTIONS", 1);
        MainActivity a = lancer();
        a.findViewById(R.id.include_block_rgpd_page_1).findViewById(R.id.bt_grpd_accept).performClick();
        GestionPub gp = a.gestionApp.gestionPub;
        List<String> evts = espionner(gp);
        Hote.attendre();
        assertEquals(Collections.singletonList("0:onInterDisplayedAtLaunch"),
                evts.stream().filter(e -> e.contains("AtLaunch")).collect(java.util.stream.Collectors.toList()));
        assertTrue(evts.stream().noneMatch(e -> e.startsWith("0:onInterDisplayed") && e.endsWith("+loading")));
        // Cached again after closing: no second launch interstitial; while loading, none at all.
        gp.hasLoading = true;
        assertFalse(gp.showInter());
        gp.hasLoading = false;
        assertTrue(gp.showInter());

        // No interstitial can come: the loading page ends at once, too late for one at launch.
        param("ADINCUBE_APP_KEY", "");
        param("FACEBOOK_1_INTER_ID", "");
        a = lancer();
        assertFalse(visible(a, R.id.include_page_loading));
        assertTrue(a.gestionApp.gestionPub.interAtLaunchDone);
    }

    @Test
    public void banniere_taille() {
        // Qualifiers are set before the first activity; i 0 uses the 800dp-wide screen, i 1 asks
        // for auto size, and i 2 switches to a 320dp-wide screen.
        RuntimeEnvironment.setQualifiers("w800dp-h1280dp");
        int[] hauteurs = new int[3];
        for (int i = 0; i < 3; i++) {
            if (i == 2) RuntimeEnvironment.setQualifiers("w320dp-h640dp");
            Activity a = activite();
            GestionPub gp = pub(a, parametres(true));
            LinearLayout l = new LinearLayout(a);
            gp.launch(l, i == 1);
            // Idling the main looper runs the posted ad work before the banner view is read.
            shadowOf(Looper.getMainLooper()).idle();
            View b = l.getChildAt(0);
            // The pixel height divided by density and rounded gives dp, e.g. 90dp for the 728x90
            // banner.
            hauteurs[i] = Math.round(b.getLayoutParams().height / a.getResources().getDisplayMetrics().density);
        }
        // 728x90 when it fits, auto size when asked, else 320x50
        assertArrayEquals(new int[]{90, 50, 50}, hauteurs);
    }

    @Test
    public void erreurs_cleOuInterrupteurManquant() {
        Activity a = activite();
        // With an empty key and a Facebook 1 banner id, only mediation 0 reports a banner error,
        // since Facebook 1 then shows the banner; interstitial and native errors come from all
        // three mediations, in index order.
        ParamGestionApp p = parametres(false);
        p.FACEBOOK_1_BANNER_ID = "fb";
        GestionPub gp = pub(a, p);
        List<String> evts = espionner(gp);
        LinearLayout l = new LinearLayout(a);
        gp.launch(l, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("0:onBannerError", "0:onInterError", "1:onInterError", "2:onInterError",
                "0:onNativeError", "1:onNativeError", "2:onNativeError"), evts);
        // Facebook 1 took the banner over.
        assertTrue(l.getChildAt(0) instanceof com.facebook.ads.AdView);

        // With a key but the banner and interstitial switches off, all three mediations report
        // both errors, and mediation 0 still delivers a native.
        p = parametres(true);
        p.ADINCUBE_BANNER_ENABLED = p.ADINCUBE_INTER_ENABLED = false;
        gp = pub(a, p);
        evts = espionner(gp);
        gp.launch(new LinearLayout(a), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("0:onBannerError", "1:onBannerError", "2:onBannerError", "0:onInterError",
                "1:onInterError", "2:onInterError", "0:nativeAd"), evts);
    }

    @Test
    public void natives_ordreDeLaFile_etRepriseApresErreur() {
        Activity a = activite();
        ParamGestionApp p = parametres(true);
        p.ADINCUBE_NATIVE_ENABLED = false;
        MyAdInCubeNative file = new MyAdInCubeNative(a, p);
        file.setOnEvent(new MyAdInCubeNative.OnEvent() {
            public void nativeAd(boolean inter, List<ObjRecyclerView> ads) {
                recus.add(inter + ":" + ads.get(0).adAdInCube.getTitle());
            }

            public void onNativeError(boolean inter, String msg) {
                recus.add(inter + ":" + msg);
            }

            public void onClickNative() {
            }
        });
        // The first two tasks are added while natives are off and report the disabled error,
        // although the switch is back on when the looper runs; results come back in the order the
        // tasks were added.
        file.addTask(true);
        file.addTask(false);
        p.ADINCUBE_NATIVE_ENABLED = true;
        file.addTask(true);
        file.addTask(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("true:MyAdInCube native disabled", "false:MyAdInCube native disabled",
                "true:Sponsored app 1", "false:Sponsored app 1"), recus);

        // GestionPub: on an error the next source answers, each request starting after the last.
        recus.clear();
        // Item types 102 and 101 are the campaign and Facebook 2 cells listed in
        // cellules_typesVuesEtImpressionUneFois, so the first request is filled by the campaign
        // and the second by Facebook 2.
        p = parametres(true);
        p.ADINCUBE_NATIVE_ENABLED = false;
        p.FACEBOOK_2_NATIVE_ID = "fb2";
        p.CAMPAGNES = new com.obtalin.ravenesslibrary.gestionapp.autopromo.objet.Campagne[1];
        p.CAMPAGNES[0] = new com.obtalin.ravenesslibrary.gestionapp.autopromo.objet.Campagne();
        GestionPub gp = pub(a, p);
        gp.requestNative();
        gp.requestNative();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("102", "101"), recus);
    }

    @Test
    public void cellules_typesVuesEtImpressionUneFois() throws Exception {
        MainActivity a = lancer();
        ParamGestionApp p = a.gestionApp.param;
        // One item per source: AdinCube, Facebook 1, Facebook 2, AdMob, a campaign and the update
        // notice, matching the types 130, 100, 101, 110, 102 and 103.
        ObjRecyclerView[] o = new ObjRecyclerView[6];
        for (int i = 0; i < 6; i++) o[i] = new ObjRecyclerView();
        // The key is set before load, and idling afterwards runs onAdLoaded so o[0] is filled
        // before the loop.
        AdinCube.setAppKey("cle");
        AdinCube.Native.load(a, new NativeAdOptions.Builder().withNbAds(1).build(), new AdinCubeNativeEventListener() {
            public void onAdLoaded(List<com.adincube.sdk.NativeAd> ads) {
                o[0].adAdInCube = ads.get(0);
            }

            public void onLoadError(String s) {
            }

            public void onAdClicked(com.adincube.sdk.NativeAd ad) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        o[1].adFb1 = new com.facebook.ads.NativeAd(a, "fb1");
        o[2].adFb2 = new com.facebook.ads.NativeAd(a, "fb2");
        o[3].adAdmob = new NativeContentAd("Headline", "Body", "Open", null, new ArrayList<>(), true);
        o[4].adAutoPromo = p.CAMPAGNES[0];
        o[5].adUpdateApp = p;
        int[] types = {130, 100, 101, 110, 102, 103};
        String[] titres = {"Sponsored app 1", "Advertiser 0", "Advertiser 0", "Headline", "Tide tables", "A new version is out"};
        // Read before any cell is built, so the later check sees exactly one impression for
        // campaign 1 across getView twice and updateAutoPromo.
        int vues = Hote.gestion.getNbAppels("campagne/impression/1");
        for (int i = 0; i < 6; i++) {
            assertEquals(types[i], MyViewAdsAbstract.getItemType(o[i]));
            MyViewAds mva = new MyViewAds(a, o[i]);
            View v = mva.getView();
            // getView returns the same view on a second call.
            assertSame(v, mva.getView());
            // The AdinCube title lies in the first child of ll_vide, not in the cell itself.
            View t = i == 0 ? ((ViewGroup) v.findViewById(R.id.ll_vide)).getChildAt(0) : v;
            assertEquals(titres[i], ((TextView) t.findViewById(R.id.tv_titre)).getText().toString());
            // AdinCube: its own cell only; fb: its icon and media; AdMob: its media; ours: cover and icon
            assertEquals(i == 0, v.findViewById(R.id.ncva).getVisibility() == View.GONE);
            // The AdinCube cell hides ncva, so the other media checks do not apply to it.
            if (i == 0) continue;
            assertEquals(i == 1 || i == 2, v.findViewById(R.id.native_icon_image_fb).getVisibility() == View.VISIBLE);
            assertEquals(i == 3, v.findViewById(R.id.native_media_admob).getVisibility() == View.VISIBLE);
            assertEquals(i == 5, v.findViewById(R.id.native_cover_image).getVisibility() == View.VISIBLE);
        }
        // Impression once per item, however often it is bound; a holder bound to another
        // campaign sends that one's.
        int vues2 = Hote.gestion.getNbAppels("campagne/impression/2");
        ObjRecyclerView autre = new ObjRecyclerView();
        autre.adAutoPromo = new com.obtalin.ravenesslibrary.gestionapp.autopromo.objet.Campagne();
        // replaceFirst("/1$", "/2") only rewrites a trailing /1, e.g. ".../campagne/impression/1"
        // becomes ".../campagne/impression/2".
        autre.adAutoPromo.link_impression = p.CAMPAGNES[0].link_impression.replaceFirst("/1$", "/2");
        ViewHolderModelAds h = new MyViewAds(a, o[4]).getViewHolderAds(View.inflate(a, R.layout.cell_ads, null), 102);
        h.updateAutoPromo(o[4]);
        // Binding the same holder to a second campaign sends that campaign's impression, counted
        // separately from campaign 1.
        h.updateAutoPromo(autre);
        Hote.attendre();
        assertEquals(vues + 1, Hote.gestion.getNbAppels("campagne/impression/1"));
        assertEquals(vues2 + 1, Hote.gestion.getNbAppels("campagne/impression/2"));
    }
}
