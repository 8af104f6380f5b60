package com.obtalin.ravenesslibrary.gestionapp.objet;

import com.obtalin.ravenesslibrary.gestionapp.autopromo.objet.Campagne;

/**
 * The app's parameters from the app-management API (read with Gson). An empty id or key turns its
 * ad off; the defaults leave everything off.
 */
public class ParamGestionApp {
    // Master switch for every ad (banner, interstitial, native, reward)
    public boolean ADS_ACTIVATE = false;

    // Consent asked through AdinCube; else through the library's own consent pages
    public boolean ADINCUBE_GRPD = false;

    public String ADINCUBE_APP_KEY = "";
    public boolean ADINCUBE_BANNER_ENABLED = false;
    public boolean ADINCUBE_INTER_ENABLED = false;
    public boolean ADINCUBE_INTER_AT_LAUNCH = false;
    public boolean ADINCUBE_NATIVE_ENABLED = false;
    public int ADINCUBE_MAX_NATIVE = 1;

    // Audience Network, two placements sets (MyFacebook num 1 and 2)
    public String FACEBOOK_1_BANNER_ID = "", FACEBOOK_1_INTER_ID = "", FACEBOOK_1_NATIVE_ID = "";
    public String FACEBOOK_2_BANNER_ID = "", FACEBOOK_2_INTER_ID = "", FACEBOOK_2_NATIVE_ID = "";
    /**
     * One flag for both Facebook sets: GestionPub passes it to MyFacebook 1 and 2 alike.
     */
    public boolean FACEBOOK_INTER_AT_LAUNCH = false;

    // An interstitial every N actions (0: never); natives renewed every N actions (0: at start only)
    public int INTER_NB_ACTIONS = 0;
    public int NATIVE_NB_ACTIONS = 0;

    // Loading page shown at most LOADING_DURATION seconds while the launch interstitial may come
    public boolean LOADING_PAGE = false;
    /**
     * In seconds, not milliseconds; 5 by default.
     */
    public int LOADING_DURATION = 5;

    // Rating asked from the RATING_NB_LAUNCH-th launch on (0: never)
    public int RATING_NB_LAUNCH = 0;

    /**
     * Also makes GestionPub offer the remove-ads popup after every closed interstitial.
     */
    public boolean REWARD_ACTIVATE = false;

    // Update: card among the natives below UPDATE_APP_VERSION, blocking page below UPDATE_APP_FORCE_VERSION
    public int UPDATE_APP_VERSION = 0;
    public int UPDATE_APP_FORCE_VERSION = 0;
    public String UPDATE_APP_TITRE = "";
    public String UPDATE_APP_MESSAGE = "";
    public String UPDATE_APP_BUTTON = "";
    public String UPDATE_APP_NEW_LINK = "";

    // Own promotion campaigns, shown among the natives
    public Campagne[] CAMPAGNES = new Campagne[0];
}
