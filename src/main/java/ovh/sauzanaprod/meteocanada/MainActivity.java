/*
 * Hosts a single-activity weather app whose screens are included layouts, shown or hidden
 * according to one enum field, pageActive. onCreate builds the settings store, the web API client
 * and the fonts, then creates each page object. Each page's listener sets pageActive and calls
 * refreshAffichage, which shows only the matching page. The saved city list picks the start page:
 * ADD when it is empty, VIEW otherwise. gestionApp is created last, because its callbacks fill
 * pageView's menu and ads and drive the reward page.
 */
package ovh.sauzanaprod.meteocanada;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obtalin.ravenesslibrary.divers.Divers;
import com.obtalin.ravenesslibrary.divers.MyFlurry;
import com.obtalin.ravenesslibrary.divers.MyFonts;
import com.obtalin.ravenesslibrary.gestionapp.GestionApp;
import com.obtalin.ravenesslibrary.gestionapp.mediation.MyAdInCube;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import ovh.sauzanaprod.meteocanada.include.MenuView;
import ovh.sauzanaprod.meteocanada.include.PageAdd;
import ovh.sauzanaprod.meteocanada.include.PageList;
import ovh.sauzanaprod.meteocanada.include.PageMaps;
import ovh.sauzanaprod.meteocanada.include.PageParametres;
import ovh.sauzanaprod.meteocanada.include.PageReward;
import ovh.sauzanaprod.meteocanada.include.PageView;
import ovh.sauzanaprod.objet.Ville;
import ovh.sauzanaprod.utils.MyBdd;
import ovh.sauzanaprod.utils.MyBddParam;
import ovh.sauzanaprod.utils.MyGestionApp;
import ovh.sauzanaprod.utils.WsApi;

public class MainActivity extends AppCompatActivity {

    /**
     * Request code checked in onRequestPermissionsResult; a coarse location grant under this code
     * makes the add page fetch the position.
     */
    public static final int REQUEST_PERMISSION_GPS_ADD_VILLE = 1;

    public WsApi api;
    public MyBddParam myBddParam;
    public MyFonts myFonts;

    /**
     * Decides which page is shown. Set it, then call refreshAffichage, because the views follow it
     * only when that method runs.
     */
    private page pageActive;
    PageList pageList;
    public PageAdd pageAdd;
    public PageView pageView;
    PageParametres pageParametres;
    PageMaps pageMaps;
    public PageReward pageReward;
    /**
     * One value per page that refreshAffichage toggles; the reward page is not listed, as it is
     * shown and hidden on its own.
     */
    public enum page{
        VIEW, ADD, LIST, PARAMETRES, MAPS
    }

