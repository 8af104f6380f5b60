package ovh.sauzanaprod.objet;

/**
 * Error contient l'erreur renvoyee par l'api ; une reponse sans erreur donne les valeurs par defaut
 */
public class Error {
    /**
     * There are no setters, so callers can only read these values.
     */
    private boolean ERROR = false;
    private String ERROR_MESSAGE = "";
    private int ERROR_CODE = 0;

    public Error() {
    }

    public boolean isERROR() {
        return ERROR;
    }

    public String getERROR_MESSAGE() {
        return ERROR_MESSAGE;
    }

    public int getERROR_CODE() {
        return ERROR_CODE;
    }
}
