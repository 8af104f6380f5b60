package com.obtalin.ravenesslibrary.gestionapp.mediation;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.obtalin.ravenesslibrary.divers.BddParam;
import com.obtalin.ravenesslibrary.divers.WsApiBase;
import com.obtalin.ravenesslibrary.gestionapp.GestionApp;
import com.obtalin.ravenesslibrary.gestionapp.MyLoadingAbstract;
import com.obtalin.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the ads from the parameters: AdinCube first, then Facebook 1 and 2 as fallbacks, for the
 * banner, the interstitials and the natives.
 */
public class GestionPub {
    // Shared by the mediations: one launch interstitial at most, none while the loading page is up
    public boolean interAtLaunchDone = false;
    /**
     * Only finLoading clears it in this class; while it is true, showInter shows nothing and
     * interstitial events may end the loading page.
     */
    public boolean hasLoading = false;

    public MyAdInCube myAdInCube;
    public List<Mediation> mediations = new ArrayList<>();
    public MyLoadingAbstract myLoading = null;

    Activity activity;
    ParamGestionApp param;
    GestionApp.onEventGestionApp onEventGestionApp;
    LinearLayout layoutBanner;
    /**
     * Index in mediations of the banner last asked; -1 until launch, so a banner error before any
     * banner is asked is not followed.
     */
    int banniere = -1;
    int nbActions = 0, nbActionsNative = 0, nbInterErreurs = 0;

    // Native sources in turn: update card, own campaigns, then the mediations
    List<Object> sourcesNative = new ArrayList<>();
    /**
     * indexNative only grows and is read modulo the list size; essaisNative counts the tries of
     * the current request.
     */
    int indexNative = 0, essaisNative = 0;

    public GestionPub(Activity activity, ParamGestionApp param, BddParam bddParam, GestionApp.onEventGestionApp onEventGestionApp, MyAdInCube.OnEventGrpd onEventGrpd) {
        this.activity = activity;
        this.param = param;
        this.onEventGestionApp = onEventGestionApp;

        myAdInCube = new MyAdInCube(this, activity, param, bddParam, onEventGrpd);
        mediations.add(myAdInCube);
        mediations.add(new MyFacebook(this, 1, activity, param.FACEBOOK_1_BANNER_ID, param.FACEBOOK_1_INTER_ID, param.FACEBOOK_1_NATIVE_ID, param.FACEBOOK_INTER_AT_LAUNCH));
        mediations.add(new MyFacebook(this, 2, activity, param.FACEBOOK_2_BANNER_ID, param.FACEBOOK_2_INTER_ID, param.FACEBOOK_2_NATIVE_ID, param.FACEBOOK_INTER_AT_LAUNCH));
        // Each listener keeps the index of its mediation here; onBannerError compares it with
        // banniere, so this order is the banner fallback order.
        for (int i = 0; i < mediations.size(); i++)
            mediations.get(i).setOnEvent(new EventMediation(i));

        if (WsApiBase.getVersionCode(activity) < param.UPDATE_APP_VERSION)
            sourcesNative.add(param);
        if (param.CAMPAGNES != null)
            Collections.addAll(sourcesNative, param.CAMPAGNES);
        // E.g. the update card, two campaigns and three mediations give six sources, with the card
        // first.
        sourcesNative.addAll(mediations);
    }

    /**
     * Banner into layoutBanner (none when null), interstitials requested, first native asked.
     */
    public void launch(LinearLayout layoutBanner, boolean setBannerAutoSize) {
        this.layoutBanner = layoutBanner;
        myAdInCube.setBannerAutoSize = setBannerAutoSize;
        if (layoutBanner != null)
            launchBanner(0);
        for (Mediation m : mediations)
            m.requestInter();
        requestNative();
    }

    // On a banner error the next mediation is tried, until none is left.
    void launchBanner(int i) {
        if (i >= mediations.size()) return;
        banniere = i;
        mediations.get(i).launchBanner(layoutBanner);
    }

