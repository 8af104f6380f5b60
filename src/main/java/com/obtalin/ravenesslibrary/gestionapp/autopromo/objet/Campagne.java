package com.obtalin.ravenesslibrary.gestionapp.autopromo.objet;

/**
 * One of our own promotion campaigns, from the app-management parameters.
 */
public class Campagne {
    public String icone = "";
    public String media = "";
    /**
     * Fields default to "" and an empty PromoNative, so a field the parameters leave out reads
     * empty, not null.
     */
    public PromoNative promo_native = new PromoNative();
    // Opened on click; called once when shown
    public String link = "";
    public String link_impression = "";

    public static class PromoNative {
        public String titre = "";
        public String description = "";
        public String callToAction = "";
    }

    /**
     * The cover image, "" when the campaign has none.
     */
    public String getMedia() {
        return media == null ? "" : media;
    }
}
