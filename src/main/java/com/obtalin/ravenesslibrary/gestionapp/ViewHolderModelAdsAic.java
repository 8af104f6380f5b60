/*
 * Binds one AdInCube native ad into a fixed layout: the constructor stores the views, init rejects
 * any null view and applies fonts, and updateAdInCube hands the ad to the choices, media and icon
 * views, fills the texts and links the row. ViewHolderModelAds builds one of these through
 * getViewAic and shows its v inside its own ll_vide, so a single instance can be reused across
 * binds of the same item.
 */
package com.obtalin.ravenesslibrary.gestionapp;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.adincube.sdk.AdChoicesView;
import com.adincube.sdk.AdinCube;
import com.adincube.sdk.NativeAd;
import com.adincube.sdk.NativeAdIconView;
import com.adincube.sdk.NativeAdMediaView;
import com.obtalin.ravenesslibrary.divers.MyFonts;
import com.obtalin.ravenesslibrary.divers.WsApiBase;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;

public class ViewHolderModelAdsAic extends RecyclerView.ViewHolder {
    public interface onEvent {
        void onClickNative();
    }

    protected NativeAdMediaView native_cover_media_aic;
    protected AdChoicesView ad_choices_container_aic;
    protected TextView tv_titre;
    protected TextView tv_sponsored;
    protected TextView tv_description;
    protected View native_ad_call_to_action;


    protected RelativeLayout rl_view;
    protected NativeAdIconView native_icon_image_aic;

    protected onEvent onEvent = null;


    Activity activity;
    public View v;
    WsApiBase api;

    public ViewHolderModelAdsAic(Activity activity, View v,
                                 WsApiBase api,
                                 TextView tv_titre,
                                 TextView tv_description,
                                 TextView tv_sponsored,
                                 AdChoicesView ad_choices_container,
                                 NativeAdMediaView native_cover_media_aic,
                                 View native_ad_call_to_action,
                                 RelativeLayout rl_view, NativeAdIconView native_icon_image_aic) {
        super(v);

        this.activity = activity;
        this.v = v;
        this.api = api;

        this.native_cover_media_aic = native_cover_media_aic;
        this.tv_titre = tv_titre;
        this.tv_description = tv_description;
        this.tv_sponsored = tv_sponsored;
        this.native_ad_call_to_action = native_ad_call_to_action;
        // The constructor parameter ad_choices_container is stored under the name
        // ad_choices_container_aic.
        this.ad_choices_container_aic = ad_choices_container;
        this.rl_view = rl_view;

        this.native_icon_image_aic = native_icon_image_aic;

    }


    public void setOnEvent(onEvent onEvent) {
        this.onEvent = onEvent;

    }


    /**
     * Unlike the parent holder, item_type is only logged: every view is required whatever the
     * type, and no visibility is changed here.
     */
    public void init(int item_type, MyFonts myFonts) throws Exception {
        Log.i("MY_DEBUG", "ViewHolderModelAds item_type=" + item_type);


        if (v == null)
            throw new Exception("ViewHolderModelAds v variable non initialisé");

        if (native_cover_media_aic == null)
            throw new Exception("ViewHolderModelAds native_cover_media_aic variable non initialisé");
        if (ad_choices_container_aic == null)
            throw new Exception("ViewHolderModelAds ad_choices_container_aic variable non initialisé");
        if (native_icon_image_aic == null)
            throw new Exception("ViewHolderModelAds native_icon_image_aic variable non initialisé");
        if (tv_titre == null)
            throw new Exception("ViewHolderModelAds tv_titre variable non initialisé");

        if (tv_sponsored == null)
            throw new Exception("ViewHolderModelAds tv_sponsored variable non initialisé");

        if (tv_description == null)
            throw new Exception("ViewHolderModelAds tv_description variable non initialisé");

        if (native_ad_call_to_action == null)
            throw new Exception("ViewHolderModelAds native_ad_call_to_action variable non initialisé");

        if (rl_view == null)
            throw new Exception("ViewHolderModelAds rl_view variable non initialisé");


        // A null myFonts keeps the layout's typefaces; otherwise title and call-to-action get the
        // bold face and the description the regular one, set after the call on v.
        if (myFonts != null) {
            MyFonts.setFontForAll(v, myFonts.getDefautRegular());
            tv_titre.setTypeface(myFonts.getDefautBold());
            tv_description.setTypeface(myFonts.getDefautRegular());
            if (native_ad_call_to_action instanceof Button) {
                ((Button) native_ad_call_to_action).setTypeface(myFonts.getDefautBold());
            } else if (native_ad_call_to_action instanceof TextView) {
                ((TextView) native_ad_call_to_action).setTypeface(myFonts.getDefautBold());
            }
        }

    }


    /**
     * Order of binding: the three SDK views receive the ad first, then the texts are filled, and
     * AdinCube.Native.link on rl_view runs last once every view holds the ad. Any exception, e.g.
     * a null u.adAdInCube, is printed and the holder stays partly bound.
     */
    public void updateAdInCube(ObjRecyclerView u) {

        try {

            NativeAd ad = u.adAdInCube;

            ad_choices_container_aic.setNativeAd(ad);
            native_cover_media_aic.setNativeAd(ad);
            native_icon_image_aic.setNativeAd(ad);

            tv_titre.setText(ad.getTitle());
            // A null description is shown as empty text.
            if (ad.getDescription() == null)
                tv_description.setText("");
            else
                tv_description.setText(ad.getDescription());

            // A call-to-action that is neither Button nor TextView keeps whatever text it had.
            if (native_ad_call_to_action instanceof Button) {
                ((Button) native_ad_call_to_action).setText(ad.getCallToAction());
            } else if (native_ad_call_to_action instanceof TextView) {
                ((TextView) native_ad_call_to_action).setText(ad.getCallToAction());
            }
            AdinCube.Native.link(rl_view, ad);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
