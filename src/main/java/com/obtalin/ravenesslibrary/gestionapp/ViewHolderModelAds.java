/*
 * Abstract RecyclerView holder that shows one ad row in a shared layout and fills it from one of
 * five sources: an AdMob native ad, a Facebook native ad, an AdInCube ad drawn by a nested holder,
 * a self-promotion campaign, or an app update notice. A caller builds it with the layout's views,
 * calls init with the item type to check those views and choose which image, media and icon views
 * show, then calls the update method matching the item. Subclasses supply the update icon and the
 * factory for the nested AdInCube holder. Each update method catches and prints its exceptions, so
 * a bad item leaves the row partly filled instead of failing the bind.
 */
package com.obtalin.ravenesslibrary.gestionapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.obtalin.ravenesslibrary.divers.MyFonts;
import com.obtalin.ravenesslibrary.divers.WsApiBase;
import com.obtalin.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.obtalin.ravenesslibrary.gestionapp.wrapper.WrapperCallUrl;
import com.squareup.picasso.Picasso;

public abstract class ViewHolderModelAds extends RecyclerView.ViewHolder {
    /**
     * Called after a self-promotion or update-app click has started the link's activity.
     */
    public interface onEvent {
        void onClickNative();
    }

    protected LinearLayout ll_ad_choices_container, ll_vide;
    protected RelativeLayout rl_view, rl_image;
    protected TextView tv_titre;
    protected TextView tv_sponsored;
    protected TextView tv_description;
    protected View native_ad_call_to_action;
    protected ImageView native_cover_image;
    protected ImageView native_icon_image;

    protected com.facebook.ads.MediaView mediaViewFb = null;

    protected NativeContentAdView ncva;
    protected com.google.android.gms.ads.formats.MediaView native_media_admob;


    protected NativeAdLayout native_ad_container_fb; //fb
    protected AdIconView native_icon_image_fb;

    /**
     * While null, a click only opens the link.
     */
    protected onEvent onEvent = null;

    Activity activity;
    public View v;
    WsApiBase api;

    public ViewHolderModelAds(Activity activity, View v,
                              WsApiBase api,
                              ImageView native_icon_image,
                              ImageView native_cover_image,
                              TextView tv_titre,
                              TextView tv_description,
                              TextView tv_sponsored,
                              View native_ad_call_to_action,
                              RelativeLayout rl_view,
                              LinearLayout ll_ad_choices_container,
                              int mediaViewFbId,
                              NativeContentAdView ncva,
                              com.google.android.gms.ads.formats.MediaView native_media_admob,
                              NativeAdLayout native_ad_container_fb,//fb
                              AdIconView native_icon_image_fb,
                              RelativeLayout rl_image,
                              LinearLayout ll_vide
    ) {
        super(v);

        this.activity = activity;
        this.v = v;
        this.api = api;
        this.native_icon_image = native_icon_image;
        this.native_cover_image = native_cover_image;
        this.tv_titre = tv_titre;
        this.tv_description = tv_description;
        this.tv_sponsored = tv_sponsored;
        this.native_ad_call_to_action = native_ad_call_to_action;
        this.ll_ad_choices_container = ll_ad_choices_container;
        // This view is looked up by id inside v rather than passed in; a missing id leaves it
        // null, which init rejects for every type except 130.
        this.mediaViewFb = v.findViewById(mediaViewFbId);//fb
        this.rl_view = rl_view;

        this.ncva = ncva;
        this.native_media_admob = native_media_admob;
        this.native_ad_container_fb = native_ad_container_fb;
        this.native_icon_image_fb = native_icon_image_fb;
        this.rl_image = rl_image;
        this.ll_vide = ll_vide;

    }


    public void setOnEventAds(onEvent onEvent) {
        this.onEvent = onEvent;
    }


