/*
 * Client for the weather backend: each public call builds an endpoint under URL_BASE, adds the
 * shared client parameters from getParamInfoCo, fetches the body with GetHtml, lets testError turn
 * an error body into an exception, and otherwise maps the JSON with Gson to Meteos, UrlMaps or
 * Villes. Fields are not changed after construction, so results depend only on the arguments and
 * the device locale, time zone and package info.
 */
package ovh.sauzanaprod.utils;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.divers.ExceptionBase;
import com.obtalin.ravenesslibrary.divers.GetHtml;

import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import ovh.sauzanaprod.meteocanada.R;
import ovh.sauzanaprod.objet.Meteos;
import ovh.sauzanaprod.objet.UrlMaps;
import ovh.sauzanaprod.objet.Villes;

public class WsApi {
    /**
     * Can be replaced through the url_api system property; endpoint paths are appended directly,
     * so the value must end with a slash.
     */
    private String URL_BASE = System.getProperty("url_api", "https://weather.example/api/");
    private Context cContext;
    private String identifiant;
    private GetHtml _gh;

    public WsApi(Context context, String identifiant) {
        _gh = new GetHtml(context, true);
        _gh.activateNewProtection = true;
        cContext = context;
        this.identifiant = identifiant;
        // A base URL whose host starts with dev. shows a short MODE DEV toast once per instance.
        if (URL_BASE.startsWith("http://dev.") || URL_BASE.startsWith("https://dev."))
            Toast.makeText(cContext, "MODE DEV", Toast.LENGTH_SHORT).show();
    }

    private HashMap<String, String> getParamInfoCo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", identifiant);
        params.put("os", "ANDROID");
        params.put("locale", Locale.getDefault().toString());
        params.put("package", cContext.getPackageName());
        try {
            // If the package info lookup throws, version is sent as 0.0.0 rather than failing the
            // request.
            params.put("version", String.valueOf(cContext.getPackageManager().getPackageInfo(cContext.getPackageName(), 0).versionCode));
        } catch (Exception e) {
            params.put("version", "0.0.0");
            e.printStackTrace();
        }
        return params;
    }

    public Meteos getMeteo(String id_localite) throws Exception {
        String url = URL_BASE + "temp/" + id_localite;
        HashMap<String, String> params = getParamInfoCo();
        // Only the weather call adds the device time zone id, for example America/Toronto.
        params.put("timezone", TimeZone.getDefault().getID());
        String reponse = _gh.get(url, params);
        // Runs before parsing, so an error body raises an exception instead of being mapped to
        // Meteos.
        testError(reponse);
        return new Gson().fromJson(reponse, Meteos.class);
    }

    public UrlMaps getUrlMaps(String version) throws Exception {
        String url = URL_BASE + "get_url_maps/" + version;
        HashMap<String, String> params = getParamInfoCo();
        String reponse = _gh.get(url, params);
        testError(reponse);
        return new Gson().fromJson(reponse, UrlMaps.class);
    }

    public Villes getVillesFromName(String name) throws Exception {
        String url = URL_BASE + "find_ville/search_by_name";
        HashMap<String, String> params = getParamInfoCo();
        params.put("search", name);
        String reponse = _gh.get(url, params);
        testError(reponse);
        return new Gson().fromJson(reponse, Villes.class);
    }

    public Villes getVillesFromLatLong(String lat, String lng) throws Exception {
        String url = URL_BASE + "find_ville/search_by_latlong";
        HashMap<String, String> params = getParamInfoCo();
        params.put("lat", lat);
        params.put("lng", lng);
        String reponse = _gh.get(url, params);
        testError(reponse);
        return new Gson().fromJson(reponse, Villes.class);
    }

    /**
     * Parses the body as Error first, then throws on an empty body, a set error flag or a
     * non-empty message; for example flag set, code 0 and empty message gives a plain Exception
     * with the localized fallback text, while a non-zero code raises ExceptionBase carrying the
     * raw message and that code.
     */
    private void testError(String reponse) throws Exception {
        ovh.sauzanaprod.objet.Error e = new Gson().fromJson(reponse, ovh.sauzanaprod.objet.Error.class);
        if (reponse.equals("")) {
            throw new Exception("Server Error");
        } else if (e.isERROR() || !e.getERROR_MESSAGE().equals("")) {
            String msg = e.getERROR_MESSAGE();
            if (msg.equals("")) {
                msg = cContext.getString(R.string.une_erreur_est_survenue);
            }
            if (e.getERROR_CODE() != 0) {
                throw new ExceptionBase(e.getERROR_MESSAGE(), e.getERROR_CODE());
            } else {
                throw new Exception(msg);
            }
        }
    }
}
