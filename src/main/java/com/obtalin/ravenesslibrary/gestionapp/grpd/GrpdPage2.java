/*
 * Holds the second consent page. Each of its two buttons goes through valider, which stores the
 * answer and marks the pages displayed through repondre, hides the page and then passes the answer
 * to onValidation. myInit runs at the end of the constructor, once both buttons are bound.
 */
package com.obtalin.ravenesslibrary.gestionapp.grpd;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.obtalin.ravenesslibrary.R;
import com.obtalin.ravenesslibrary.divers.BddParam;

/**
 * Second consent page: the details, then accept or refuse.
 */
public abstract class GrpdPage2 extends GrpdPage {
    public interface OnEvent {
        void onValidation(boolean isOk);
    }

    /**
     * Null until setOnEventListener; the answer is still stored without it.
     */
    protected OnEvent onEvent = null;

    public GrpdPage2(View view, Typeface regular, Typeface bold, Context context, int imageResourceLogo, String appName, BddParam bddParam) {
        super(view, regular, bold, context, imageResourceLogo, appName, bddParam, R.string.ga_grpd_page2_texte);
        root.findViewById(R.id.bt_grpd_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                valider(true);
            }
        });
        root.findViewById(R.id.bt_grpd_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                valider(false);
            }
        });
        // Runs before the subclass's own field initialisers have run.
        myInit();
    }

    /**
     * Stores the answer before notifying, so the listener can read it from BddParam.
     */
    private void valider(boolean accepte) {
        repondre(accepte);
        if (onEvent != null) onEvent.onValidation(accepte);
    }

    public void setOnEventListener(OnEvent listener) {
        onEvent = listener;
    }
}
