/*
 * Supplies native ad cells for a library-driven list: each ad row is inflated from cell_ads and
 * wrapped in an inner view holder that binds every ad-network slot of that layout by id. Each
 * holder creates its own WsApiBase from the activity's stored identifier and the management API
 * link, then initialises itself for the row's view type. For one network the holder builds a
 * separate cell from cell_ads_aic through getViewAic. The outer class keeps only the activity,
 * which holders use for context, fonts, settings and strings.
 */
package ovh.sauzanaprod.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adincube.sdk.AdChoicesView;
import com.adincube.sdk.NativeAdIconView;
import com.adincube.sdk.NativeAdMediaView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.obtalin.ravenesslibrary.divers.WsApiBase;
import com.obtalin.ravenesslibrary.gestionapp.MyViewAdsAbstract;
import com.obtalin.ravenesslibrary.gestionapp.ViewHolderModelAds;
import com.obtalin.ravenesslibrary.gestionapp.ViewHolderModelAdsAic;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;

import ovh.sauzanaprod.meteocanada.MainActivity;
import ovh.sauzanaprod.meteocanada.R;

public class MyViewAds extends MyViewAdsAbstract {
    /**
     * Kept so the inner holders can reach the activity's public myBddParam and myFonts fields.
     */
    private MainActivity mainActivity;

    public MyViewAds(MainActivity mainActivity, ObjRecyclerView objRecyclerView) {
        super(objRecyclerView);
        this.mainActivity = mainActivity;
    }

    @Override
    protected View getViewAds() {
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container here.
        return View.inflate(mainActivity, R.layout.cell_ads, null);
    }

    @Override
    public ViewHolderModelAds getViewHolderAds(View view, int viewType) {
        return new ViewHolderModel(view, viewType);
    }

    /**
     * Non-static inner class: it reads the enclosing instance's activity, so it can only be
     * created through a MyViewAds.
     */
    public class ViewHolderModel extends ViewHolderModelAds {
        public ViewHolderModel(View view, int viewType) {
            // Arguments are positional, so their order must match the library constructor;
            // findViewById yields null for any id that cell_ads lacks.
            super(MyViewAds.this.mainActivity, view, new WsApiBase(MyViewAds.this.mainActivity,
                    MyViewAds.this.mainActivity.myBddParam.getIdentifiant(MyViewAds.this.mainActivity),
                    MyViewAds.this.mainActivity.getString(R.string.link_api_gestion_app)), (ImageView) view.findViewById(R.id.native_icon_image),
                    (ImageView) view.findViewById(R.id.native_cover_image), (TextView) view.findViewById(R.id.tv_titre),
                    (TextView) view.findViewById(R.id.tv_description), (TextView) view.findViewById(R.id.tv_sponsored),
                    view.findViewById(R.id.native_ad_call_to_action), (RelativeLayout) view.findViewById(R.id.rl_view),
                    (LinearLayout) view.findViewById(R.id.ll_ad_choices_container), R.id.native_media_fb,
                    (NativeContentAdView) view.findViewById(R.id.ncva), (MediaView) view.findViewById(R.id.native_media_admob),
                    (NativeAdLayout) view.findViewById(R.id.native_ad_container_fb), (AdIconView) view.findViewById(R.id.native_icon_image_fb),
                    (RelativeLayout) view.findViewById(R.id.rl_image), (LinearLayout) view.findViewById(R.id.ll_vide));
            // A failing init is shown as a short toast of the exception message instead of being
            // thrown, so construction still completes.
            try {
                init(viewType, null);
            } catch (Exception e) {
                Toast.makeText(mainActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public ViewHolderModelAdsAic getViewAic(Context context) {
            // Inflated with a null parent from the context's inflater service, separate from the
            // row view given to the constructor.
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cell_ads_aic, null);
            ViewHolderModelAdsAic viewHolderModelAdsAic = new ViewHolderModelAdsAic(mainActivity, view, new WsApiBase(mainActivity,
                    mainActivity.myBddParam.getIdentifiant(mainActivity),
                    mainActivity.getString(R.string.link_api_gestion_app)), (TextView) view.findViewById(R.id.tv_titre),
                    (TextView) view.findViewById(R.id.tv_description), (TextView) view.findViewById(R.id.tv_sponsored), (AdChoicesView) view.findViewById(R.id.ad_choices_container_aic),
                    (NativeAdMediaView) view.findViewById(R.id.native_cover_media), view.findViewById(R.id.native_ad_call_to_action),
                    (RelativeLayout) view.findViewById(R.id.rl_view), (NativeAdIconView) view.findViewById(R.id.native_icon_image_aic));
            // Init errors are only printed, so the holder is returned even when init fails; 130 is
            // passed as is, along with the activity's fonts.
            try {
                viewHolderModelAdsAic.init(130, mainActivity.myFonts);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return viewHolderModelAdsAic;
        }

        /**
         * Icon resource handed to the base class: the launcher icon, the same one MyGestionApp
         * uses as its logo.
         */
        @Override
        public int getIconAppImageRessource() {
            return R.mipmap.ic_launcher;
        }
    }
}
