package com.obtalin.ravenesslibrary.gestionapp.objet;

import com.obtalin.ravenesslibrary.gestionapp.ViewHolderModelAdsAic;
import com.obtalin.ravenesslibrary.gestionapp.autopromo.objet.Campagne;

/**
 * One native ad cell; exactly one ad field is set, and it tells the cell's type.
 */
public class ObjRecyclerView {
    public com.adincube.sdk.NativeAd adAdInCube = null;
    public com.facebook.ads.NativeAd adFb1 = null;
    public com.facebook.ads.NativeAd adFb2 = null;
    public com.google.android.gms.ads.formats.NativeContentAd adAdmob = null;
    public Campagne adAutoPromo = null;
    /**
     * For the update card this holds the whole ParamGestionApp, as GestionPub sets it in
     * nextNative.
     */
    public ParamGestionApp adUpdateApp = null;

    // The AdInCube cell, built once and reused (ViewHolderModelAds.updateAdInCube)
    public ViewHolderModelAdsAic view = null;

    /**
     * Set on the first auto-promo bind, so the impression URL is called at most once per item.
     */
    public boolean impressionSent = false;
}
