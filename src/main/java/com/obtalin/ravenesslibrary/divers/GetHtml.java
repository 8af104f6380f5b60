package com.obtalin.ravenesslibrary.divers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain GET client: the parameters go URL-encoded in the query, the body comes back as text.
 */
public class GetHtml {
    /**
     * When set, a redirect is refused instead of followed, so a reply can only come from the host
     * asked.
     */
    public boolean activateNewProtection = false;

    private Context context;
    private boolean verifConnexion;

    /**
     * verifConnexion: check the device has a network before each call, failing at once without.
     */
    public GetHtml(Context context, boolean verifConnexion) {
        this.context = context;
        this.verifConnexion = verifConnexion;
    }

    public String get(String url, HashMap<String, String> params) throws Exception {
        if (verifConnexion) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
            // A missing connectivity service counts as no network.
            if (ni == null || !ni.isConnected())
                throw new ExceptionBase("No internet connection");
        }
        StringBuilder sb = new StringBuilder(url);
        if (params != null) {
            // Added to whatever query the url already holds.
            char sep = url.contains("?") ? '&' : '?';
            for (Map.Entry<String, String> p : params.entrySet()) {
                // Pairs with a null value are left out. HashMap keeps no set order, so the pairs'
                // order in the query can change between calls.
                if (p.getValue() == null) continue;
                sb.append(sep).append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue(), "UTF-8"));
                // Only the first pair uses the separator chosen above; the rest join with '&'. For
                // example, "a?x=1" with {k:v} gives "a?x=1&k=v".
                sep = '&';
            }
        }
        HttpURLConnection co = (HttpURLConnection) new URL(sb.toString()).openConnection();
        try {
            // 15 s to connect, and 30 s at most between reads.
            co.setConnectTimeout(15000);
            co.setReadTimeout(30000);
            co.setInstanceFollowRedirects(!activateNewProtection);
            // The request is sent here.
            int code = co.getResponseCode();
            if (activateNewProtection && code >= 300 && code < 400)
                throw new ExceptionBase("Redirect refused: " + co.getHeaderField("Location"), code);
            // Error replies keep their body: the servers put their error object there.
            InputStream in = code >= 400 ? co.getErrorStream() : co.getInputStream();
            // A reply with no body stream gives "", which WsApiBase turns into an error.
            if (in == null) return "";
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Runs on every path, errors included.
            co.disconnect();
        }
    }
}
