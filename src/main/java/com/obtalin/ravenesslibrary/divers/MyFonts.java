package com.obtalin.ravenesslibrary.divers;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's two faces, read once from assets/fonts.
 */
public class MyFonts {
    private Typeface regular, bold;

    public MyFonts(AssetManager assets) {
        // Each face is made once here and shared through the getters, not read again for each
        // view.
        regular = Typeface.createFromAsset(assets, "fonts/regular.ttf");
        bold = Typeface.createFromAsset(assets, "fonts/bold.ttf");
    }

    public Typeface getDefautRegular() {
        return regular;
    }

    public Typeface getDefautBold() {
        return bold;
    }

    /**
     * Walks the whole tree under v; every TextView (buttons and edit fields too) gets the face.
     */
    public static void setFontForAll(View v, Typeface typeface) {
        // A TextView's children are not walked. A ViewGroup's children are reached one level per
        // recursive call.
        if (v instanceof TextView) {
            ((TextView) v).setTypeface(typeface);
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++)
                setFontForAll(vg.getChildAt(i), typeface);
        }
    }
}
