/*
 * Wraps the AdinCube SDK as a Mediation backend that loads banner, interstitial, native and
 * rewarded ads and reports them through the inherited onEvent listener. The constructor sets the
 * app key, runs or restores the consent choice stored in bddParam, and wires a MyAdInCubeNative
 * queue whose events are forwarded to onEvent. The banner and interstitial methods check the
 * ParamGestionApp key and enable flags first, and turn a failure into an error event instead of
 * throwing. requestInter has to run before showInter can return true. The first cached
 * interstitial may be shown automatically, depending on the launch flags shared with gestionPub.
 */
package com.obtalin.ravenesslibrary.gestionapp.mediation;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.adincube.sdk.AdinCube;
import com.adincube.sdk.AdinCubeBannerEventListener;
import com.adincube.sdk.AdinCubeConsentEventListener;
import com.adincube.sdk.AdinCubeInterstitialEventListener;
import com.adincube.sdk.AdinCubeNativeEventListener;
import com.adincube.sdk.AdinCubeRewardedEventListener;
import com.adincube.sdk.BannerView;
import com.adincube.sdk.NativeAd;
import com.adincube.sdk.NativeAdOptions;
import com.obtalin.ravenesslibrary.divers.BddParam;
import com.obtalin.ravenesslibrary.divers.ExceptionBase;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.ArrayList;
import java.util.List;

public class MyAdInCube extends Mediation {
    private BannerView banner;

    Activity mActivity;

    /**
     * Only getNativeOld appends to this list, and the shown code never clears it, so it grows with
     * each successful load through that path.
     */
    public List<NativeAd> nativeAd = new ArrayList<>();

    /**
     * Read by launchBanner: true requests BANNER_AUTO, false picks a fixed size through canFit.
     */
    public boolean setBannerAutoSize=false;

    /**
     * Set only by requestInter; showInter returns false until then, even if the SDK reports an
     * interstitial ready.
     */
    boolean interRequested=false;

    GestionPub gestionPub;
    LinearLayout layoutBanner;

    /**
     * Copied from param and cleared after the first automatic show attempt, so this instance makes
     * at most one launch attempt.
     */
    boolean launchInterAtLaunch;

    BddParam bddParam;

    MyAdInCubeNative myAdInCubeNative;

    /**
     * Receives the consent answer, but only while bddParam does not already hold an acceptance.
     */
    public interface OnEventGrpd {
        void onValidation(boolean isOk);
    }

