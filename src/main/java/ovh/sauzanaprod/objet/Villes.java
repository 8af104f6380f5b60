package ovh.sauzanaprod.objet;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Villes contient une liste de villes (reponse de recherche ou mes villes)
 */
public class Villes {
    public Ville[] VILLES = new Ville[0];

    public Villes() {
    }

    /**
     * add ajoute la ville a la fin si son code_pays n'y est pas deja
     * @return this, pour setMesVilles(getMesVilles().add(v))
     */
    public Villes add(Ville v) {
        // contains goes through Ville.equals, so a city whose code_pays is already listed is
        // skipped even if its name or position differ.
        if (!Arrays.asList(VILLES).contains(v)) {
            VILLES = Arrays.copyOf(VILLES, VILLES.length + 1);
            VILLES[VILLES.length - 1] = v;
        }
        return this;
    }

    /**
     * remove retire la ville ayant le meme code_pays
     */
    public void remove(Ville v) {
        ArrayList<Ville> liste = new ArrayList<>(Arrays.asList(VILLES));
        // ArrayList.remove drops only the first match; add keeps each code_pays once, so there is
        // no second one left behind.
        liste.remove(v);
        VILLES = liste.toArray(new Ville[0]);
    }
}
