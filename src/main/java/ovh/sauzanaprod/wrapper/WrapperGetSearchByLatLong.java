/*
 * Searches for the cities nearest a Location on an AsyncTask and passes the Villes, or the error,
 * to a listener. execute sets chargementEnCours and the inner task clears it at the end of
 * onPostExecute, so between those two points further execute calls do nothing. The background step
 * only calls WsApi and keeps the result or error in the task's fields. onPostExecute runs on the
 * UI thread, reads them and calls the listener.
 */
package ovh.sauzanaprod.wrapper;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.obtalin.ravenesslibrary.divers.ExceptionBase;

import ovh.sauzanaprod.objet.Villes;
import ovh.sauzanaprod.utils.WsApi;

/**
 * Recherche les villes les plus proches d'une position
 */
public class WrapperGetSearchByLatLong {

    /**
     * Read only once the task ends, so it can be set after execute provided it is set before the
     * result comes back; a success with no listener is dropped.
     */
    protected OnEventDataReceived onEventData = null;
    protected WsApi api;
    /**
     * Package-private and shared with WsApiAsync, which sets it back to false after the callbacks.
     */
    boolean chargementEnCours = false;

    public void setOnEventListenerCall(OnEventDataReceived e) {
        onEventData = e;
    }


    public WrapperGetSearchByLatLong(WsApi p_wsapi) {
        api = p_wsapi;
    }

    public void execute(Location location) {
        // Calls made while a lookup is still running are dropped, not queued; only the first
        // position is searched.
        if (!chargementEnCours) {
            chargementEnCours = true;
            new WsApiAsync().execute(location);
        }
    }

    public interface OnEventDataReceived {
        public void OnGetData(Villes root);

        public void OnError(String error_Message, int codeCustom);
    }

    /**
     * A new task is created for each execute, so no field survives between searches.
     */
    private class WsApiAsync extends AsyncTask<Location, Void, String> {
        Villes userRet;
        boolean error = false;
        /**
         * Left at 0 for any exception that is not an ExceptionBase.
         */
        int errorCode = 0;
        String errorMessage = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Location... params) {
            try {
                // Latitude and longitude go to the API as decimal text, e.g. 45.5017 becomes
                // "45.5017".
                userRet = api.getVillesFromLatLong(String.valueOf(params[0].getLatitude()), String.valueOf(params[0].getLongitude()));

            } catch (ExceptionBase er) {

                errorMessage = er.getMessage();
                error = true;
                errorCode = er.codeCustom;
            } catch (Exception es) {
                es.printStackTrace();
                // The message may be null; onPostExecute replaces null with "".
                errorMessage = es.getMessage();
                error = true;
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                if (errorMessage == null)
                    errorMessage = "";
                if (error == true) {

                    // le code du serveur est transmis (PageView attend 10404 pour une ville inconnue)
                    onEventData.OnError(errorMessage, errorCode);
                } else {

                    if (onEventData != null)
                        onEventData.OnGetData(userRet);
                }

            } catch (Exception er) {
                er.printStackTrace();
                Log.e("POST_EXECUTE", this.getClass().getName() + ":" + er.getMessage());
            }

            // Being after the try/catch, the flag is cleared even if a listener throws.
            chargementEnCours = false;
        }
    }
}