    public MyAdInCube(GestionPub gestionPub, Activity activity,ParamGestionApp param,BddParam bddParam, OnEventGrpd onEventGrpd ) {
        super(activity, param);
        this.launchInterAtLaunch=param.ADINCUBE_INTER_AT_LAUNCH;
        this.bddParam = bddParam;
        this.gestionPub= gestionPub;
        this.mActivity = activity;

        Log.i("MY_DEBUG","MyAdInCube: appKey="+param.ADINCUBE_APP_KEY+
                " param.ADINCUBE_GRPD="+param.ADINCUBE_GRPD);

        // An empty key skips all SDK setup here, yet the native queue below is still created and
        // wired.
        if(!param.ADINCUBE_APP_KEY.equals("")){
            try {
                AdinCube.setAppKey(param.ADINCUBE_APP_KEY);

                // The listener is registered before ask so that the answer to this prompt reaches
                // it.
                if(param.ADINCUBE_GRPD){
                    AdinCube.UserConsent.setEditEventListener(new AdinCubeConsentEventListener() {

                        @Override
                        public void onComplete(AdinCube.UserConsent.Answer answer) {
                            // Any answer other than REFUSAL counts as acceptance. The callback
                            // fires only when the stored value is still false, so a repeated
                            // acceptance stays silent, while a refusal is reported each time.
                            if(!answer.equals(AdinCube.UserConsent.Answer.REFUSAL)){
                               if(bddParam.isGrpdAccepted()==false){
                                   onEventGrpd.onValidation(true);

                               }
                                setGrpdAccepted(true);
                            }else{
                                if(bddParam.isGrpdAccepted()==false){
                                    onEventGrpd.onValidation(false);

                                }
                                setGrpdAccepted(false);
                            }

                        }

                        @Override
                        public void onError(String s) {

                        }
                    });


                    Log.i("MY_DEBUG","AdinCube.UserConsent");

                    AdinCube.UserConsent.ask(activity);

                }else{
                    // Without the consent prompt, the stored choice is written back only if the
                    // popup was shown or consent was given before; otherwise nothing is stored.
                    if(bddParam.isGrpdPopupDisplayed() || bddParam.isGrpdAccepted()) {
                        setGrpdAccepted(bddParam.isGrpdAccepted());
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        // The forwarders read MyAdInCube.this.onEvent when each event fires, so a listener set
        // after construction still receives native results.
        myAdInCubeNative= new MyAdInCubeNative(mActivity,param);


        myAdInCubeNative.setOnEvent(new MyAdInCubeNative.OnEvent() {
            @Override
            public void nativeAd(boolean isForNativeInter, List<ObjRecyclerView> nativeAds) {
                MyAdInCube.this.onEvent.nativeAd( isForNativeInter, nativeAds);
            }

            @Override
            public void onNativeError(boolean isForNativeInter, String message) {
                MyAdInCube.this.onEvent.onNativeError( isForNativeInter, message);
            }

            @Override
            public void onClickNative() {
                MyAdInCube.this.onEvent.onClickNative();
            }

        });


    }
    /**
     * Storage exceptions are swallowed, so a failed write leaves the previous stored value without
     * any error reaching the caller.
     */
    public void setGrpdAccepted(boolean isAccepted){
        Log.i("MY_DEBUG","MyAdInCube.setGrpdAccepted="+isAccepted);
        try {
            bddParam.setGrpdAccepted(isAccepted);
        }catch (Exception e){

        }
    }

    @Override
    public void launchBanner(LinearLayout layoutBanner) {
        Log.i("MY_DEBUG","MyAdInCube.launchBanner");
        // Kept in a field because the asynchronous onAdLoaded callback places the loaded view into
        // it.
        this.layoutBanner=layoutBanner;
        try {
            // A missing key or a disabled banner is thrown and caught below, so the caller always
            // gets onBannerError rather than an exception.
            if(param.ADINCUBE_APP_KEY.equals("")){
                throw new ExceptionBase("MyAdInCube pas d'bannerId adincube");
            }
            if(!param.ADINCUBE_BANNER_ENABLED){
                throw new ExceptionBase("MyAdInCube banner disabled");
            }



            if(setBannerAutoSize){
                banner = AdinCube.Banner.createView(mActivity, AdinCube.Banner.Size.BANNER_AUTO);
            }else{
                // For example, canFit(728) true gives BANNER_728x90, false gives BANNER_320x50.
                banner = AdinCube.Banner.createView(mActivity, canFit(728) ? AdinCube.Banner.Size.BANNER_728x90 : AdinCube.Banner.Size.BANNER_320x50);
            }

            Log.i("MY_DEBUG","MyAdInCube.setBannerAutoSize="+setBannerAutoSize);

            AdinCube.Banner.setEventListener(banner, new AdinCubeBannerEventListener() {
                @Override
                public void onAdLoaded(BannerView bannerView) {
                    Log.i("MY_DEBUG","MyAdInCube.launchBanner.onAdLoaded");
                    // Clearing the layout first stops repeated loads from stacking banners in the
                    // same container.
                    MyAdInCube.this.layoutBanner.removeAllViews();
                    MyAdInCube.this.layoutBanner.addView(bannerView);
                }

                @Override
                public void onLoadError(BannerView bannerView, String s) {
                    Log.i("MY_DEBUG","MyAdInCube.launchBanner.onLoadError:"+s);

                    if (onEvent != null) {
                        onEvent.onBannerError();
                    }
                }

                @Override
                public void onAdClicked(BannerView bannerView) {
                    onEvent.onClickBanner();
                }

                @Override
                public void onError(BannerView bannerView, String s) {
                    Log.i("MY_DEBUG","MyAdInCube.launchBanner.onError:"+s);
                    if (onEvent != null) {
                        onEvent.onBannerError();
                    }
                }

                @Override
                public void onAdShown(BannerView bannerView) {

                }
            });

            AdinCube.Banner.load(banner);
        }catch (Exception e) {

            Log.e("MY_DEBUG","MyAdInCube.launchBanner.error="+e.getMessage());
            if (onEvent != null) {
                onEvent.onBannerError();
            }
        }
    }

    /**
     * Returns true only after show was called, which needs all four conditions: a key,
     * interstitials enabled, the SDK reporting ready, and a prior requestInter. Exceptions also
     * give false.
     */
    public boolean showInter() {
        try {
            if( param.ADINCUBE_APP_KEY.equals("") || !param.ADINCUBE_INTER_ENABLED
                    || !AdinCube.Interstitial.isReady(mActivity) || !interRequested) {

                Log.i("MY_DEBUG","MyAdInCube.showInter.false");
                return false;

            }
            AdinCube.Interstitial.show(mActivity);
            Log.i("MY_DEBUG","MyAdInCube.showInter.true");
            return true;
        }catch (Exception e){
            Log.e("MY_DEBUG","MyAdInCube.showInter.error="+e.getMessage());
            return false;
        }

    }

    @Override
    public void requestInter() {
        Log.i("MY_DEBUG","MyAdInCube.requestInter");
        try {
            if(param.ADINCUBE_APP_KEY.equals("")){
                throw new ExceptionBase("MyAdInCube pas d'interEnabled adincube");
            }
            if(!param.ADINCUBE_INTER_ENABLED){
                throw new ExceptionBase("MyAdInCube inter disabled");
            }

            // The listener is set before init so that the onAdCached event from this request is
            // caught.
            AdinCube.Interstitial.setEventListener(new AdinCubeInterstitialEventListener() {
                @Override
                public void onAdCached() {

                    Log.i("MY_DEBUG","MyAdInCube.interstitial.onAdLoaded"+
                            " launchInterAtLaunch="+launchInterAtLaunch+
                            " gestionPub.interAtLaunchDone="+gestionPub.interAtLaunchDone);

                    if (onEvent != null) {
                        onEvent.onInterLoaded();

                    }
                    // The auto-show runs only while the launch flag is set and gestionPub has
                    // neither completed a launch interstitial nor set hasLoading. Both flags are
                    // reset even when showInter returns false, so it is tried once.
                    if (launchInterAtLaunch && !gestionPub.interAtLaunchDone && !gestionPub.hasLoading) {
                        Log.i("MY_DEBUG","MyAdInCube.launchInterAtLaunch showInter");
                        if(showInter()){
                            if(onEvent!=null) onEvent.onInterDisplayedAtLaunch();
                        }
                        launchInterAtLaunch = false;
                        gestionPub.interAtLaunchDone = true;
                    }
                }
                @Override
                public void onAdShown() {
                    if(onEvent!=null) onEvent.onInterDisplayed();
                }

                @Override
                public void onError(String s) {
                    Log.e("MY_DEBUG","MyAdInCube.interstitial.onAdFailedToLoad:"+s);
                    if(onEvent!=null) onEvent.onInterError();
                }

                @Override
                public void onAdClicked() {
                    onEvent.onClickInter();
                }

                @Override
                public void onAdHidden() {
                    if(onEvent!=null) onEvent.onInterClosed();
                    // Re-initialising after the ad closes caches the next interstitial, so a later
                    // showInter can succeed without another requestInter.
                    AdinCube.Interstitial.init(mActivity);
                }
            });

            // Set before init, so even an init that fails asynchronously leaves showInter gated
            // only by the SDK ready check.
            interRequested=true;
            AdinCube.Interstitial.init(mActivity);

        }catch (Exception e){
            Log.e("MY_DEBUG","MyAdInCube.requestInter.error="+e.getMessage());
            if(onEvent!=null) onEvent.onInterError();

        }
    }

    @Override
    public void getNative(boolean isForNativeInter){
        // Goes through the queue, so a second request waits until the current native load has
        // finished.
        myAdInCubeNative.addTask(isForNativeInter);
    }
    /**
     * Loads native ads directly, without the queue, and also keeps the loaded ads in the nativeAd
     * list.
     */
    public void getNativeOld(boolean isForNativeInter) {
        Log.i("MY_DEBUG","MyAdInCube getNative isForNativeInter="+isForNativeInter);
        try {
            if (param.ADINCUBE_APP_KEY.equals("")) {
                throw new ExceptionBase("pas appkey adincube native");
            }
            if (!param.ADINCUBE_NATIVE_ENABLED) {
                throw new ExceptionBase("MyAdInCube native disabled");
            }

            // Asks for up to ADINCUBE_MAX_NATIVE ads, with icon and media views for rendering.
            NativeAdOptions options = new NativeAdOptions.Builder()
                    .withNbAds(param.ADINCUBE_MAX_NATIVE)
                    .usesIconViewForIcon()
                    .usesMediaViewForCover()
                    .build();


            AdinCube.Native.load(mActivity, options, new AdinCubeNativeEventListener() {
                @Override
                public void onAdLoaded(List<NativeAd> nativeAds) {

                    Log.i("MY_DEBUG","MyAdInCube  "+"getNative isForNativeInter="+isForNativeInter+" onAdLoaded");
                    // An empty result is reported as an error with an empty message rather than as
                    // an empty list.
                    if(nativeAds.isEmpty()){
                        onEvent.onNativeError(isForNativeInter,"");
                    }else {
                        nativeAd.addAll(nativeAds);

                        List<ObjRecyclerView> newAdInCubes = new ArrayList<>();
                        // Each NativeAd is wrapped in its own ObjRecyclerView so it can be placed
                        // in a recycler list.
                        for (NativeAd ad : nativeAds) {
                            ObjRecyclerView objRecyclerView = new ObjRecyclerView();
                            objRecyclerView.adAdInCube = ad;
                            newAdInCubes.add(objRecyclerView);
                        }
                        onEvent.nativeAd(isForNativeInter, newAdInCubes);
                    }

                }

                @Override
                public void onLoadError(String s) {
                    Log.e("MY_DEBUG","MyAdInCube "+"getNative isForNativeInter="+isForNativeInter+" onError="+s);
                    onEvent.onNativeError(isForNativeInter,s);
                }

                @Override
                public void onAdClicked(NativeAd nativeAd) {
                    onEvent.onClickNative();
                }
            });

            Log.i("MY_DEBUG","MyAdInCube "+"getNative isForNativeInter=" + isForNativeInter + " loadAd");
        } catch (Exception e) {
            Log.e("MY_DEBUG","MyAdInCube Native "+" isForNativeInter="+isForNativeInter +" Exception:" + e.getMessage());
            if (onEvent != null) {
                onEvent.onNativeError(isForNativeInter,e.getMessage());
            }
        }
    }

    public interface OnEventReward {
        void hasRewardAvailiable();

        void hasRewardNotAvailiable();

        void onCompleted();

        void onAdShown();

    }
    /**
     * Registers the rewarded listener, then fetches. Each completed reward adds to the count in
     * bddParam and starts another fetch, so a new reward can become available without calling this
     * again.
     */
    public void getReward(OnEventReward onEventReward) {
        AdinCube.Rewarded.setEventListener(new AdinCubeRewardedEventListener() {
            @Override
            public void onAdFetched() {
                Log.i("MY_DEBUG_REWARD","MyAdInCube.getReward.onAdFetched");
                onEventReward.hasRewardAvailiable();
            }

            @Override
            public void onFetchError(String s) {
                Log.i("MY_DEBUG_REWARD","MyAdInCube.getReward.onFetchError="+s);
                onEventReward.hasRewardNotAvailiable();
            }

            @Override
            public void onAdShown() {
                onEventReward.onAdShown();
            }

            // Show errors are logged only; onEventReward gets no call for them.
            @Override
            public void onError(String s) {
                Log.i("MY_DEBUG_REWARD","MyAdInCube.getReward.onError="+s);
            }

            @Override
            public void onAdCompleted() {
                Log.i("MY_DEBUG_REWARD","MyAdInCube.getReward.onAdCompleted");
                bddParam.addNbAdsRewardCompleted();
                onEventReward.onCompleted();
                AdinCube.Rewarded.fetch(mActivity );
            }
        });
        Log.i("MY_DEBUG_REWARD","AdinCube.Rewarded.fetch");
        AdinCube.Rewarded.fetch(mActivity );
    }

    /**
     * Shows the fetched reward; availability is reported earlier through hasRewardAvailiable.
     */
    public void showReward() {
        AdinCube.Rewarded.show(mActivity);
    }
}
