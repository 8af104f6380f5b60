/*
 * Base for one ad network driven by GestionPub: a subclass loads and shows a banner, an
 * interstitial and natives, and reports each outcome through the OnEvent listener. The listener
 * starts null, and GestionPub sets it with setOnEvent right after building each mediation, before
 * launch makes any request.
 */
package com.obtalin.ravenesslibrary.gestionapp.mediation;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.List;

/**
 * One ad network behind GestionPub: banner, interstitial and natives; results come back through
 * onEvent.
 */
public abstract class Mediation {
    protected Activity mContext;
    protected ParamGestionApp param;
    protected OnEvent onEvent = null;

    public interface OnEvent {
        void nativeAd(boolean isForNativeInter, List<ObjRecyclerView> nativeAds);

        void onNativeError(boolean isForNativeInter, String message);

        void onClickNative();

        void onBannerError();

        void onClickBanner();

        void onInterLoaded();

        void onInterDisplayed();

        void onInterDisplayedAtLaunch();

        void onInterError();

        void onInterClosed();

        void onClickInter();
    }

    public Mediation(Activity mContext, ParamGestionApp param) {
        this.mContext = mContext;
        this.param = param;
    }

    public void setOnEvent(OnEvent onEvent) {
        this.onEvent = onEvent;
    }

    /**
     * True when the screen is at least dp wide (density-independent pixels).
     */
    public boolean canFit(int dp) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Pixels divided by density give the width in dp; for example 1080 px at density 2.625 is
        // about 411 dp, so canFit(320) is true and canFit(728) is false.
        return dm.widthPixels / dm.density >= dp;
    }

    public abstract void launchBanner(LinearLayout layoutBanner);

    public abstract void requestInter();

    /**
     * False when no interstitial is ready.
     */
    public abstract boolean showInter();

    /**
     * The flag comes back in nativeAd or onNativeError; GestionPub passes false, and it moves to
     * its next native source only on errors where the flag is false.
     */
    public abstract void getNative(boolean isForNativeInter);
}
