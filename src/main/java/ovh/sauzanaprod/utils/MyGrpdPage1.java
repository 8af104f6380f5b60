package ovh.sauzanaprod.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.obtalin.ravenesslibrary.divers.BddParam;
import com.obtalin.ravenesslibrary.gestionapp.grpd.GrpdPage1;

import ovh.sauzanaprod.meteocanada.R;

/**
 * First consent page; only the logo is bound here, with the rest of the page left to GrpdPage1.
 */
public class MyGrpdPage1 extends GrpdPage1 {
    public MyGrpdPage1(View view, Typeface regular, Typeface bold, Context context, int imageResourceLogo, String appName, BddParam bddParam) {
        super(view, regular, bold, context, imageResourceLogo, appName, bddParam);
    }

    /**
     * root and image_resource_logo come from GrpdPage1. The page's view must hold an ImageView
     * with id iv_logo, or findViewById returns null and this throws.
     */
    @Override
    public void myInit() {
        ((ImageView) root.findViewById(R.id.iv_logo)).setImageResource(image_resource_logo);
    }
}
