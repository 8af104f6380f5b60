/*
 * Runs the launch sequence of the app's management. run asks for the parameters through a wrapper.
 * On success, onParam stores them in param, tells the host, and then either shows only the
 * force-update page or goes on to the consent pages. The consent pages then call suite, which
 * starts the ads (with a loading page when an interstitial may come at launch) and maybe the
 * rating prompt. When the parameters fail, nothing further runs: param and gestionPub stay null,
 * so addAction and showReward do nothing. The host supplies its views and pages through the
 * abstract methods.
 */
package com.obtalin.ravenesslibrary.gestionapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.R;
import com.obtalin.ravenesslibrary.divers.BddParam;
import com.obtalin.ravenesslibrary.divers.MyFonts;
import com.obtalin.ravenesslibrary.divers.WsApiBase;
import com.obtalin.ravenesslibrary.gestionapp.grpd.GrpdPage1;
import com.obtalin.ravenesslibrary.gestionapp.grpd.GrpdPage2;
import com.obtalin.ravenesslibrary.gestionapp.mediation.GestionPub;
import com.obtalin.ravenesslibrary.gestionapp.mediation.MyAdInCube;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.obtalin.ravenesslibrary.gestionapp.wrapper.WrapperGetParamGestionApp;

/**
 * App management at launch: fetches the parameters, then in turn the force-update page, consent,
 * loading page, rating prompt and ads. The app gives its views through the abstract methods.
 */
public abstract class GestionApp {
    /**
     * Host callbacks. onParamReceived and displayBtSettingGrpd are called from onParam and
     * showRating from suite; the same instance is also passed to GestionPub.
     */
    public interface onEventGestionApp {
        void onParamReceived(ParamGestionApp paramGestionApp);

        void showRemoveAdsPopup();

        void showRating();

        void onClickNative();

        void onInterClosed();

        void onNativeReceived(ObjRecyclerView objRecyclerView);

        void onNativeInterToDisplay(ObjRecyclerView objRecyclerView);

        void displayBtSettingGrpd(boolean b);
    }

    protected Activity activity;
    protected MyFonts mf;
    protected BddParam bddParam;
    /**
     * Passed to gestionPub.launch with the top banner, so it must be set before the parameters
     * arrive.
     */
    public boolean setBannerAutoSize = false;

    /**
     * Null until the parameters arrive; suite and showForceUpdate both read it.
     */
    public ParamGestionApp param = null;
    /**
     * Stays null when the ads are off, removed, or the parameters failed; addAction and showReward
     * check for that.
     */
    public GestionPub gestionPub = null;
    public MyLoadingAbstract myLoading = null;

    protected boolean isDebug;
    protected WsApiBase api;
    protected onEventGestionApp eventGestionApp;
    protected MyAdInCube.OnEventReward eventReward;

    /**
     * versionGestionApp is the app-management API link; with isDebug the parameters received are
     * logged.
     */
    public GestionApp(Activity activity, String identifiant, boolean isDebug, String versionGestionApp, BddParam bddParam, MyFonts mf, onEventGestionApp eventGestionApp, MyAdInCube.OnEventReward eventRewardInterstitiel) {
        this.activity = activity;
        this.isDebug = isDebug;
        this.bddParam = bddParam;
        this.mf = mf;
        this.eventGestionApp = eventGestionApp;
        this.eventReward = eventRewardInterstitiel;
        // versionGestionApp is the link WsApiBase turns into its base URL.
        this.api = new WsApiBase(activity, identifiant, versionGestionApp);
    }

    public void run() {
        WrapperGetParamGestionApp w = new WrapperGetParamGestionApp(api);
        w.setOnEventListenerCall(new WrapperGetParamGestionApp.OnEventDataReceived() {
            @Override
            public void OnGetData(ParamGestionApp p) {
                onParam(p);
            }

            @Override
            public void OnError(String error_Message, int codeCustom) {
                // Without parameters the app runs with no ads.
                Log.e("MY_DEBUG", "GestionApp param error " + codeCustom + ": " + error_Message);
            }
        });
        w.execute();
    }

    void onParam(ParamGestionApp p) {
        param = p;
        if (isDebug) Log.i("MY_DEBUG", "GestionApp param=" + new Gson().toJson(p));
        eventGestionApp.onParamReceived(p);
        // A true ADINCUBE_GRPD means AdinCube asks for consent itself, so the library's own pages
        // are skipped below.
        eventGestionApp.displayBtSettingGrpd(p.ADINCUBE_GRPD);

        // Too old a version: the blocking page is all that runs.
        if (WsApiBase.getVersionCode(activity) < p.UPDATE_APP_FORCE_VERSION) {
            // For example, an installed code of 12 and a forced version of 15 block here. A forced
            // version of 0 never blocks, because getVersionCode returns 0 or more.
            showForceUpdate();
            return;
        }
        // The pages show only when AdinCube does not handle consent and they have not been
        // answered before. Both paths through them reach suite exactly once.
        if (!p.ADINCUBE_GRPD && !bddParam.isGrpdPopupDisplayed()) {
            final GrpdPage1 page1 = getGrpdPage1();
            final GrpdPage2 page2 = getGrpdPage2();
            page1.setOnEventListener(new GrpdPage1.OnEvent() {
                @Override
                public void onAccept() {
                    // Page 1 has already stored acceptance and hidden itself.
                    suite();
                }

                @Override
                public void onNext() {
                    // Page 1 stored nothing; page 2 asks for the answer.
                    page2.show();
                }
            });
            page2.setOnEventListener(new GrpdPage2.OnEvent() {
                @Override
                public void onValidation(boolean isOk) {
                    // Ads start whatever the answer; page 2 has stored it.
                    suite();
                }
            });
            // suite waits for the user's answer, so no ads load until then.
            page1.show();
        } else {
            suite();
        }
    }

