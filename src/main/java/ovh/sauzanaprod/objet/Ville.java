package ovh.sauzanaprod.objet;

/**
 * Ville contient une ville renvoyee par l'api (recherche par nom ou par position)
 */
public class Ville {
    public String locality = "";
    public String formatted_address = "";
    // identifiant de la ville pour l'api, ex: Montreal_QC_CA
    public String code_pays = "";
    public double lat = 0;
    public double lng = 0;

    public Ville() {
    }

    /**
     * Deux villes sont la meme si elles ont le meme code_pays (Villes.add et remove s'en servent)
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Ville && code_pays.equals(((Ville) o).code_pays);
    }

    /**
     * hashCode follows code_pays exactly as equals does, so two cities with the same code_pays
     * land in the same bucket of any set or map.
     */
    @Override
    public int hashCode() {
        return code_pays.hashCode();
    }
}
