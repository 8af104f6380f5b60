package com.obtalin.ravenesslibrary.divers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obtalin.ravenesslibrary.R;

public class Divers {
    /**
     * Link to send to friends: the app-management API sends whoever opens it to this app's page.
     */
    public static String createShareLink(String link, Context context) {
        // getUrlBase's result is used as a prefix, so it must end with the path separator.
        return WsApiBase.getUrlBase(link) + "share/" + context.getPackageName();
    }

    /**
     * Asks once to rate the app. "Rate" opens the app's rating page, "No thanks" never asks again;
     * "Later" (or dismissing) stores nothing, so a later launch asks again.
     */
    public static void showRatingV2(final Activity activity, final BddParam bddParam, final String link) {
        // Any stored answer ("rate" or "refuse") stops the prompt for good.
        if (!bddParam.getValeur("rating", "").equals(""))
            return;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.ga_rating_titre)
                .setMessage(R.string.ga_rating_message)
                .setPositiveButton(R.string.ga_rating_noter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This is stored before the page opens, so the prompt stays off even if
                        // opening the page fails.
                        bddParam.setValeur("rating", "rate");
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(WsApiBase.getUrlBase(link) + "rate/" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.ga_rating_non, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bddParam.setValeur("rating", "refuse");
                    }
                })
                .setNeutralButton(R.string.ga_rating_plus_tard, null)
                .show();
    }
}
