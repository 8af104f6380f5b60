/*
 * Stand-in for the weather API that WsApi calls (https://weather.example/api/): a plain JDK HTTP
 * server on loopback. It searches the Canadian cities of stubs/villes_canada.csv and computes each
 * forecast from the city and the date (sun from the position, moon from the date, a simple
 * seasonal model for the rest), in the units Meteo reads (hundredths of °F and of mph).
 */
package ovh.sauzanaprod.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import java.text.Normalizer;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Answers on loopback the city search by name and by position, the map URL and the map page, and
 * forecasts for a city code, using the cities read from the CSV file when the server is built.
 * Each forecast value is built from seasonal curves, solar geometry and pseudo-random draws seeded
 * by city, date and key, so the same city and day always give the same daily values. Only the
 * "now" time and the starting hour vary between requests. Every path except the map page requires
 * username and package, and most failures still answer 200 with an ERROR body.
 */
public class WeatherServer {
    static final String FICHIER_VILLES = "stubs/villes_canada.csv";
    static final int CODE_VILLE_INCONNUE = 10404;
    static final int CODE_PARAMETRES = 10400;
    static final DateTimeFormatter JOUR = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter HEURE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    // une nouvelle lune connue, et la duree du mois lunaire en jours
    static final Instant NOUVELLE_LUNE = Instant.parse("2000-01-06T18:14:00Z");
    static final double MOIS_LUNAIRE = 29.530588853;

    /**
     * One CSV row: name, province, latitude and longitude in degrees.
     */
    static class Ville {
        String nom, province;
        double lat, lng;

        String code() {
            // "Trois-Rivières" in QC gives "Trois-Rivieres_QC_CA"; "Saint John's" in NL gives
            // "Saint-John-s_NL_CA". Two rows with the same name and province share a code.
            return sansAccent(nom).replaceAll("[^A-Za-z0-9]+", "-") + "_" + province + "_CA";
        }
    }

    private final HttpServer server;
    private final List<Ville> villes = new ArrayList<>();

