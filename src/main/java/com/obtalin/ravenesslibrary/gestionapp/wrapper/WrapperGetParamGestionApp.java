/*
 * Loads ParamGestionApp from the API on a background AsyncTask and hands either the parameters or
 * the error to the OnEventDataReceived listener on the UI thread. execute raises
 * chargementEnCours, and only the end of onPostExecute lowers it, after the listener has run. So
 * at most one load runs at a time, and an execute call made from inside the callback is dropped.
 */
package com.obtalin.ravenesslibrary.gestionapp.wrapper;

import android.os.AsyncTask;
import android.util.Log;

import com.obtalin.ravenesslibrary.divers.ExceptionBase;
import com.obtalin.ravenesslibrary.divers.WsApiBase;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

public class WrapperGetParamGestionApp {

    protected OnEventDataReceived onEventData = null;
    protected WsApiBase api;
    boolean chargementEnCours = false;

    public void setOnEventListenerCall(OnEventDataReceived e) {
        onEventData = e;
    }

    public WrapperGetParamGestionApp(WsApiBase p_wsapi) {
        api = p_wsapi;
    }

    public void execute() {
        // A call while the parameters are still loading is dropped.
        if (!chargementEnCours) {
            chargementEnCours = true;
            new WsApiAsync().execute();
        }
    }

    public interface OnEventDataReceived {
        public void OnGetData(ParamGestionApp root);

        public void OnError(String error_Message, int codeCustom);
    }

    private class WsApiAsync extends AsyncTask<Void, Void, String> {
        ParamGestionApp userRet;
        boolean error = false;
        int errorCode = 0;
        String errorMessage = "";

        @Override
        protected String doInBackground(Void... params) {
            try {
                userRet = api.getParamGestionApp();
            } catch (ExceptionBase er) {
                errorMessage = er.getMessage();
                error = true;
                errorCode = er.codeCustom;
            } catch (Exception es) {
                es.printStackTrace();
                errorMessage = es.getMessage();
                error = true;
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // getMessage can return null, so this makes sure the listener always gets a
                // non-null message.
                if (errorMessage == null)
                    errorMessage = "";
                if (onEventData != null) {
                    if (error)
                        onEventData.OnError(errorMessage, errorCode);
                    else
                        onEventData.OnGetData(userRet);
                }
            } catch (Exception er) {
                // A failure inside the listener is caught here, so the flag below is still reset
                // and later loads can run.
                er.printStackTrace();
                Log.e("POST_EXECUTE", this.getClass().getName() + ":" + er.getMessage());
            }
            chargementEnCours = false;
        }
    }
}
