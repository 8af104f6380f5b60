/*
 * Binds the settings page: three rows, each a label over a two-entry spinner, storing the
 * temperature unit, the wind unit and the background choice in myBddParam. initSpinner makes a tap
 * on a row open its spinner and makes a pick store the value; refresh then rereads the store to
 * set each spinner's selection and each row's label. refresh uses all three spinners, so it runs
 * only after the constructor has built them, either on a pick or when the page is shown.
 */
package ovh.sauzanaprod.meteocanada.include;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import ovh.sauzanaprod.meteocanada.MainActivity;
import ovh.sauzanaprod.meteocanada.R;
import ovh.sauzanaprod.meteocanada.adapter.SnMoreAdapter;
import ovh.sauzanaprod.meteocanada.adapter.SnParamAdapter;

/**
 * Settings page: temperature unit, wind unit and photo background, kept in MyBddParam. Each row
 * opens its spinner like MenuView's more icon, and shows the stored choice.
 */
public class PageParametres
{
    public OnEvent onEvent=null;
    private MainActivity mMainActivity;

    MenuParametres menuParametres;
    View root;
    Spinner sn_temperature,sn_vent,sn_background;
    TextView tv_val_temperature,tv_val_vent,tv_val_background;

    /**
     * Stored values, in the order of the spinners' entries; the weather API answers in C and KMH,
     * so these are shown until the user picks another.
     */
    static final String[] UNITES_TEMPERATURE={"C","F"};
    /**
     * The index i picked in a spinner maps to entry i here, so each array must keep exactly the
     * spinner's two entries, in the same order.
     */
    static final String[] UNITES_VENT={"KMH","MPH"};

    public PageParametres(View rootView, final MainActivity mainActivity)
    {
        mMainActivity=mainActivity;
        root=rootView;
        menuParametres=new MenuParametres(root.findViewById(R.id.include_menu_parametres),mainActivity);
        menuParametres.setOnEventListener(new MenuParametres.OnEvent() {
            @Override
            public void back() {
                onEvent.back();
            }
        });
        tv_val_temperature=root.findViewById(R.id.tv_val_temperature);
        tv_val_vent=root.findViewById(R.id.tv_val_vent);
        tv_val_background=root.findViewById(R.id.tv_val_background);

        sn_temperature=initSpinner(R.id.sn_temperature,R.id.ll_temperature,R.string.param_celsius,R.string.param_fahrenheit,new SnMoreAdapter.OnEvent() {
            @Override
            public void onClick(int i) {
                mMainActivity.myBddParam.setUniteTemperature(UNITES_TEMPERATURE[i]);
            }
        });
        sn_vent=initSpinner(R.id.sn_vent,R.id.ll_vent,R.string.param_kmh,R.string.param_mph,new SnMoreAdapter.OnEvent() {
            @Override
            public void onClick(int i) {
                mMainActivity.myBddParam.setUniteVent(UNITES_VENT[i]);
            }
        });
        // Entry 0 is the photo, entry 1 the plain colour.
        sn_background=initSpinner(R.id.sn_background,R.id.ll_background,R.string.param_photo,R.string.param_couleur,new SnMoreAdapter.OnEvent() {
            @Override
            public void onClick(int i) {
                // Index 0 stores true (photo) and index 1 stores false (plain colour), matching
                // refresh, which maps hasImageBackground true back to 0.
                mMainActivity.myBddParam.setImageBackground(i==0);
            }
        });
    }

    /**
     * Builds a two-entry adapter from the two string ids and returns the spinner; choix only
     * stores the value, while the wrapper around it redraws the page.
     */
    private Spinner initSpinner(int idSpinner, int idLigne, int idChoix0, int idChoix1, final SnMoreAdapter.OnEvent choix)
    {
        final Spinner sn=root.findViewById(idSpinner);
        ArrayList<String> liste=new ArrayList<>();
        liste.add(mMainActivity.getString(idChoix0));
        liste.add(mMainActivity.getString(idChoix1));
        SnParamAdapter adapter=new SnParamAdapter(mMainActivity,liste,false);
        adapter.setOnEvent(new SnMoreAdapter.OnEvent() {
            @Override
            public void onClick(int i) {
                choix.onClick(i);
                // Runs after choix, so the labels read the value just stored.
                refresh();
                // Hiding then showing the spinner again resets it after each pick, as in MenuView.
                sn.setVisibility(View.GONE);
                sn.setVisibility(View.VISIBLE);
            }
        });
        sn.setAdapter(adapter);
        root.findViewById(idLigne).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row opens the spinner's drop-down, not only a tap on the
                // spinner.
                sn.performClick();
            }
        });
        return sn;
    }

    /**
     * Shows the stored choices; the spinners' lists start on them.
     */
    private void refresh()
    {
        // indexOf maps the stored unit to its entry: F gives 1 and C gives 0. A value outside the
        // array gives -1, which Math.max turns into 0, so Celsius is shown. C is passed as the
        // default argument to getUniteTemperature.
        int temperature=Math.max(0,Arrays.asList(UNITES_TEMPERATURE).indexOf(mMainActivity.myBddParam.getUniteTemperature(UNITES_TEMPERATURE[0])));
        int vent=Math.max(0,Arrays.asList(UNITES_VENT).indexOf(mMainActivity.myBddParam.getUniteVent(UNITES_VENT[0])));
        int background=mMainActivity.myBddParam.hasImageBackground()?0:1;
        sn_temperature.setSelection(temperature);
        sn_vent.setSelection(vent);
        sn_background.setSelection(background);
        // Labels follow the index rather than the stored string, so they always match the
        // spinner's selection.
        tv_val_temperature.setText(mMainActivity.getString(temperature==0?R.string.param_celsius:R.string.param_fahrenheit));
        tv_val_vent.setText(mMainActivity.getString(vent==0?R.string.param_kmh:R.string.param_mph));
        tv_val_background.setText(mMainActivity.getString(background==0?R.string.param_photo:R.string.param_couleur));
    }

    public void setOnEventListener(OnEvent listener) {
        onEvent=listener;
    }

    public void setDisplay(boolean b) {
        if(b)
        {
            // Refreshed before the page becomes visible, so the rows show the stored choices.
            refresh();
            root.setEnabled(true);
            root.setVisibility(View.VISIBLE);
        }
        else
        {
            root.setEnabled(false);
            root.setVisibility(View.INVISIBLE);
        }
    }

    public interface OnEvent
    {
        void back();
    }
}
