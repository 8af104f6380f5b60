package com.obtalin.ravenesslibrary.gestionapp.grpd;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.obtalin.ravenesslibrary.R;
import com.obtalin.ravenesslibrary.divers.BddParam;
import com.obtalin.ravenesslibrary.divers.MyFonts;

/**
 * What both consent pages share: the block, its texts with the app's name, show/hide and the
 * stored answer.
 */
public abstract class GrpdPage {
    protected View root;
    protected Context context;
    protected int image_resource_logo;
    protected String appName;
    protected BddParam bddParam;

    /**
     * Package-private: only the pages in this package extend it.
     */
    GrpdPage(View view, Typeface regular, Typeface bold, Context context, int imageResourceLogo, String appName, BddParam bddParam, int texte) {
        this.root = view;
        this.context = context;
        this.image_resource_logo = imageResourceLogo;
        this.appName = appName;
        this.bddParam = bddParam;
        ((TextView) root.findViewById(R.id.tv_grpd_texte)).setText(context.getString(texte, appName));
        MyFonts.setFontForAll(root, regular);
        ((TextView) root.findViewById(R.id.tv_grpd_titre)).setTypeface(bold);
        // Catches the taps meant for the pages underneath.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Binds what the app adds to the page (its logo).
     */
    public abstract void myInit();

    public void show() {
        root.setVisibility(View.VISIBLE);
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    public boolean isVisible() {
        return root.getVisibility() == View.VISIBLE;
    }

    // The pages are shown once: any answer marks them displayed.
    void repondre(boolean accepte) {
        // The answer is stored before the page hides, so the listener called next finds it saved.
        bddParam.setGrpdAccepted(accepte);
        bddParam.setGrpdPopupDisplayed(true);
        hide();
    }
}
