package ovh.sauzanaprod.objet;

/**
 * UrlMaps contient l'url de la carte, avec {lat} et {lng} a remplacer par la position de la ville
 */
public class UrlMaps {
    /**
     * PageMaps loads it only once a city is set.
     */
    public String URL = "";

    public UrlMaps() {
    }
}
