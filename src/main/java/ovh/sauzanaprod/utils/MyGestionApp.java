/*
 * Adapts the library GestionApp to this app by overriding its hooks so they return this app's view
 * ids, name and launcher logo, and build the concrete loading screen and the two GrpdPage screens.
 * The builders look up views in the activity given to the constructor and take typefaces from the
 * inherited font helper, so the activity's content view must already contain the included blocks
 * they search for.
 */
package ovh.sauzanaprod.utils;

import android.app.Activity;

import com.obtalin.ravenesslibrary.divers.BddParam;
import com.obtalin.ravenesslibrary.divers.MyFonts;
import com.obtalin.ravenesslibrary.gestionapp.GestionApp;
import com.obtalin.ravenesslibrary.gestionapp.MyLoadingAbstract;
import com.obtalin.ravenesslibrary.gestionapp.grpd.GrpdPage1;
import com.obtalin.ravenesslibrary.gestionapp.grpd.GrpdPage2;
import com.obtalin.ravenesslibrary.gestionapp.mediation.MyAdInCube;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import ovh.sauzanaprod.meteocanada.R;

public class MyGestionApp extends GestionApp {
    public MyGestionApp(Activity activity, String identifiant, boolean isDebug, String versionGestionApp, BddParam bddParam, MyFonts mf, onEventGestionApp eventGestionApp, MyAdInCube.OnEventReward eventRewardInterstitiel) {
        super(activity, identifiant, isDebug, versionGestionApp, bddParam, mf, eventGestionApp, eventRewardInterstitiel);
    }

    @Override
    public MyLoadingAbstract getMyLoadingAbstract(ParamGestionApp paramGestionApp, boolean showMenuLateralGauche, MyLoadingAbstract.OnEvent event) {
        // Wraps the included loading block with the default regular and bold typefaces; the
        // caller's event and side-menu flag pass through unchanged.
        return new MyLoading(activity.findViewById(R.id.include_page_loading), mf.getDefautRegular(), mf.getDefautBold(), paramGestionApp, showMenuLateralGauche, event);
    }

    @Override
    public int getIdBannerTop() {
        // Top, middle and bottom banners all return the same main_ad container, so every banner
        // position lands in one slot.
        return R.id.main_ad;
    }

    @Override
    public int getIdBannerMiddle() {
        return R.id.main_ad;
    }

    @Override
    public int getIdBannerBottom() {
        return R.id.main_ad;
    }

    @Override
    public int getLayoutBlockPageForceUpdateDownload() {
        return R.id.include_block_page_update_app;
    }

    @Override
    public GrpdPage1 getGrpdPage1() {
        // Pages 1 and 2 get the same logo, app name and settings store, differing only in the
        // included block they bind to.
        return new MyGrpdPage1(activity.findViewById(R.id.include_block_rgpd_page_1), mf.getDefautRegular(), mf.getDefautBold(), activity, getImageResourceLogo(), getAppName(), bddParam);
    }

    @Override
    public GrpdPage2 getGrpdPage2() {
        return new MyGrpdPage2(activity.findViewById(R.id.include_block_rgpd_page_2), mf.getDefautRegular(), mf.getDefautBold(), activity, getImageResourceLogo(), getAppName(), bddParam);
    }

    @Override
    public String getAppName() {
        return activity.getString(R.string.app_name);
    }

    @Override
    public int getImageResourceLogo() {
        return R.mipmap.ic_launcher;
    }
}