    // After consent: loading page and ads, rating prompt.
    void suite() {
        // Ads need the server's switch and no active ad removal.
        boolean pub = param.ADS_ACTIVATE && !bddParam.isAdsRemoved();
        // AdinCube asks its consent question when it starts: no rating prompt over it.
        boolean questionAdinCube = pub && param.ADINCUBE_GRPD && !bddParam.isGrpdPopupDisplayed();
        if (pub) {
            // The consent answer AdinCube reports marks the popup displayed, so on later launches
            // questionAdinCube is false and the rating prompt may show.
            gestionPub = new GestionPub(activity, param, bddParam, eventGestionApp, new MyAdInCube.OnEventGrpd() {
                @Override
                public void onValidation(boolean isOk) {
                    bddParam.setGrpdPopupDisplayed(true);
                }
            });
            // Only worth waiting when an interstitial may come at launch.
            boolean interAtLaunch = (param.ADINCUBE_INTER_AT_LAUNCH && param.ADINCUBE_INTER_ENABLED)
                    || (param.FACEBOOK_INTER_AT_LAUNCH && !(param.FACEBOOK_1_INTER_ID + param.FACEBOOK_2_INTER_ID).equals(""));
            // An interstitial comes at launch from AdinCube when both of its flags are set, or
            // from Facebook when at least one id is set; two empty ids join to "". With
            // LOADING_PAGE on but only a banner, no loading page is shown.
            if (param.LOADING_PAGE && interAtLaunch) {
                myLoading = getMyLoadingAbstract(param, false, new MyLoadingAbstract.OnEvent() {
                    @Override
                    public void onFinish() {
                        // Runs when the count reaches 100% or the user taps ll_button.
                        gestionPub.finLoading(true);
                    }
                });
                // Set before launch, so GestionPub knows a loading page is up.
                gestionPub.myLoading = myLoading;
                gestionPub.hasLoading = true;
                myLoading.show();
            }
            // The banner container comes from the host's view id.
            gestionPub.launch((LinearLayout) activity.findViewById(getIdBannerTop()), setBannerAutoSize);
            if (param.REWARD_ACTIVATE)
                gestionPub.myAdInCube.getReward(eventReward);
        }
        // A RATING_NB_LAUNCH of 0 turns the prompt off. With 5, the prompt shows once the stored
        // launch count reaches 5; that count only grows when the host calls addNbLaunch. The
        // prompt can also show when the ads are off.
        if (param.RATING_NB_LAUNCH > 0 && bddParam.getNbLaunch() >= param.RATING_NB_LAUNCH && !questionAdinCube)
            eventGestionApp.showRating();
    }

    void showForceUpdate() {
        // The page is only shown when the host's layout holds that view id.
        View v = activity.findViewById(getLayoutBlockPageForceUpdateDownload());
        if (v == null) return;
        ((TextView) v.findViewById(R.id.tv_update_titre)).setText(param.UPDATE_APP_TITRE);
        ((TextView) v.findViewById(R.id.tv_update_message)).setText(param.UPDATE_APP_MESSAGE);
        TextView bt = v.findViewById(R.id.bt_update);
        bt.setText(param.UPDATE_APP_BUTTON);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the parameters' download link for the new version.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(param.UPDATE_APP_NEW_LINK)));
            }
        });
        if (mf != null) MyFonts.setFontForAll(v, mf.getDefautRegular());
        // Made visible only after its texts and fonts are set.
        v.setVisibility(View.VISIBLE);
    }

    /**
     * One user action (page change); interstitials and native renewals are counted on them.
     */
    public void addAction() {
        // Does nothing when no ads were started.
        if (gestionPub != null) gestionPub.addAction();
    }

    public void showReward() {
        // Also does nothing when no ads were started, even when REWARD_ACTIVATE is set.
        if (gestionPub != null) gestionPub.myAdInCube.showReward();
    }

    /**
     * suite always passes false for showMenuLateralGauche.
     */
    public abstract MyLoadingAbstract getMyLoadingAbstract(ParamGestionApp paramGestionApp, boolean showMenuLateralGauche, MyLoadingAbstract.OnEvent event);

    public abstract int getIdBannerTop();

    public abstract int getIdBannerMiddle();

    public abstract int getIdBannerBottom();

    /**
     * A view id (the blocking update page), not a layout.
     */
    public abstract int getLayoutBlockPageForceUpdateDownload();

    public abstract GrpdPage1 getGrpdPage1();

    public abstract GrpdPage2 getGrpdPage2();

    public abstract String getAppName();

    public abstract int getImageResourceLogo();
}
