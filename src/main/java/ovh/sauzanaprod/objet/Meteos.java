package ovh.sauzanaprod.objet;

/**
 * Meteos contient la reponse meteo d'une ville : maintenant, les jours et les heures
 */
public class Meteos {
    public Meteo NOW = new Meteo();
    /**
     * Empty rather than null by default, so a loop over them can run zero times.
     */
    public Meteo[] DAILY = new Meteo[0];
    public Meteo[] DETAILS = new Meteo[0];
    // unites de la reponse (C ou F, KMH ou MPH), utilisees si l'utilisateur n'a rien choisi
    public String UNIT_TEMPERATURE = "";
    public String UNIT_VITESSE = "";

    public Meteos() {
    }
}
