/*
 * Wraps the Audience Network SDK as one Mediation source that loads banners, interstitials and
 * native ads for the ids given at construction, and reports each outcome through the inherited
 * onEvent listener. Each request method first checks its id and treats an empty id as a failure
 * sent to the matching error callback. It then builds the SDK object, attaches a listener and
 * calls loadAd, so results arrive later through callbacks rather than as return values. The
 * interstitial is kept in a field so showInter can display it once it has loaded. Its load
 * callback may also show it at launch, setting a flag on the shared GestionPub so the launch
 * display happens once.
 */
package com.obtalin.ravenesslibrary.gestionapp.mediation;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.obtalin.ravenesslibrary.divers.ExceptionBase;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyFacebook extends Mediation {

    /**
     * Banner view that is loading or shown; every launchBanner call replaces it with a new one.
     */
    AdView adView;
    /**
     * Current interstitial; showInter reads it, and requestInter destroys any previous one before
     * replacing it.
     */
    InterstitialAd interstitialAd;

    /**
     * Placement ids; an empty string makes the matching request report an error instead of
     * loading.
     */
    String bannerId, interId, native_id;
    /**
     * Shared coordinator whose interAtLaunchDone and hasLoading flags gate the launch
     * interstitial.
     */
    GestionPub gestionPub;
    /**
     * Last native ad that loaded successfully for this request's own NativeAd, set in getNative's
     * callback.
     */
    public NativeAd nativeAdLoaded=null;
    /**
     * Source index used in logs and to choose the ObjRecyclerView slot for a native ad: 1 selects
     * adFb1, any other value adFb2.
     */
    int num;
    /**
     * When true, the first interstitial that loads may be shown straight away; it is cleared after
     * that attempt.
     */
    boolean launchInterAtLaunch;

    /**
     * Stores the ids and flags, registers the listed test devices with AdSettings and initializes
     * the SDK with the activity, so initialization precedes any ad the request methods create.
     */
    public MyFacebook(GestionPub gestionPub, int num, Activity mContext, String bannerId, String interId, String native_id, boolean launchInterAtLaunch) {
        super(mContext, null);

        this.launchInterAtLaunch=launchInterAtLaunch;

        this.bannerId = bannerId;
        this.interId = interId;
        this.gestionPub = gestionPub;
        this.native_id = native_id;
        this.num=num;
        Log.i("MY_DEBUG","MyFacebook "+num+": bannerId="+this.bannerId+" interId="+this.interId+" native_id="+native_id+" launchInterAtLaunch="+this.launchInterAtLaunch);

        // Test :
        AdSettings.addTestDevice("83760cec56102db8acbd2f7832dc6a13");
        AdSettings.addTestDevice("8048757d94b0855bc3fce1f7fd3a7e7f");
        AdSettings.addTestDevice("0116c18c-b2c2-463a-b742-34ac434c83c9");
        AdSettings.addTestDevice("d079211d-f593-48bd-84b4-ebfe8ebaba6a");

        AudienceNetworkAds.initialize(mContext);
        AudienceNetworkAds.isInAdsProcess(mContext);

    }


    /**
     * Chooses a banner height from the available width and loads it asynchronously; the view only
     * enters l once loaded, so l keeps its old content when loading fails.
     */
    @Override
    public void launchBanner(final LinearLayout l) {

        Log.i("MY_DEBUG","MyFacebook "+num+" launchBanner");

        try{

            if(this.bannerId.equals("")) throw new ExceptionBase("MyFacebook  "+num+" pas d'bannerEnabled facebook");

            // Widths fitting 728 or 480 both get the 90-high banner; anything narrower gets the
            // 50-high one.
            if (canFit(728)) adView = new AdView(mContext, this.bannerId, AdSize.BANNER_HEIGHT_90);
            else if (canFit(480)) adView = new AdView(mContext, this.bannerId, AdSize.BANNER_HEIGHT_90);
            else adView = new AdView(mContext, this.bannerId, AdSize.BANNER_HEIGHT_50);

            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Turns off auto refresh on the failed view before reporting the error.
                    adView.disableAutoRefresh();
                    Log.e("MY_DEBUG", "launchBanner MyFacebook " + num + " onError:" + adError.getErrorMessage());
                    if (onEvent != null) onEvent.onBannerError();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.i("MY_DEBUG", "launchBanner MyFacebook "+num+" onAdLoaded");
                    // Clears the container first, so repeated launches leave a single banner in
                    // it.
                    l.removeAllViews();
                    l.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.i("MY_DEBUG", "launchBanner MyFacebook "+num+" onAdClicked");
                    onEvent.onClickBanner();
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            adView.loadAd();


        }catch(ExceptionBase e){
            // An empty bannerId lands here and is reported as a banner error, the same way as any
            // other failure.
            Log.e("MY_DEBUG", "launchBanner MyFacebook "+num+" Exception:" + e.getMessage());
            if (onEvent != null) onEvent.onBannerError();
        }catch (Exception e){
            Log.e("MY_DEBUG", "launchBanner MyFacebook "+num+" Exception:"+e.getMessage());
            e.printStackTrace();
            if (onEvent != null) onEvent.onBannerError();
        }
    }



    /**
     * Displays the interstitial only if one exists and has finished loading; the result tells the
     * caller whether anything was shown.
     */
    public boolean showInter(){

        if(interstitialAd!=null && interstitialAd.isAdLoaded()){
            interstitialAd.show();
            Log.i("MY_DEBUG", "MyFacebook"+num+" .showInter.true");
            return true;
        }
        else {
            Log.i("MY_DEBUG", "MyFacebook"+num+" .showInter.false");
            return false;
        }
    }


    /**
     * Starts loading a new interstitial, which is shown later through showInter, or at once in
     * onAdLoaded when the launch conditions hold.
     */
    @Override
    public void requestInter() {

        Log.i("MY_DEBUG", "MyFacebook "+num+" launchInter");


        try {

            if(this.interId.equals("")) throw new ExceptionBase("MyFacebook  "+num+"pas d'interEnabled facebook");

            // Create the ad, after releasing the one it replaces
            if(interstitialAd!=null) interstitialAd.destroy();
            interstitialAd = new InterstitialAd(mContext, interId);

            // Add the ad listener
            interstitialAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("MY_DEBUG", "MyFacebook "+num+" launchInter onError=" + adError.getErrorMessage());
                    if(onEvent!=null) onEvent.onInterError();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.i("MY_DEBUG", "MyFacebook "+num+" launchInter onAdLoaded launchInterAtLaunch="+launchInterAtLaunch+" gestionPub.interAtLaunchDone="+ gestionPub.interAtLaunchDone);
                    if(onEvent!=null) onEvent.onInterLoaded();
                    // Example: launchInterAtLaunch true, interAtLaunchDone false and hasLoading
                    // false show the ad; with hasLoading true it is only reported as loaded and
                    // waits for showInter.
                    if(launchInterAtLaunch && !gestionPub.interAtLaunchDone && !gestionPub.hasLoading){
                        Log.i("MY_DEBUG", "MyFacebook " + num + ": launchInterAtLaunch showInter");
                        if(showInter()){
                            if(onEvent!=null) onEvent.onInterDisplayedAtLaunch();
                        }
                        // Both flags are cleared even when showInter returned false, so the launch
                        // attempt happens at most once.
                        launchInterAtLaunch=false;
                        gestionPub.interAtLaunchDone=true;
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    onEvent.onClickInter();
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    if(onEvent!=null) onEvent.onInterDisplayed();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Reports the close before requesting the next ad, and that request destroys
                    // this dismissed interstitial.
                    if(onEvent!=null) onEvent.onInterClosed();
                    // Preload the next interstitial
                    requestInter();
                }

            });

            interstitialAd.loadAd();

        }catch(ExceptionBase e){
            // An empty interId is reported as an interstitial error without a log line.
            if(onEvent!=null) onEvent.onInterError();
        }catch (Exception e){
            Log.e("MY_DEBUG", "MyFacebook "+num+" launchBanner Exception:"+e.getMessage());
            if(onEvent!=null) onEvent.onInterError();
        }

    }





    /**
     * Loads one native ad and delivers it as a single-element list of ObjRecyclerView;
     * isForNativeInter is passed unchanged to each callback.
     */
    @Override
    public void getNative(final boolean isForNativeInter) {
        Log.i("MY_DEBUG", "MyFacebook "+num+" getNative isForNativeInter="+isForNativeInter);


        try{
            if(native_id.equals("")) throw new ExceptionBase("pas native_id facebook "+num);

            // A new NativeAd is made on each call, and the final local lets the listener compare
            // the loaded ad against it.
            final NativeAd nativeAd = new NativeAd(mContext, native_id);

            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("MY_DEBUG", "MyFacebook "+num+" getNative  isForNativeInter="+isForNativeInter+" onError=" + adError.getErrorMessage());
                    onEvent.onNativeError(isForNativeInter, adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.i("MY_DEBUG", "MyFacebook "+num+" getNative  isForNativeInter="+isForNativeInter+" onAdLoaded");

                    // A callback carrying any ad other than this request's is reported as an error
                    // with an empty message.
                    if(ad==null || ad!=nativeAd){
                        onEvent.onNativeError(isForNativeInter, "");
                    }
                    else{
                        nativeAdLoaded=nativeAd;
                        ObjRecyclerView objRecyclerView = new ObjRecyclerView();
                        // Only the slot matching num is filled, and the other stays unset.
                        if(num==1) objRecyclerView.adFb1 = nativeAdLoaded;
                        else objRecyclerView.adFb2 = nativeAdLoaded;
                        List<ObjRecyclerView> nativeAdLoadeds = new ArrayList<>();
                        nativeAdLoadeds.add(objRecyclerView);
                        onEvent.nativeAd(isForNativeInter, nativeAdLoadeds);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    onEvent.onClickNative();
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            // Request an ad
            nativeAd.loadAd();
            Log.i("MY_DEBUG", "MyFacebook "+num+" getNative  isForNativeInter="+isForNativeInter+" loadAd");

        }
        catch(ExceptionBase e){
            // An empty native_id is reported with the exception's message as the error text.
            if(onEvent!=null) onEvent.onNativeError(isForNativeInter, e.getMessage());
        }
        catch (Exception e){
            Log.e("MY_DEBUG", "MyFacebook "+num+" Native  isForNativeInter="+isForNativeInter+"  Exception:"+e.getMessage());
            if(onEvent!=null) onEvent.onNativeError(isForNativeInter, e.getMessage());
        }
    }
}
