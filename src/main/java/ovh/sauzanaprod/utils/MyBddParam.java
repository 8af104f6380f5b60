package ovh.sauzanaprod.utils;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.divers.BddParam;

import ovh.sauzanaprod.objet.Ville;
import ovh.sauzanaprod.objet.Villes;

/**
 * Parametres de l'application : mes villes, derniere ville, unites, fond photo et points de recompense.
 * Les villes sont gardees en JSON dans la table param.
 */
public class MyBddParam extends BddParam {
    private static final String MES_VILLES = "mes_villes";
    private static final String LAST_VILLE = "last_ville";
    private static final String UNITE_TEMPERATURE = "unite_temperature";
    private static final String UNITE_VENT = "unite_vent";
    private static final String IMAGE_BACKGROUND = "image_background";
    private static final String POINTS = "points";
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86 400 000. The L makes the product long, so
     * nbJours * UN_JOUR cannot overflow an int.
     */
    private static final long UN_JOUR = 24L * 60 * 60 * 1000;

    private Gson gson = new Gson();

    public MyBddParam(SQLiteDatabase db) {
        super(db);
    }

    public Villes getMesVilles() {
        String json = getValeur(MES_VILLES, "");
        // An empty value means nothing has been saved yet, so the caller gets an empty list
        // instead of parsing "".
        return json.equals("") ? new Villes() : gson.fromJson(json, Villes.class);
    }

    public void setMesVilles(Villes villes) {
        setValeur(MES_VILLES, gson.toJson(villes));
    }

    /**
     * getLastVille retourne une Ville vide (code_pays "") tant qu'aucune n'a ete choisie
     */
    public Ville getLastVille() {
        String json = getValeur(LAST_VILLE, "");
        return json.equals("") ? new Ville() : gson.fromJson(json, Ville.class);
    }

    public void setLastVille(Ville ville) {
        setValeur(LAST_VILLE, gson.toJson(ville));
    }

    /**
     * @param defaut unite de la reponse, gardee tant que l'utilisateur n'a rien choisi
     * @return C ou F
     */
    public String getUniteTemperature(String defaut) {
        return getValeur(UNITE_TEMPERATURE, defaut);
    }

    public void setUniteTemperature(String unite) {
        setValeur(UNITE_TEMPERATURE, unite);
    }

    /**
     * @param defaut unite de la reponse, gardee tant que l'utilisateur n'a rien choisi
     * @return KMH ou MPH
     */
    public String getUniteVent(String defaut) {
        return getValeur(UNITE_VENT, defaut);
    }

    public void setUniteVent(String unite) {
        setValeur(UNITE_VENT, unite);
    }

    /**
     * Fond photo par defaut, sinon fond de couleur
     */
    public boolean hasImageBackground() {
        // A missing key reads as "1", so the photo background stays on until it is turned off.
        return getValeur(IMAGE_BACKGROUND, "1").equals("1");
    }

    public void setImageBackground(boolean b) {
        setValeur(IMAGE_BACKGROUND, b ? "1" : "0");
    }

    public int getPoints() {
        // Points are stored as text; a value that is not a number makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(getValeur(POINTS, "0"));
    }

    /**
     * Une video de recompense vue jusqu'au bout donne un point
     */
    public void addPointsRewarded() {
        setValeur(POINTS, String.valueOf(getPoints() + 1));
    }

    /**
     * spendPoints retire nbPoints s'il y en a assez et enleve les pubs nbJours de plus
     * (a partir de maintenant, ou de la fin d'une periode sans pub en cours)
     * @return false, sans rien changer, s'il n'y a pas assez de points
     */
    public boolean spendPoints(int nbPoints, int nbJours) {
        if (getPoints() < nbPoints)
            return false;
        setValeur(POINTS, String.valueOf(getPoints() - nbPoints));
        // The time is added to whichever comes later. With 3 ad-free days left, spending for 2
        // days ends the period 5 days from now, not 2.
        long debut = Math.max(System.currentTimeMillis(), getAdsRemovedUntil());
        setAdsRemovedUntil(debut + nbJours * UN_JOUR);
        return true;
    }
}
