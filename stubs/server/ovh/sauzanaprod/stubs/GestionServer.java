/*
 * Stand-in for the app-management API (the maker's server behind R.string.link_api_gestion_app):
 * serves each package's parameters from stubs/gestion_app.json, counts the campaign impression and
 * click URLs it hands out, and answers the share and rate links. Plain JDK, loopback only.
 */
package ovh.sauzanaprod.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers HTTP requests on loopback under /api/ with the app's per-package parameters, campaign
 * impression and click endpoints, and share and rate redirects. Every request path is counted in
 * appels before any routing, so tests can read the hits through getNbAppels. Parameters are read
 * again from the JSON file on each request, and the run-wide overrides in surcharges are merged
 * into every package. Any error comes back as a JSON object with ERROR, ERROR_MESSAGE and
 * ERROR_CODE.
 */
public class GestionServer {
    static final String FICHIER = "stubs/gestion_app.json";
    static final String[] INFOS = {"username", "os", "locale", "package", "version"};

    private final HttpServer server;
    /**
     * Keys are whole request paths without the query, such as "/api/campagne/click/2".
     */
    private final Map<String, AtomicInteger> appels = new ConcurrentHashMap<>();
    private final Map<String, JsonElement> surcharges = new ConcurrentHashMap<>();

    public GestionServer(int port) throws IOException {
        // Port 0 lets the system choose a free port, which getPort then reports; a backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // One context covers the whole /api/ prefix, and traiter routes on the path segments.
        server.createContext("/api/", this::traiter);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Hits on a path, given whole ("/api/campagne/impression/1") or after /api/.
     */
    public int getNbAppels(String path) {
        if (path.startsWith("http")) path = path.replaceFirst("^https?://[^/]+", "");
        if (!path.startsWith("/api/")) path = "/api/" + path;
        AtomicInteger n = appels.get(path);
        return n == null ? 0 : n.get();
    }

    /**
     * Overrides one parameter of every package (a test's or run's settings); null removes it.
     */
    public void setParam(String key, Object value) {
        // Gson turns an Integer, Boolean or String into the matching JSON primitive, so an
        // override keeps its JSON type in the answer.
        if (value == null) surcharges.remove(key);
        else surcharges.put(key, new Gson().toJsonTree(value));
    }

    private void traiter(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // Counted first, so a request that ends in an error or an unknown path still counts.
        appels.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        // "/api/campagne/click/3" gives ["campagne", "click", "3"]; a bare "/api/" gives [""],
        // which falls through to the unknown-path answer.
        String[] p = path.substring("/api/".length()).split("/");
        try {
            if (p[0].equals("param_gestion_app")) {
                // All five must be present, though their values may be empty; only the first
                // missing one is named in the 400 answer.
                for (String i : INFOS)
                    if (!q.containsKey(i)) {
                        erreur(ex, 400, 20400, "Missing parameter: " + i);
                        return;
                    }
                JsonObject param = param(q.get("package"));
                if (param == null) erreur(ex, 404, 20404, "Unknown package: " + q.get("package"));
                else repondre(ex, 200, param.toString());
            } else if (p.length == 3 && p[0].equals("campagne") && p[1].equals("impression")) {
                // Nothing else is recorded for an impression beyond the hit counted above.
                if (campagne(p[2]) == null) erreur(ex, 404, 20405, "Unknown campaign");
                else repondre(ex, 200, "{\"OK\":true}");
            } else if (p.length == 3 && p[0].equals("campagne") && p[1].equals("click")) {
                // A known campaign is answered with a 302 to its "cible" field, or to a fixed
                // store URL when the campaign has none.
                JsonObject c = campagne(p[2]);
                if (c == null) erreur(ex, 404, 20405, "Unknown campaign");
                else rediriger(ex, c.has("cible") ? c.get("cible").getAsString() : "https://play.google.com/store");
            } else if (p.length == 2 && (p[0].equals("share") || p[0].equals("rate"))) {
                // Share and rate both take the package as the second segment and redirect to that
                // package's store page, but only for packages that exist in the file.
                if (param(p[1]) == null) erreur(ex, 404, 20404, "Unknown package: " + p[1]);
                else rediriger(ex, "https://play.google.com/store/apps/details?id=" + p[1]);
            } else {
                erreur(ex, 404, 404, "Unknown path: " + path);
            }
        } catch (Exception e) {
            // Read failures, bad JSON and wrong field types all end up here as a 500 JSON answer.
            erreur(ex, 500, 500, "Server error: " + e);
        }
    }

    /**
     * The package's parameters with the overrides ({base} in texts becomes this server's URL).
     */
    JsonObject param(String pack) throws IOException {
        // Reading the file on every call means edits to it take effect on the next request without
        // a restart.
        JsonObject tout = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(FICHIER)), StandardCharsets.UTF_8)).getAsJsonObject();
        // Packages are the file's objects; its "_comment" says what the file is.
        if (pack == null || !tout.has(pack) || !tout.get(pack).isJsonObject()) return null;
        JsonObject param = tout.getAsJsonObject(pack);
        // Overrides are applied after the file is read, so they replace keys of the same name and
        // add any missing ones.
        for (Map.Entry<String, JsonElement> e : surcharges.entrySet())
            param.add(e.getKey(), e.getValue());
        String base = "http://127.0.0.1:" + getPort() + "/api/";
        return JsonParser.parseString(param.toString().replace("{base}", base)).getAsJsonObject();
    }

    // Campaign n (from 1) among those of any package
    JsonObject campagne(String n) throws IOException {
        int i;
        try {
            // Campaigns are numbered from 1, so "1" is index 0; a value that is not a number
            // counts as an unknown campaign.
            i = Integer.parseInt(n) - 1;
        } catch (NumberFormatException e) {
            return null;
        }
        JsonObject tout = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(FICHIER)), StandardCharsets.UTF_8)).getAsJsonObject();
        // Packages are tried in file order, and the first whose CAMPAGNES array is long enough
        // wins; indexes do not run on across packages: with A holding 2 campaigns and B holding 3,
        // "3" gives B's third. Entries that are not objects give null from param and are skipped.
        for (String pack : tout.keySet()) {
            JsonObject param = param(pack);
            JsonArray cs = param == null ? null : param.getAsJsonArray("CAMPAGNES");
            // The lower bound rejects "0" and negative numbers.
            if (cs != null && i >= 0 && i < cs.size()) return cs.get(i).getAsJsonObject();
        }
        return null;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        // No query string gives an empty map, so every INFOS key counts as missing.
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            // Pairs without '=' or with an empty key are skipped, a repeated key keeps its last
            // value, and URLDecoder turns '+' into a space.
            if (i > 0)
                m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static void erreur(HttpExchange ex, int status, int code, String message) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("ERROR", true);
        o.addProperty("ERROR_MESSAGE", message);
        o.addProperty("ERROR_CODE", code);
        repondre(ex, status, o.toString());
    }

    static void rediriger(HttpExchange ex, String url) throws IOException {
        ex.getResponseHeaders().set("Location", url);
        // A length of -1 means no body, so closing the exchange here ends the response.
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    static void repondre(HttpExchange ex, int status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The length is counted in UTF-8 bytes rather than characters, so accented messages get
        // the right Content-Length; closing the stream completes the exchange.
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
