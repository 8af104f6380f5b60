package com.obtalin.ravenesslibrary.gestionapp.wrapper;

import android.os.AsyncTask;
import android.util.Log;

import com.obtalin.ravenesslibrary.divers.WsApiBase;

/**
 * Calls a tracking URL once in the background; the answer is not used, a failure is only logged.
 */
public class WrapperCallUrl {
    protected WsApiBase api;

    public WrapperCallUrl(WsApiBase p_wsapi) {
        api = p_wsapi;
    }

    public void execute(String url) {
        if (url == null || url.equals("")) return;
        // Each call starts its own task, so calling twice with one URL calls it twice.
        new WsApiAsync().execute(url);
    }

    private class WsApiAsync extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                api.callUrl(params[0]);
            } catch (Exception es) {
                Log.e("MY_DEBUG", "WrapperCallUrl " + params[0] + ": " + es.getMessage());
            }
            // The result is not read; the empty string only fills AsyncTask's return type.
            return "";
        }
    }
}