    RelativeLayout rl_main;
    public MyGestionApp gestionApp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);



        // Clears the translucent status bar, and from Lollipop paints it black; the inner check is
        // needed because setStatusBarColor only exists from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.noir));
            }
        }

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics= FirebaseAnalytics.getInstance(this);

        pageReward = new PageReward(findViewById(R.id.include_page_reward), this);

        rl_main = (RelativeLayout) findViewById(R.id.rl_main);

        MyBdd myBdd = new MyBdd(this);
        myBddParam = new MyBddParam(myBdd.getLink());
        // Counts this launch in the stored settings before anything else reads them.
        myBddParam.addNbLaunch();
        // With no saved city the view page has nothing to show, so the app opens on ADD; for
        // example, a list whose VILLES length is 0 starts on the add page.
        if(myBddParam.getMesVilles().VILLES.length == 0)
            pageActive = page.ADD;
        else
            pageActive = page.VIEW;
        // The API client gets the identifier held in the settings, so its requests are tied to
        // this install's stored identity.
        api = new WsApi(this, myBddParam.getIdentifiant(this));
        myFonts = new MyFonts(getAssets());
        // Applied once to the whole decor view tree after setContentView, so every view already in
        // the layout, including all included pages, gets the regular font.
        MyFonts.setFontForAll(this.getWindow().getDecorView(), myFonts.getDefautRegular());

        pageView = new PageView(findViewById(R.id.include_page_view), this);
        // Lets the view page swap the background resource of the root layout, which sits behind
        // every page.
        pageView.setOnEventListener(new PageView.OnEvent(){

            @Override
            public void changeBackground(int i) {
                rl_main.setBackgroundResource(i);
            }

        });
        // Opens on the last city stored in the settings.
        pageView.setVille(myBddParam.getLastVille());
        // Menu entries switch page; all of them except add first report an action through
        // addAction.
        pageView.menuView.setOnEventListener(new MenuView.OnEvent() {
            @Override
            public void onClickList() {
                addAction();
                pageActive = page.LIST;
                refreshAffichage();
            }

            @Override
            public void onClickAdd() {
                pageActive = page.ADD;
                refreshAffichage();
            }

            @Override
            public void onClickParametres() {
                addAction();
                pageActive = page.PARAMETRES;
                refreshAffichage();
            }

            @Override
            public void onClickMaps() {
                addAction();
                pageActive = page.MAPS;
                refreshAffichage();
                // Runs after the page switch and passes the city currently shown on the view page
                // to the map page.
                pageMaps.setLatLng(pageView.getVille());
            }
        });


        pageAdd = new PageAdd(findViewById(R.id.include_page_ajouter), this);
        pageAdd.setOnEventListener(new PageAdd.OnEvent(){

            @Override
            public void back() {
                addAction();
                pageActive = page.VIEW;
                refreshAffichage();
            }

            @Override
            public void villeSelected(Ville v) {
                addAction();
                // Appends the picked city to the saved list and writes the list back, then makes
                // it both the shown city and the stored last city.
                myBddParam.setMesVilles(myBddParam.getMesVilles().add(v));
                pageView.setVille(v);
                myBddParam.setLastVille(v);
                pageActive = page.VIEW;
                refreshAffichage();
            }

        });

        pageList = new PageList(findViewById(R.id.include_page_list), this);
        pageList.setOnEventListener(new PageList.OnEvent(){

            @Override
            public void back() {
                addAction();
                pageActive = page.VIEW;
                refreshAffichage();
            }

            @Override
            public void villeSelected(Ville v) {
                addAction();
                // Picking from the list leaves the saved list unchanged; it only sets the shown
                // city and the stored last city.
                pageView.setVille(v);
                myBddParam.setLastVille(v);
                pageActive = page.VIEW;
                refreshAffichage();
            }

            @Override
            public void goToAdd() {
                // Unlike the other moves, this one does not call addAction.
                pageActive = page.ADD;
                refreshAffichage();
            }

        });

        pageMaps = new PageMaps(findViewById(R.id.include_page_maps), this);
        pageMaps.setOnEventListener(new PageMaps.OnEvent(){
            @Override
            public void back() {
                addAction();
                pageActive = page.VIEW;
                refreshAffichage();
            }

        });

        pageParametres = new PageParametres(findViewById(R.id.include_page_parametres), this);
        pageParametres.setOnEventListener(new PageParametres.OnEvent(){

            @Override
            public void back() {
                addAction();
                pageActive = page.VIEW;
                refreshAffichage();
            }

        });

        MyFlurry.initFlurry(this, "YOUR_FLURRY_API_KEY");
        // First display, using the start page chosen from the saved cities.
        refreshAffichage();

        // Receives the remote parameters and the ad and reward events; it needs the pages built
        // above, since its callbacks write into pageView and pageReward.
        gestionApp = new MyGestionApp(this, myBddParam.getIdentifiant(this), false,
                getString(R.string.link_api_gestion_app), myBddParam, new MyFonts(getAssets()),
                new GestionApp.onEventGestionApp() {
            @Override
            public void onParamReceived(ParamGestionApp paramGestionApp) {
                pageView.menuView.initMenuMore(paramGestionApp.ADINCUBE_GRPD);
                // The no-ads reward icon appears only when ads are not already removed and the
                // remote parameters turn rewards on.
                if(!myBddParam.isAdsRemoved() && paramGestionApp.REWARD_ACTIVATE)
                    pageView.menuView.iv_no_ads_reward.setVisibility(View.VISIBLE);
            }
            @Override
            public void showRemoveAdsPopup() {}
            @Override
            public void showRating() {
                Divers.showRatingV2(MainActivity.this, myBddParam, getString(R.string.link_api_gestion_app));
            }
            @Override
            public void onClickNative() {

            }

            @Override
            public void onInterClosed() {}
            @Override
            public void onNativeReceived(ObjRecyclerView objRecyclerView) {
                pageView.setAds(objRecyclerView);
            }
            @Override
            public void onNativeInterToDisplay(ObjRecyclerView objRecyclerView) {}

            @Override
            public void displayBtSettingGrpd(boolean b) {

            }

        }, new MyAdInCube.OnEventReward() {
            @Override
            public void hasRewardAvailiable() {
                pageReward.hasVideoAvailiable();
            }

            @Override
            public void onCompleted() {
                // A completed reward adds points to the settings, and the reward page is then
                // redrawn to show them.
                myBddParam.addPointsRewarded();
                pageReward.update();
            }

            @Override
            public void hasRewardNotAvailiable() {}
            @Override
            public void onAdShown() {}
        });
        // Set before run so that it applies when gestionApp starts.
        gestionApp.setBannerAutoSize = true;
        gestionApp.run();
    }

    /**
     * Derives each page's visibility from pageActive, so exactly one of the five pages is
     * displayed; the reward page is left untouched.
     */
    private void refreshAffichage() {
        pageView.setDisplay(pageActive.equals(page.VIEW));
        pageAdd.setDisplay(pageActive.equals(page.ADD));
        pageList.setDisplay(pageActive.equals(page.LIST));
        pageParametres.setDisplay(pageActive.equals(page.PARAMETRES));
        pageMaps.setDisplay(pageActive.equals(page.MAPS));
    }

    @Override
    public void onBackPressed() {
        // The reward page, shown over the main view, is hidden first. From the main view, back
        // leaves the activity. From the list or add page it leaves too when no city is saved, as
        // the main view would have nothing to show.
        if(pageReward.isVisible()) {
            pageReward.hide();
        }
        else if(pageActive == page.VIEW)
            super.onBackPressed();
        else if(pageActive == page.LIST)
            if(myBddParam.getMesVilles().VILLES.length == 0)
                super.onBackPressed();
            else
                pageActive = page.VIEW;
        else if(pageActive == page.PARAMETRES)
            pageActive = page.VIEW;
        else if(pageActive == page.MAPS)
            pageActive = page.VIEW;
        else if(pageActive == page.ADD)
            if(myBddParam.getMesVilles().VILLES.length == 0)
                super.onBackPressed();
            else
                pageActive = page.VIEW;
        else
            super.onBackPressed();

        // Runs after every branch, so page visibility matches the new pageActive, even in branches
        // that leave the activity.
        refreshAffichage();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_GPS_ADD_VILLE: {
                // permissions and grantResults are read index by index as parallel arrays. Only
                // the coarse location result counts, as it is granted with fine or alone; once it
                // is granted the add page fetches the position.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];

                    if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            pageAdd.getLocation();
                        }
                    }
                }
                break;
            }
        }
    }


    /**
     * Reports a user action to gestionApp; callers use it just before most page switches.
     */
    void addAction(){
        gestionApp.addAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visibility refresh only runs again on resume when the view page is active.
        if(pageActive == page.VIEW)
            refreshAffichage();

    }
}
