/*
 * Makes GET calls to the app-management API through a GetHtml that checks for a network and
 * refuses redirects. Every call carries the same identification parameters from getParamInfoCo.
 * Each reply goes through testError before it is used: an empty reply, a reply that is not JSON,
 * or one whose ERROR is true becomes an exception. Only getParamGestionApp parses the body, with
 * Gson, into ParamGestionApp.
 */
package com.obtalin.ravenesslibrary.divers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.HashMap;
import java.util.Locale;

/**
 * Client for the app-management API: the app's parameters, and the tracking URLs it hands out.
 */
public class WsApiBase {
    private String URL_BASE;
    private Context cContext;
    private String identifiant;
    private GetHtml _gh;

    public WsApiBase(Context context, String identifiant, String link) {
        _gh = new GetHtml(context, true);
        // With the protection on, a 3xx reply fails as an ExceptionBase that carries the status
        // code.
        _gh.activateNewProtection = true;
        cContext = context;
        this.identifiant = identifiant;
        URL_BASE = getUrlBase(link);
    }

    /**
     * The API root, which the host may point elsewhere through url_api_gestion_app.
     */
    public static String getUrlBase(String link) {
        // Returns the system property when it is set, otherwise link itself. The result is joined
        // directly to a path such as "param_gestion_app", so it must already end with its own
        // separator.
        return System.getProperty("url_api_gestion_app", link);
    }

    private HashMap<String, String> getParamInfoCo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", identifiant);
        params.put("os", "ANDROID");
        params.put("locale", Locale.getDefault().toString());
        params.put("package", cContext.getPackageName());
        // The integer version code is sent, 0 when it cannot be read.
        params.put("version", String.valueOf(getVersionCode(cContext)));
        return params;
    }

    /**
     * 0 when the package info cannot be read.
     */
    public static int getVersionCode(Context c) {
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public ParamGestionApp getParamGestionApp() throws Exception {
        String reponse = _gh.get(URL_BASE + "param_gestion_app", getParamInfoCo());
        // testError runs before parsing, so an error object is never read as parameters.
        testError(reponse);
        return new Gson().fromJson(reponse, ParamGestionApp.class);
    }

    /**
     * Calls a URL the API handed out (a campaign's impression); only an error reply matters.
     */
    public void callUrl(String url) throws Exception {
        // When the reply is not an error, its body is ignored.
        testError(_gh.get(url, getParamInfoCo()));
    }

    private void testError(String reponse) throws Exception {
        // GetHtml returns "" when the reply has no body stream.
        if (reponse.equals(""))
            throw new Exception("Server Error");
        JsonObject o;
        try {
            o = new Gson().fromJson(reponse, JsonObject.class);
        } catch (Exception e) {
            Log.e("MY_DEBUG", "WsApiBase: not JSON: " + reponse);
            throw new Exception("Server Error");
        }
        // ERROR must be present and true. A JSON object without ERROR passes;
        // {"ERROR":true,"ERROR_CODE":5} throws ExceptionBase("Server Error", 5).
        if (o != null && o.has("ERROR") && o.get("ERROR").getAsBoolean()) {
            String msg = o.has("ERROR_MESSAGE") ? o.get("ERROR_MESSAGE").getAsString() : "Server Error";
            int code = o.has("ERROR_CODE") ? o.get("ERROR_CODE").getAsInt() : 0;
            throw new ExceptionBase(msg, code);
        }
    }
}
