/*
 * Concrete loading screen that only tells the library base class which child views of the included
 * loading block to use.
 */
package ovh.sauzanaprod.utils;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalin.ravenesslibrary.gestionapp.MyLoadingAbstract;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import ovh.sauzanaprod.meteocanada.R;

public class MyLoading extends MyLoadingAbstract {
    public MyLoading(View view, Typeface regular, Typeface bold, ParamGestionApp paramGestionApp, boolean showMenuLateralGauche, OnEvent event) {
        super(view, regular, bold, paramGestionApp, showMenuLateralGauche, event);
    }

    /**
     * Fills the inherited fields with the progress text and the button row; both lookups go
     * through root, so the ids must exist inside the included block.
     */
    @Override
    public void initViews() {
        tv_loading_value = (TextView) root.findViewById(R.id.tv_loading_value);
        ll_button = (LinearLayout) root.findViewById(R.id.ll_button);
    }
}
