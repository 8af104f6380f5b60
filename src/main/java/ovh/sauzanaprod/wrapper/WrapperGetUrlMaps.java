/*
 * Fetches a UrlMaps result for an address on a background AsyncTask and passes it, or an error, to
 * the registered listener on the UI thread. The execute method starts a task only when none is
 * running, guarded by chargementEnCours. The task clears that flag after delivering its outcome.
 */
package ovh.sauzanaprod.wrapper;

import android.os.AsyncTask;
import android.util.Log;

import com.obtalin.ravenesslibrary.divers.ExceptionBase;

import ovh.sauzanaprod.objet.UrlMaps;
import ovh.sauzanaprod.utils.WsApi;

public class WrapperGetUrlMaps {

    protected OnEventDataReceived onEventData = null;
    protected WsApi api;
    /**
     * Set by execute and cleared at the end of onPostExecute, so calls made while a request is in
     * flight are ignored, not queued.
     */
    boolean chargementEnCours = false;

    public void setOnEventListenerCall(OnEventDataReceived e) {
        onEventData = e;
    }


    public WrapperGetUrlMaps(WsApi p_wsapi) {
        api = p_wsapi;
    }

    public void execute(String adresse) {
        if (!chargementEnCours) {
            chargementEnCours = true;
            new WsApiAsync().execute(adresse);
        }
    }

    public interface OnEventDataReceived {
        public void OnGetData(UrlMaps root);

        public void OnError(String error_Message, int codeCustom);
    }

    private class WsApiAsync extends AsyncTask<String, Void, String> {
        UrlMaps userRet;
        boolean error = false;
        int errorCode = 0;
        String errorMessage = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any failure leaves userRet null and sets error; ExceptionBase also supplies
                // codeCustom, while other exceptions keep errorCode at 0.
                userRet = api.getUrlMaps(params[0]);

            } catch (ExceptionBase er) {

                errorMessage = er.getMessage();
                error = true;
                errorCode = er.codeCustom;
            } catch (Exception es) {
                es.printStackTrace();
                errorMessage = es.getMessage();
                error = true;
            }

            // The returned value is unused; results travel through the task's fields.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // getMessage can return null, so the listener receives an empty string instead.
                if (errorMessage == null)
                    errorMessage = "";
                if (error == true) {

                    // The error path does not null-check the listener; a missing listener throws
                    // here and is only logged below.
                    onEventData.OnError(errorMessage, errorCode);
                } else {

                    if (onEventData != null)
                        onEventData.OnGetData(userRet);
                }

            } catch (Exception er) {
                er.printStackTrace();
                Log.e("POST_EXECUTE", this.getClass().getName() + ":" + er.getMessage());
            }

            // Cleared after the try, so a listener exception does not block later execute calls.
            chargementEnCours = false;
        }
    }
}