    /**
     * Must run before any update method: it throws when a view the item type needs is null and
     * sets visibility per type. Type 130 only hosts the nested AdInCube view, so it needs just v
     * and ll_vide.
     */
    public void init(int item_type, MyFonts myFonts) throws Exception {
        Log.i("MY_DEBUG", "ViewHolderModelAds item_type=" + item_type);


        if (v == null)
            throw new Exception("ViewHolderModelAds v variable non initialisé");
        if (item_type == 130) {
            if (ll_vide == null)
                throw new Exception("ViewHolderModelAds ll_vide variable non initialisé");
        } else {
            if (native_icon_image == null)
                throw new Exception("ViewHolderModelAds native_icon_image variable non initialisé");
            if (native_cover_image == null)
                throw new Exception("ViewHolderModelAds native_cover_image variable non initialisé");

            if (mediaViewFb == null)
                throw new Exception("ViewHolderModelAds mediaViewFb variable non initialisé");
            if (ll_ad_choices_container == null)
                throw new Exception("ViewHolderModelAds ll_ad_choices_container variable non initialisé");
            if (ncva == null)
                throw new Exception("ViewHolderModelAds ncva variable non initialisé");
            if (native_media_admob == null)
                throw new Exception("ViewHolderModelAds native_media_admob variable non initialisé");

            if (native_ad_container_fb == null)
                throw new Exception("ViewHolderModelAds native_ad_container_fb variable non initialisé");

            if (native_icon_image_fb == null)
                throw new Exception("ViewHolderModelAds native_icon_image_fb variable non initialisé");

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

            // Traced per type: 110 shows the icon and hides cover, choices, Facebook icon and
            // Facebook media; 100 and 101 hide the AdMob media, cover and icon and show the
            // Facebook icon, Facebook media and choices; 102 and 103 hide both media views and the
            // Facebook icon, show cover and icon, and hide choices. Any other type hides the AdMob
            // and Facebook views and leaves cover, icon and choices as the recycled holder last
            // had them.
            if (item_type == 110) {
                native_cover_image.setVisibility(View.GONE);
                ll_ad_choices_container.setVisibility(View.GONE);

                native_icon_image.setVisibility(View.VISIBLE);
            } else {
                native_media_admob.setVisibility(View.GONE);
            }

            if (item_type == 100 || item_type == 101) {
                native_cover_image.setVisibility(View.GONE);
                native_icon_image.setVisibility(View.GONE);
                native_icon_image_fb.setVisibility(View.VISIBLE);
                ll_ad_choices_container.setVisibility(View.VISIBLE);
                mediaViewFb.setVisibility(View.VISIBLE);
            } else {
                native_icon_image_fb.setVisibility(View.GONE);
                mediaViewFb.setVisibility(View.GONE);
            }

            // The branches above have already hidden the AdMob and Facebook views for these types;
            // this block only sets cover, icon and choices.
            if (item_type == 102 || item_type == 103) {
                native_cover_image.setVisibility(View.VISIBLE);
                native_icon_image.setVisibility(View.VISIBLE);
                ll_ad_choices_container.setVisibility(View.GONE);
            }

            // A null myFonts keeps the layout's typefaces; otherwise the title and call-to-action
            // get the bold face and the description the regular one, set after the call on v.
            if (myFonts != null) {
                MyFonts.setFontForAll(v, myFonts.getDefautRegular());
                tv_titre.setTypeface(myFonts.getDefautBold());
                tv_description.setTypeface(myFonts.getDefautRegular());
                // A call-to-action that is neither Button nor TextView gets no typeface.
                if (native_ad_call_to_action instanceof Button) {
                    ((Button) native_ad_call_to_action).setTypeface(myFonts.getDefautBold());
                } else if (native_ad_call_to_action instanceof TextView) {
                    ((TextView) native_ad_call_to_action).setTypeface(myFonts.getDefautBold());
                }
            }

        }
    }