    public WeatherServer(int port) throws IOException {
        // Columns are split on bare commas with no quoting, so a name cannot hold a comma, and
        // extra columns are ignored; a malformed row makes the constructor throw.
        for (String ligne : Files.readAllLines(Paths.get(FICHIER_VILLES), StandardCharsets.UTF_8)) {
            if (ligne.startsWith("#") || ligne.trim().isEmpty())
                continue;
            String[] c = ligne.split(",");
            Ville v = new Ville();
            v.nom = c[0];
            v.province = c[1];
            v.lat = Double.parseDouble(c[2]);
            v.lng = Double.parseDouble(c[3]);
            villes.add(v);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::repondre);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void repondre(HttpExchange ex) throws IOException {
        String chemin = ex.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> p = parametres(ex.getRequestURI().getRawQuery());
        String type = "application/json; charset=utf-8";
        // Only an unknown path changes the status: missing parameters, unknown cities and server
        // errors answer 200 with an ERROR body.
        int statut = 200;
        String corps;
        try {
            // Checked before the parameter test, as the WebView asks for the page without them.
            if (chemin.equals("maps")) {
                // la page que la WebView charge : elle ne recoit pas les parametres de l'app
                type = "text/html; charset=utf-8";
                // lat and lng are echoed as received; a missing one prints "null".
                corps = "<html><head><title>Map</title></head><body><h1>Map</h1><p>Centred on "
                        + p.get("lat") + ", " + p.get("lng") + "</p></body></html>";
            } else if (!p.containsKey("username") || !p.containsKey("package"))
                corps = erreur("Missing parameters", CODE_PARAMETRES);
            else if (chemin.startsWith("temp/"))
                corps = meteo(chemin.substring("temp/".length()), p.get("timezone"));
            else if (chemin.startsWith("get_url_maps/")) {
                JsonObject o = new JsonObject();
                // {lat} and {lng} stay literal placeholders in the URL; whatever follows
                // get_url_maps/ is ignored.
                o.addProperty("URL", "http://127.0.0.1:" + getPort() + "/api/maps?lat={lat}&lng={lng}");
                corps = o.toString();
            } else if (chemin.equals("find_ville/search_by_name"))
                corps = parNom(p.getOrDefault("search", ""));
            else if (chemin.equals("find_ville/search_by_latlong"))
                corps = parPosition(p.get("lat"), p.get("lng"));
            else {
                statut = 404;
                corps = erreur("Unknown request", 404);
            }
        } catch (RuntimeException e) {
            // Only runtime exceptions are caught; the status stays 200.
            corps = erreur("Server error: " + e.getMessage(), 10500);
        }
        // Byte length, not character length, so accented city names get the right Content-Length.
        byte[] b = corps.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(statut, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    static Map<String, String> parametres(String query) {
        Map<String, String> p = new HashMap<>();
        if (query != null)
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                // Pairs without '=' or with an empty key are skipped, a repeated key keeps its
                // last value, and '+' decodes to a space.
                if (i > 0)
                    p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        return p;
    }

    static String erreur(String message, int code) {
        JsonObject o = new JsonObject();
        o.addProperty("ERROR", true);
        o.addProperty("ERROR_MESSAGE", message);
        o.addProperty("ERROR_CODE", code);
        return o.toString();
    }

    static String sansAccent(String s) {
        // NFD splits "é" into "e" plus a combining mark, and \p{M} then removes the mark.
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    // pour comparer les noms : sans accent, sans casse, la ponctuation comme un espace
    static String normal(String s) {
        // "Saint-Jean-sur-Richelieu" gives "saint jean sur richelieu", and "  Québec " gives
        // "quebec".
        return sansAccent(s).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", " ").trim();
    }

    private String reponseVilles(List<Ville> liste) {
        JsonArray a = new JsonArray();
        for (Ville v : liste) {
            JsonObject o = new JsonObject();
            o.addProperty("locality", v.nom);
            o.addProperty("formatted_address", v.nom + ", " + v.province + ", Canada");
            // This is the code that meteo later matches on the temp/ path.
            o.addProperty("code_pays", v.code());
            o.addProperty("lat", v.lat);
            o.addProperty("lng", v.lng);
            a.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("VILLES", a);
        return r.toString();
    }

    private String parNom(String recherche) {
        String cherche = normal(recherche);
        // Checked after normalising, so "é" (which becomes "e") or "--" (which becomes "") is
        // rejected.
        if (cherche.length() < 2)
            return erreur("Search too short", CODE_PARAMETRES);
        List<Ville> liste = new ArrayList<>();
        // A plain substring match in file order with no limit: "mont" matches "Montréal" and any
        // other name that contains it.
        for (Ville v : villes)
            if (normal(v.nom).contains(cherche))
                liste.add(v);
        return reponseVilles(liste);
    }

    private String parPosition(String lat, String lng) {
        final double la, ln;
        try {
            // A missing value gives a null string, and parseDouble then throws a
            // NullPointerException; that is caught below together with a NumberFormatException.
            la = Double.parseDouble(lat);
            ln = Double.parseDouble(lng);
        } catch (RuntimeException e) {
            return erreur("Invalid position", CODE_PARAMETRES);
        }
        List<Ville> liste = new ArrayList<>(villes);
        // Sorting a copy keeps villes in file order; the distance is recomputed on each
        // comparison.
        liste.sort(Comparator.comparingDouble(v -> distance(la, ln, v.lat, v.lng)));
        // The nearest five, or every city when the file holds fewer.
        return reponseVilles(liste.subList(0, Math.min(5, liste.size())));
    }

    // distance sur la sphere (haversine), en km
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        // 6371 km is the Earth's mean radius; one degree of latitude gives 6371 × π / 180 ≈ 111.2
        // km.
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    // ---- previsions ----

    private String meteo(String code, String timezone) {
        Ville v = null;
        // There is no break, so when codes collide the last matching row wins.
        for (Ville x : villes)
            if (x.code().equals(code))
                v = x;
        if (v == null)
            return erreur("City not found", CODE_VILLE_INCONNUE);
        ZoneId zone;
        try {
            // A missing timezone (ZoneId.of throws on null) or an unknown one falls back to UTC.
            zone = ZoneId.of(timezone);
        } catch (RuntimeException e) {
            zone = ZoneOffset.UTC;
        }
        // NOW is taken at request time, and the seven DAILY entries start from today's date in
        // that zone.
        ZonedDateTime maintenant = ZonedDateTime.now(zone);
        JsonObject r = new JsonObject();
        r.add("NOW", heure(v, maintenant));
        JsonArray jours = new JsonArray();
        for (int i = 0; i < 7; i++)
            jours.add(jour(v, maintenant.toLocalDate().plusDays(i), zone));
        r.add("DAILY", jours);
        JsonArray heures = new JsonArray();
        // Twenty-four hourly entries starting at the current hour, so the first one may already be
        // partly over.
        ZonedDateTime h = maintenant.truncatedTo(ChronoUnit.HOURS);
        for (int i = 0; i < 24; i++)
            heures.add(heure(v, h.plusHours(i)));
        r.add("DETAILS", heures);
        r.addProperty("UNIT_TEMPERATURE", "C");
        r.addProperty("UNIT_VITESSE", "KMH");
        return r.toString();
    }

    /**
     * Le temps d'un jour pour une ville : valeurs tirees d'un hasard fixe par la ville, le jour et la cle,
     * entre -1 et 1, pour que la meme question donne toujours la meme reponse.
     */
    static double hasard(Ville v, LocalDate d, String cle) {
        // The seed is the hash of the code, ISO date and key joined together, so equal inputs
        // always draw the same value. Keys "t", "c", "v", "h" and "d" give separate draws for one
        // day. The value falls in [-1, 1).
        Random r = new Random((v.code() + d + cle).hashCode());
        r.nextDouble();
        return r.nextDouble() * 2 - 1;
    }

    // temperature moyenne du jour en °C : plus froid au nord et en janvier
    static double moyenneJour(Ville v, LocalDate d) {
        // At latitude 45: the annual mean is 28 − 21.6 = 6.4, and the amplitude is 12 + 0.5 =
        // 12.5. That gives about −6.1 ± 3 near day 21 and about 18.9 ± 3 half a year later.
        double annuelle = 28 - 0.48 * v.lat;
        double amplitude = 12 + 0.25 * (v.lat - 43);
        return annuelle - amplitude * Math.cos(2 * Math.PI * (d.getDayOfYear() - 21) / 365.25) + 3 * hasard(v, d, "t");
    }

    static int nuages(Ville v, LocalDate d) {
        // Cloud cover from 0 to 100, centred on 50.
        return (int) Math.round(50 + 50 * hasard(v, d, "c"));
    }

    static double ventJour(Ville v, LocalDate d) {
        // Daily mean wind in km/h: 13 ± 5 over the year, peaking near day 30, plus up to ±7 from
        // the draw, which gives roughly 1 to 25.
        return Math.max(0, 13 + 5 * Math.cos(2 * Math.PI * (d.getDayOfYear() - 30) / 365.25) + 7 * hasard(v, d, "v"));
    }

    static int humidite(Ville v, LocalDate d) {
        // With 100 cloud cover and a draw of 0 this gives 55 + 30 = 85; the result is kept between
        // 30 and 100.
        return (int) Math.max(30, Math.min(100, Math.round(55 + 0.3 * nuages(v, d) + 10 * hasard(v, d, "h"))));
    }

    static int precipitation(Ville v, LocalDate d) {
        // No precipitation at 40 cloud cover or less, rising linearly to 100 at full cover: 70
        // gives 30 × 100 / 60 = 50, with integer division.
        return Math.max(0, (nuages(v, d) - 40) * 100 / 60);
    }

    /**
     * Tests run in order: precipitation first, then wind, cloud, humidity. At precipitation 70, −3
     * °C gives snow and 0 °C gives sleet. 25 °C with precipitation 90 gives thunderstorm.
     */
    static String icone(double temperature, int nuages, int humidite, int precipitation, double vent, boolean jour) {
        if (precipitation > 60) {
            if (temperature <= -1)
                return "snow";
            if (temperature <= 1)
                return "sleet";
            if (temperature >= 24 && precipitation > 80)
                return "thunderstorm";
            return "rain";
        }
        if (vent > 35)
            return "wind";
        if (nuages > 80)
            return "cloudy";
        if (humidite >= 92)
            return "fog";
        if (nuages > 35)
            return jour ? "partly-cloudy-day" : "partly-cloudy-night";
        return jour ? "clear-day" : "clear-night";
    }

    // ressenti : refroidissement eolien (formule d'Environnement Canada) par temps froid et venteux
    static double ressenti(double t, double vent) {
        // At −10 °C with a 20 km/h wind, 20^0.16 ≈ 1.615, so the result is 13.12 − 6.215 − 18.36 −
        // 6.40 ≈ −17.9 °C.
        if (t <= 10 && vent > 4.8)
            return 13.12 + 0.6215 * t - 11.37 * Math.pow(vent, 0.16) + 0.3965 * t * Math.pow(vent, 0.16);
        return t;
    }

    static int uv(double elevation, int nuages) {
        // 12 sin² of the elevation, cut by up to 70 % under full cloud: the sun at 60° with 50
        // cloud cover gives 9 × 0.65 = 5.85, rounded to 6.
        return (int) Math.round(Math.max(0, 12 * Math.pow(Math.sin(elevation), 2)) * (1 - 0.7 * nuages / 100.0));
    }

    static int f100(double celsius) {
        // 20 °C becomes 68 °F, sent as 6800; −40 °C becomes −4000.
        return (int) Math.round((celsius * 9 / 5 + 32) * 100);
    }

    static int mph100(double kmh) {
        // 100 km/h is about 62.14 mph, sent as 6214.
        return (int) Math.round(kmh / 1.609344 * 100);
    }

    // soleil, formules de la NOAA : fraction d'annee (radians), equation du temps (minutes), declinaison (radians)
    static double gamma(int jourAnnee, double heureUtc) {
        // Day 1 at 12:00 UTC gives 0.
        return 2 * Math.PI / 365 * (jourAnnee - 1 + (heureUtc - 12) / 24);
    }

    static double equationTemps(double g) {
        return 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g) - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
    }

    static double declinaison(double g) {
        return 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g) + 0.000907 * Math.sin(2 * g)
                - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
    }

    /**
     * Lever (sens -1) ou coucher (sens 1) du soleil du jour d a la ville, dans la zone demandee ; au-dela du
     * cercle polaire l'angle est borne (jour ou nuit sans fin).
     */
    static ZonedDateTime soleil(Ville v, LocalDate d, int sens, ZoneId zone) {
        double g = gamma(d.getDayOfYear(), 12);
        double lat = Math.toRadians(v.lat), dec = declinaison(g);
        // When cosH leaves [−1, 1] the sun never crosses the horizon that day. Clamping to 1 gives
        // h = 0, so sunrise equals sunset at solar noon (polar night). Clamping to −1 gives h =
        // 180°, twelve hours either side (midnight sun).
        double cosH = Math.cos(Math.toRadians(90.833)) / (Math.cos(lat) * Math.cos(dec)) - Math.tan(lat) * Math.tan(dec);
        double h = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH))));
        // Minutes after UTC midnight, 4 per degree of longitude. At longitude −75 with h = 90,
        // sunrise is 720 − 4 × 15 = 660, i.e. 11:00 UTC or 06:00 at UTC−5, and sunset is 720 + 660
        // = 1380, i.e. 23:00 UTC. Both are before the equation of time is applied.
        double minutesUtc = 720 - 4 * (v.lng - sens * h) - equationTemps(g);
        // Minutes below 0 or above 1440 roll into the previous or next UTC day through
        // plusSeconds.
        return d.atStartOfDay(ZoneOffset.UTC).plusSeconds(Math.round(minutesUtc * 60)).withZoneSameInstant(zone);
    }

    // hauteur du soleil (radians) a un instant, et heure solaire de la ville
    static double elevation(Ville v, ZonedDateTime t) {
        double g = gamma(t.withZoneSameInstant(ZoneOffset.UTC).getDayOfYear(), heureUtc(t));
        // Hour angle: 0 at solar noon and 15° per hour away from it.
        double angle = Math.toRadians(heureSolaire(v, t) * 15 - 180);
        double lat = Math.toRadians(v.lat), dec = declinaison(g);
        return Math.asin(Math.sin(lat) * Math.sin(dec) + Math.cos(lat) * Math.cos(dec) * Math.cos(angle));
    }

    static double heureUtc(ZonedDateTime t) {
        ZonedDateTime u = t.withZoneSameInstant(ZoneOffset.UTC);
        return u.getHour() + u.getMinute() / 60.0;
    }

    static double heureSolaire(Ville v, ZonedDateTime t) {
        double g = gamma(t.withZoneSameInstant(ZoneOffset.UTC).getDayOfYear(), heureUtc(t));
        // Java's % can return a negative value, so 24 is added and the modulo taken again. At
        // 02:00 UTC and longitude −75: 120 − 300 = −180 minutes, i.e. −3 h, which becomes 21
        // (before the equation of time).
        return ((heureUtc(t) * 60 + equationTemps(g) + 4 * v.lng) / 60 % 24 + 24) % 24;
    }

    // phase de la lune de 0 (nouvelle) a 100 (nouvelle suivante), pleine lune vers 50
    static int lune(LocalDate d) {
        // Counting in minutes keeps fractions of a day; dates before the reference give negative
        // day counts, which the next line brings back into one lunar month.
        double jours = Duration.between(NOUVELLE_LUNE, d.atTime(12, 0).toInstant(ZoneOffset.UTC)).toMinutes() / 1440.0;
        double age = ((jours % MOIS_LUNAIRE) + MOIS_LUNAIRE) % MOIS_LUNAIRE;
        // An age of 14.77 days gives 50; an age near 29.53 rounds to 100, so both 0 and 100 mean
        // new moon.
        return (int) Math.round(age / MOIS_LUNAIRE * 100);
    }

    // jour solaire de la ville, pour que la nuit ne change pas de jour a minuit d'une autre zone
    static LocalDate jourVille(Ville v, ZonedDateTime t) {
        // Shifts UTC by 4 minutes per degree of longitude: at longitude −75, 03:00 UTC becomes
        // 22:00 on the day before, so those night hours stay on the previous day.
        return t.withZoneSameInstant(ZoneOffset.UTC).plusMinutes(Math.round(4 * v.lng)).toLocalDate();
    }

    private JsonObject heure(Ville v, ZonedDateTime t) {
        LocalDate d = jourVille(v, t);
        // The daily mean ± 5, highest at 15:00 solar time and lowest at 03:00.
        double temperature = moyenneJour(v, d) + 5 * Math.cos(2 * Math.PI * (heureSolaire(v, t) - 15) / 24);
        // The daily wind ± 20 %, also highest at 15:00 solar time and lowest at 03:00.
        double vent = ventJour(v, d) * (1 + 0.2 * Math.sin(2 * Math.PI * (heureSolaire(v, t) - 9) / 24));
        ZonedDateTime lever = soleil(v, d, -1, t.getZone()), coucher = soleil(v, d, 1, t.getZone());
        // Both ends count as day; ZonedDateTime compares instants here, so the zones do not need
        // to match.
        boolean jour = !t.isBefore(lever) && !t.isAfter(coucher);
        // DATE is formatted in the requested zone.
        JsonObject o = base(v, d, t.format(HEURE), lever, coucher, temperature, vent, jour);
        o.addProperty("UV_INDEX", String.valueOf(uv(elevation(v, t), nuages(v, d))));
        return o;
    }

    private JsonObject jour(Ville v, LocalDate d, ZoneId zone) {
        ZonedDateTime lever = soleil(v, d, -1, zone), coucher = soleil(v, d, 1, zone);
        double vent = ventJour(v, d);
        // A daily entry uses the day's maximum, mean + 5, as TEMPERATURE and is always treated as
        // daytime for its icon.
        JsonObject o = base(v, d, d.format(JOUR), lever, coucher, moyenneJour(v, d) + 5, vent, true);
        // l'indice UV du jour est celui du midi solaire
        ZonedDateTime midi = lever.plus(Duration.between(lever, coucher).dividedBy(2));
        o.addProperty("UV_INDEX", String.valueOf(uv(elevation(v, midi), nuages(v, d))));
        return o;
    }

    private JsonObject base(Ville v, LocalDate d, String date, ZonedDateTime lever, ZonedDateTime coucher, double temperature, double vent, boolean jour) {
        // These depend only on city and day, so every hourly entry of one day shares them with the
        // daily entry.
        int nuages = nuages(v, d), humidite = humidite(v, d), precipitation = precipitation(v, d);
        JsonObject o = new JsonObject();
        o.addProperty("DATE", date);
        o.addProperty("SUNRISE", lever.format(HEURE));
        o.addProperty("SUNSET", coucher.format(HEURE));
        o.addProperty("ICON", icone(temperature, nuages, humidite, precipitation, vent, jour));
        o.addProperty("CLOUDS", nuages);
        o.addProperty("HUMIDITY", String.valueOf(humidite));
        o.addProperty("PRECIPITATION", String.valueOf(precipitation));
        o.addProperty("MOON_PHASE", lune(d));
        o.addProperty("TEMPERATURE", f100(temperature));
        o.addProperty("TEMPERATURE_RESSENTI", f100(ressenti(temperature, vent)));
        // The minimum and maximum are always the mean ∓ 5, which bounds the hourly TEMPERATURE
        // built from the same mean ± 5.
        o.addProperty("TEMPERATURE_MIN", f100(moyenneJour(v, d) - 5));
        o.addProperty("TEMPERATURE_MAX", f100(moyenneJour(v, d) + 5));
        o.addProperty("VENT", mph100(vent));
        // 270 ± 90 gives 180 up to 360; adding 360 before % 360 turns 360 into 0. A draw of −0.5
        // gives 225.
        o.addProperty("DIRECTION_VENT", (int) Math.round(270 + 90 * hasard(v, d, "d") + 360) % 360);
        return o;
    }
}
