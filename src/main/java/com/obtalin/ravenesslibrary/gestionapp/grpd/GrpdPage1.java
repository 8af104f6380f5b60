/*
 * Holds the first consent page. Accept stores the user's acceptance through repondre, hides the
 * page and then calls onAccept. Next only hides the page and calls onNext, storing nothing. myInit
 * runs at the end of the constructor.
 */
package com.obtalin.ravenesslibrary.gestionapp.grpd;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.obtalin.ravenesslibrary.R;
import com.obtalin.ravenesslibrary.divers.BddParam;

/**
 * First consent page: accept at once, or go on to the details (page 2) to choose.
 */
public abstract class GrpdPage1 extends GrpdPage {
    public interface OnEvent {
        void onAccept();

        void onNext();
    }

    /**
     * Null until setOnEventListener; a tap before then still stores the answer but tells no one.
     */
    protected OnEvent onEvent = null;

    public GrpdPage1(View view, Typeface regular, Typeface bold, Context context, int imageResourceLogo, String appName, BddParam bddParam) {
        super(view, regular, bold, context, imageResourceLogo, appName, bddParam, R.string.ga_grpd_page1_texte);
        root.findViewById(R.id.bt_grpd_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the answer before notifying, so the listener sees consent already saved.
                repondre(true);
                if (onEvent != null) onEvent.onAccept();
            }
        });
        root.findViewById(R.id.bt_grpd_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored here, so if the app stops before page 2 is answered, both
                // pages show again on the next launch.
                hide();
                if (onEvent != null) onEvent.onNext();
            }
        });
        // Runs after the buttons are bound but before the subclass's own field initialisers.
        myInit();
    }

    public void setOnEventListener(OnEvent listener) {
        onEvent = listener;
    }
}