    public void addAction() {
        nbActions++;
        // Past N actions each action tries again until one is shown.
        if (param.INTER_NB_ACTIONS > 0 && nbActions >= param.INTER_NB_ACTIONS && showInter())
            nbActions = 0;
        // The native counter grows only while NATIVE_NB_ACTIONS is above 0.
        if (param.NATIVE_NB_ACTIONS > 0 && ++nbActionsNative >= param.NATIVE_NB_ACTIONS) {
            nbActionsNative = 0;
            requestNative();
        }
    }

    /**
     * The first mediation holding a ready interstitial shows it; never while the loading page is up.
     */
    public boolean showInter() {
        if (hasLoading) return false;
        for (Mediation m : mediations)
            if (m.showInter()) return true;
        return false;
    }

    /**
     * Ends the loading page; when the wait ran out (tropTard) a late interstitial is not shown at
     * launch any more.
     */
    public void finLoading(boolean tropTard) {
        hasLoading = false;
        if (tropTard) interAtLaunchDone = true;
        if (myLoading != null) myLoading.hide();
    }

    public void requestNative() {
        essaisNative = 0;
        nextNative();
    }

    // Each request starts after the last source used; on an error the next one is tried, once each.
    void nextNative() {
        // Ends the chain once every source was tried in this request; it also keeps the modulo
        // below from dividing by zero.
        if (essaisNative >= sourcesNative.size()) return;
        // E.g. with 6 sources and indexNative 8, source 2 is used and the next request starts at
        // source 3.
        Object s = sourcesNative.get(indexNative % sourcesNative.size());
        indexNative++;
        essaisNative++;
        // Mediations answer later through EventMediation; a campaign or the update card is handed
        // over at once and never fails.
        if (s instanceof Mediation) {
            ((Mediation) s).getNative(false);
        } else {
            ObjRecyclerView o = new ObjRecyclerView();
            if (s instanceof Campagne) o.adAutoPromo = (Campagne) s;
            else o.adUpdateApp = param;
            onEventGestionApp.onNativeReceived(o);
        }
    }

    class EventMediation implements Mediation.OnEvent {
        int num;

        EventMediation(int num) {
            this.num = num;
        }

        @Override
        public void nativeAd(boolean isForNativeInter, List<ObjRecyclerView> nativeAds) {
            // Only the first ad of the list is used; an empty list would throw here.
            if (isForNativeInter) onEventGestionApp.onNativeInterToDisplay(nativeAds.get(0));
            else onEventGestionApp.onNativeReceived(nativeAds.get(0));
        }

        @Override
        public void onNativeError(boolean isForNativeInter, String message) {
            Log.i("MY_DEBUG", "GestionPub mediation " + num + " onNativeError " + message);
            // A failed native meant for the interstitial is not passed on to another source.
            if (!isForNativeInter) nextNative();
        }

        @Override
        public void onClickNative() {
            onEventGestionApp.onClickNative();
        }

        @Override
        public void onBannerError() {
            // Only the mediation holding the banner passes it on; a late error from one already
            // replaced is ignored.
            if (num == banniere) launchBanner(num + 1);
        }

        @Override
        public void onClickBanner() {
            Log.i("MY_DEBUG", "GestionPub mediation " + num + " onClickBanner");
        }

        @Override
        public void onInterLoaded() {
            // Hidden before the mediation shows its launch interstitial.
            if (hasLoading) finLoading(false);
        }

        @Override
        public void onInterDisplayed() {
            Log.i("MY_DEBUG", "GestionPub mediation " + num + " onInterDisplayed");
        }

        @Override
        public void onInterDisplayedAtLaunch() {
            Log.i("MY_DEBUG", "GestionPub mediation " + num + " onInterDisplayedAtLaunch");
        }

        @Override
        public void onInterError() {
            // With no interstitial coming from anyone there is nothing to wait for.
            if (hasLoading && ++nbInterErreurs >= mediations.size()) finLoading(true);
        }

        @Override
        public void onInterClosed() {
            onEventGestionApp.onInterClosed();
            // When rewards are on, the remove-ads popup follows every closed interstitial.
            if (param.REWARD_ACTIVATE) onEventGestionApp.showRemoveAdsPopup();
        }

        @Override
        public void onClickInter() {
            Log.i("MY_DEBUG", "GestionPub mediation " + num + " onClickInter");
        }
    }
}