    /**
     * Fills the row from u.adAdmob; any exception, e.g. a null ad or image list, is printed and
     * leaves the row partly filled.
     */
    public void updateAdmob(ObjRecyclerView u) {
        try {

            Log.i("MY_DEBUG", "u.adAdmob.getHeadline()=" + u.adAdmob.getHeadline());
            if (u.adAdmob.getLogo() != null)
                Log.i("MY_DEBUG", "u.adAdmob.getLogo().getUri()=" + u.adAdmob.getLogo().getUri());
            if (u.adAdmob.getImages().size() >= 1)
                Log.i("MY_DEBUG", "u.adAdmob.getImages().get(u.adAdmob.getImages().size() - 1).getUri()=" + u.adAdmob.getImages().get(u.adAdmob.getImages().size() - 1).getUri());

            // The small image is the logo when its URI is non-empty, otherwise the last entry of
            // getImages(), e.g. index 2 of three; with neither, rl_image is hidden and no logo
            // view is given to ncva.
            if (u.adAdmob.getLogo() != null && u.adAdmob.getLogo().getUri() != null && !u.adAdmob.getLogo().getUri().equals(Uri.EMPTY)) { //si logo on num affiche que lui
                rl_image.setVisibility(View.VISIBLE);
                native_icon_image.setImageDrawable(u.adAdmob.getLogo().getDrawable());
                ncva.setLogoView(native_icon_image);
            } else if (u.adAdmob.getImages().size() >= 1 && u.adAdmob.getImages().get(u.adAdmob.getImages().size() - 1).getUri() != null && !u.adAdmob.getImages().get(u.adAdmob.getImages().size() - 1).getUri().equals(Uri.EMPTY)) {
                rl_image.setVisibility(View.VISIBLE);
                native_icon_image.setImageDrawable(u.adAdmob.getImages().get(u.adAdmob.getImages().size() - 1).getDrawable());
                ncva.setLogoView(native_icon_image);
            } else {
                rl_image.setVisibility(View.GONE);
            }

            //image principal
            if (u.adAdmob.getVideoController().hasVideoContent()) {
                Log.i("MY_DEBUG", "u.adAdmob.getVideoController().hasVideoContent=" + u.adAdmob.getVideoController().hasVideoContent());
                native_cover_image.setVisibility(View.GONE);
                native_media_admob.setVisibility(View.VISIBLE);
                ncva.setMediaView(native_media_admob);
            } else if (u.adAdmob.getImages().size() >= 1 && u.adAdmob.getImages().get(u.adAdmob.getImages().size() - 1).getUri() != null && !u.adAdmob.getImages().get(u.adAdmob.getImages().size() - 1).getUri().equals(Uri.EMPTY)) {
                native_media_admob.setVisibility(View.GONE);
                native_cover_image.setVisibility(View.VISIBLE);
                Picasso.get().load(u.adAdmob.getImages().get(u.adAdmob.getImages().size() - 1).getUri()).into(native_cover_image);
                ncva.setImageView(native_cover_image);
            } else {
                native_media_admob.setVisibility(View.GONE);
                native_cover_image.setVisibility(View.GONE);
            }

            if (native_ad_call_to_action instanceof Button) {
                ((Button) native_ad_call_to_action).setText(u.adAdmob.getCallToAction());
            } else if (native_ad_call_to_action instanceof TextView) {
                ((TextView) native_ad_call_to_action).setText(u.adAdmob.getCallToAction());
            }
            tv_titre.setText(u.adAdmob.getHeadline());
            tv_description.setText(u.adAdmob.getBody());

            ncva.setBodyView(tv_description);
            ncva.setHeadlineView(tv_titre);
            ncva.setCallToActionView(native_ad_call_to_action);

            // setNativeAd comes last, after every asset view has been assigned to ncva.
            ncva.setNativeAd(u.adAdmob);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateFb(ObjRecyclerView u, int item_type) {
        try {
            // Type 100 binds adFb1 and every other type adFb2.
            com.facebook.ads.NativeAd ad = item_type == 100 ? u.adFb1 : u.adFb2;

            if (native_ad_call_to_action instanceof Button) {
                ((Button) native_ad_call_to_action).setText(ad.getAdCallToAction());
            } else if (native_ad_call_to_action instanceof TextView) {
                ((TextView) native_ad_call_to_action).setText(ad.getAdCallToAction());
            }
            // INVISIBLE rather than GONE keeps the button's space when the ad has no call to
            // action.
            native_ad_call_to_action.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            tv_titre.setText(ad.getAdvertiserName());
            tv_description.setText(ad.getAdBodyText());

            // Clearing first keeps a rebound holder from stacking several AdOptionsView instances.
            ll_ad_choices_container.removeAllViews();
            AdOptionsView adOptionsView = new AdOptionsView(activity, ad, native_ad_container_fb);
            ll_ad_choices_container.addView(adOptionsView);

            // rl_view is the clickable area, mediaViewFb the main image and native_icon_image_fb
            // the icon.
            ad.registerViewForInteraction(rl_view, mediaViewFb, native_icon_image_fb);//image principale


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateAdInCube(ObjRecyclerView u) {
        try {

            // The nested holder is built and bound only the first time an item is shown, then
            // cached in u.view and reused on later binds.
            if (u.view == null) {
                Log.i("MY_DEBUG", "ad.getTitle()=" + u.adAdInCube.getTitle());

                ViewHolderModelAdsAic view = getViewAic(activity);
                view.updateAdInCube(u);
                u.view = view;
            }

            // detach the cached view from its previous parent before adding it again
            if (u.view.v.getParent() != null) {
                ((ViewGroup) u.view.v.getParent()).removeView(u.view.v);
            }
            // Clearing keeps ll_vide to a single child when the holder is rebound to another item.
            ll_vide.removeAllViews();
            ll_vide.addView(u.view.v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateAutoPromo(ObjRecyclerView u) {
        try {
            Campagne ad = u.adAutoPromo;

            // An empty icon or media string makes that image INVISIBLE, keeping its space; a null
            // string throws and is caught below.
            if (!ad.icone.equals("")) {
                native_icon_image.setVisibility(View.VISIBLE);
                Picasso.get().load(ad.icone).fit().centerCrop().into(native_icon_image);
            } else {
                native_icon_image.setVisibility(View.INVISIBLE);
            }

            if (!ad.getMedia().equals("")) {
                native_cover_image.setVisibility(View.VISIBLE);
                Picasso.get().load(ad.getMedia()).into(native_cover_image);
            } else {
                native_cover_image.setVisibility(View.INVISIBLE);
            }
            tv_titre.setText(ad.promo_native.titre.trim());
            tv_description.setText(ad.promo_native.description.trim());

            // One listener serves both the whole row and the button; onEvent is read at click
            // time, so a callback set later still fires.
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.link)));
                    if (onEvent != null)
                        onEvent.onClickNative();
                }
            };

            // The flag belongs to the item, not the holder, so a recycled holder still sends the
            // impression for a new campaign.
            if (!u.impressionSent)
                new WrapperCallUrl(api).execute(ad.link_impression);
            // Set on every bind, whether or not the call was made just now.
            u.impressionSent = true;

            rl_view.setOnClickListener(l);

            if (native_ad_call_to_action instanceof Button) {
                ((Button) native_ad_call_to_action).setText(ad.promo_native.callToAction);
            } else if (native_ad_call_to_action instanceof TextView) {
                ((TextView) native_ad_call_to_action).setText(ad.promo_native.callToAction);
            }

            native_ad_call_to_action.setOnClickListener(l);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the app's own icon with the update texts; the cover gets the same resource but its
     * visibility stays as init left it.
     */
    public void updateUpdateApp(ObjRecyclerView u) {
        try {
            ParamGestionApp ad = u.adUpdateApp;

            native_icon_image.setVisibility(View.VISIBLE);
            native_icon_image.setImageResource(getIconAppImageRessource());

            native_cover_image.setImageResource(getIconAppImageRessource());
            tv_titre.setText(ad.UPDATE_APP_TITRE);
            tv_description.setText(ad.UPDATE_APP_MESSAGE);

            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.UPDATE_APP_NEW_LINK)));
                    if (onEvent != null)
                        onEvent.onClickNative();
                }
            };

            rl_view.setOnClickListener(l);


            if (native_ad_call_to_action instanceof Button) {
                ((Button) native_ad_call_to_action).setText(ad.UPDATE_APP_BUTTON);
            } else if (native_ad_call_to_action instanceof TextView) {
                ((TextView) native_ad_call_to_action).setText(ad.UPDATE_APP_BUTTON);
            }

            native_ad_call_to_action.setOnClickListener(l);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Drawable resource id used for both the icon and the cover of an update-app row.
     */
    public abstract int getIconAppImageRessource();

    /**
     * Factory for the nested holder that updateAdInCube binds once and places inside ll_vide; it
     * receives the activity as the Context.
     */
    public abstract ViewHolderModelAdsAic getViewAic(Context context);

}
