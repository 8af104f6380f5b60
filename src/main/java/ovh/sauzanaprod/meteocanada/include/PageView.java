/*
 * Fills one city's weather page: the constructor finds every widget under the given root, draws an
 * empty Meteos and then dash placeholders, and wires a WrapperGetMeteo whose callbacks either
 * repaint through update or handle the error. setVille must run before setDisplay(true) or a swipe
 * refresh, because both pass ville.code_pays to the fetch. Showing the page resets the fields to
 * "-", starts the fetch and makes root visible, and the success callback repaints and stops both
 * spinners. update writes the current conditions, one daily cell per DAILY entry, one hourly cell
 * and chart point per DETAILS entry, and reports the chosen background to the OnEvent listener.
 */
package ovh.sauzanaprod.meteocanada.include;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obtalin.ravenesslibrary.divers.MyDate;
import com.obtalin.ravenesslibrary.divers.MyString;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import ovh.sauzanaprod.meteocanada.MainActivity;
import ovh.sauzanaprod.meteocanada.R;
import ovh.sauzanaprod.objet.Meteo;
import ovh.sauzanaprod.objet.Meteos;
import ovh.sauzanaprod.objet.Ville;
import ovh.sauzanaprod.objet.Villes;
import ovh.sauzanaprod.utils.MyViewAds;
import ovh.sauzanaprod.wrapper.WrapperGetMeteo;

public class PageView {
    /**
     * Callback that receives the background resource picked in update, either the image variant or
     * the plain one, depending on the saved background setting.
     */
    public interface OnEvent{
        void changeBackground(final int background);
    }
    /**
     * Stays null until setOnEventListener is called; update checks for null, so the constructor's
     * own first update never reports a background.
     */
    public OnEvent onEvent=null;
    private MainActivity mMainActivity;
    View root;
    public MenuView menuView;
    LinearLayout ll_native_ads;
    LinearLayout ll_filtre1;
    LinearLayout ll_filtre2;
    LinearLayout ll_filtre3;
    LinearLayout ll_dailies;
    LinearLayout ll_details;
    TextView tv_nom_ville;
    TextView tv_nom_num_jour;
    TextView tv_libelle_temps;
    TextView tv_temperature_ressenti;
    TextView tv_temperature;
    ImageView iv_icon;
    TextView tv_val_humidity;
    TextView tv_val_sunrise;
    TextView tv_val_indice_uv;
    TextView tv_val_sunset;
    TextView tv_val_wind;
    ImageView iv_wind;
    ProgressBar progressBar;
    ImageView iv_moon_phase;
    TextView tv_val_precipitation;
    LineChartView chart;
    WrapperGetMeteo wgm;
    /**
     * City currently shown; set by setVille and read by every fetch and by the city-not-found
     * handling.
     */
    Ville ville;
    SwipeRefreshLayout swipe;
    public PageView(View rRoot, MainActivity rMainActivity){
        this.mMainActivity=rMainActivity;
        this.root=rRoot;
        this.menuView=new MenuView(this.root.findViewById(R.id.include_menu_view),this.mMainActivity,this.mMainActivity.myFonts);
        this.ll_native_ads=this.root.findViewById(R.id.ll_native_ads);
        this.ll_filtre1=this.root.findViewById(R.id.ll_filtre1);
        this.ll_filtre2=this.root.findViewById(R.id.ll_filtre2);
        this.ll_filtre3=this.root.findViewById(R.id.ll_filtre3);
        this.ll_dailies=this.root.findViewById(R.id.ll_dailies);
        this.ll_details=this.root.findViewById(R.id.ll_details);
        this.tv_nom_ville=this.root.findViewById(R.id.tv_nom_ville);
        this.tv_nom_num_jour=this.root.findViewById(R.id.tv_nom_num_jour);
        this.tv_libelle_temps=this.root.findViewById(R.id.tv_libelle_temps);
        this.tv_temperature_ressenti=this.root.findViewById(R.id.tv_temperature_ressenti);
        this.tv_temperature=this.root.findViewById(R.id.tv_temperature);
        this.iv_icon=this.root.findViewById(R.id.iv_icon);
        this.tv_val_humidity=this.root.findViewById(R.id.tv_val_humidity);
        this.tv_val_sunrise=this.root.findViewById(R.id.tv_val_sunrise);
        this.tv_val_indice_uv=this.root.findViewById(R.id.tv_val_indice_uv);
        this.tv_val_sunset=this.root.findViewById(R.id.tv_val_sunset);
        this.tv_val_wind=this.root.findViewById(R.id.tv_val_wind);
        this.iv_wind=this.root.findViewById(R.id.iv_wind);
        this.progressBar=this.root.findViewById(R.id.progressBar);
        this.iv_moon_phase=this.root.findViewById(R.id.iv_moon_phase);
        this.tv_val_precipitation=this.root.findViewById(R.id.tv_val_precipitation);
        this.tv_nom_ville.setTypeface(mMainActivity.myFonts.getDefautBold());
        this.tv_nom_num_jour.setTypeface(mMainActivity.myFonts.getDefautRegular());
        this.tv_libelle_temps.setTypeface(mMainActivity.myFonts.getDefautRegular());
        this.tv_temperature_ressenti.setTypeface(mMainActivity.myFonts.getDefautRegular());
        this.tv_temperature.setTypeface(mMainActivity.myFonts.getDefautRegular());
        this.tv_val_wind.setTypeface(mMainActivity.myFonts.getDefautRegular());
        this.tv_val_humidity.setTypeface(mMainActivity.myFonts.getDefautRegular());
        this.tv_val_sunrise.setTypeface(mMainActivity.myFonts.getDefautRegular());
        this.tv_val_sunset.setTypeface(mMainActivity.myFonts.getDefautRegular());
        this.tv_val_indice_uv.setTypeface(mMainActivity.myFonts.getDefautRegular());
        TextView tv_sunrise=this.root.findViewById(R.id.tv_sunriseset_lib);
        tv_sunrise.setSelected(true);//auto scrooller
        this.chart=this.root.findViewById(R.id.graph);
        // Draws an empty Meteos first; any exception it raises is caught inside update, which then
        // shows its toast. initToTiret then replaces the texts with dashes and clears both lists.
        this.update(new Meteos());
        this.initToTiret();
        this.wgm=new WrapperGetMeteo(this.mMainActivity.api);
        wgm.setOnEventListenerCall(new WrapperGetMeteo.OnEventDataReceived() {
            // swipe is only assigned further down, but fetches start only from onRefresh or
            // setDisplay, so it is set by the time a callback runs.
            @Override
            public void OnGetData(Meteos rItem) {
                update(rItem);
                progressBar.setVisibility(View.INVISIBLE);
                swipe.setRefreshing(false);
            }

            @Override
            public void OnError(String rMsg,int rCode) {
                Log.e("MY_DEBUG","WrapperGetMeteo.OnError.code="+rCode);
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(mMainActivity,rMsg,Toast.LENGTH_SHORT).show();
                swipe.setRefreshing(false);
                // For code 10404 the city is removed from the saved list and saved back, the add
                // page is opened, its search field is filled from ville.code_pays through
                // MyString.removePartOfString, and its search button is clicked programmatically,
                // so the user lands on a fresh search.
                if(rCode==10404){//city not found
                    Villes villes=mMainActivity.myBddParam.getMesVilles();
                    villes.remove(ville);
                    mMainActivity.myBddParam.setMesVilles(villes);
                    menuView.onEvent.onClickAdd();
                    mMainActivity.pageAdd.menuAdd.et_search.setText(MyString.removePartOfString(ville.code_pays,"","_"));
                    mMainActivity.pageAdd.menuAdd.iv_search.performClick();
                }
            }
        });


        // Assigned after the callbacks that use it; they read the field when they run, not when
        // they are created.
        this.swipe=this.root.findViewById(R.id.swipe);
        this.swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe.setRefreshing(true);
                // Needs ville to be set; before setVille this dereferences null.
                wgm.execute(ville.code_pays);
            }
        });
    }
    /**
     * The pattern follows MyDate.isDateFormatIsFr: day before month in one case ("E dd MMM H:mm"),
     * month before day in the other, both with 24-hour time and the default locale. Any exception
     * leaves the result as the empty string.
     */
    public static String getDateNow(final Context rContext){
        String date="";
        try {
            SimpleDateFormat sdf=null;
            if(MyDate.isDateFormatIsFr(rContext)){
                sdf = new SimpleDateFormat("E dd MMM H:mm", Locale.getDefault());
            }else{
                sdf = new SimpleDateFormat("E. MMM dd H:mm", Locale.getDefault());
            }
            date =  sdf.format(new Date());
        }catch (Exception e){
            e.printStackTrace();
        }
        return date;
    }
    public void setOnEventListener(final OnEvent rOnEvent){
        this.onEvent=rOnEvent;
    }
    /**
     * Puts "-" in every value field and stamps the current date, but leaves the icon, wind arrow
     * rotation, moon phase image and chart as they were.
     */
    private void initToTiret(){
        this.tv_nom_num_jour.setText(PageView.getDateNow(this.mMainActivity));
        this.tv_libelle_temps.setText("-");
        this.tv_temperature_ressenti.setText("-");
        this.tv_temperature.setText("-");
        this.tv_val_humidity.setText("-");
        this.tv_val_sunrise.setText("-");
        this.tv_val_indice_uv.setText("-");
        this.tv_val_sunset.setText("-");
        this.tv_val_wind.setText("-");
        this.tv_val_precipitation.setText("-");
        this.ll_dailies.removeAllViews();
        this.ll_details.removeAllViews();
    }
    public Ville getVille() {
        return ville;
    }
    public void setVille(Ville ville) {
        this.ville = ville;
        // Only shows the locality name; no fetch starts until setDisplay(true) or a swipe.
        this.tv_nom_ville.setText(this.ville.locality);
    }
    private void update(Meteos rMeteos){
        try{
            // Display units come from the saved settings, keyed by the codes in the Meteos; the
            // chart below uses the raw UNIT_TEMPERATURE code instead.
            String unit_temperature=this.mMainActivity.myBddParam.getUniteTemperature(rMeteos.UNIT_TEMPERATURE);
            String unit_vent=this.mMainActivity.myBddParam.getUniteVent(rMeteos.UNIT_VITESSE);
            // With image backgrounds the three filter layouts get a filter drawable and the menu a
            // translucent color; otherwise root, filters and menu all become transparent. root is
            // only reset in the second branch.
            if(this.mMainActivity.myBddParam.hasImageBackground()){
                if(onEvent!=null){
                    onEvent.changeBackground(rMeteos.NOW.getBackgroundImage());
                }
                this.ll_filtre1.setBackgroundResource(R.drawable.filtre_background);
                this.ll_filtre2.setBackgroundResource(R.drawable.filtre_background);
                this.ll_filtre3.setBackgroundResource(R.drawable.filtre_background);
                this.menuView.root.setBackgroundResource(R.color.filtre_transparent);
            }else{
                if(onEvent!=null){
                    onEvent.changeBackground(rMeteos.NOW.getBackground());
                }
                this.root.setBackgroundResource(R.color.transparent);
                this.ll_filtre1.setBackgroundResource(R.color.transparent);
                this.ll_filtre2.setBackgroundResource(R.color.transparent);
                this.ll_filtre3.setBackgroundResource(R.color.transparent);
                this.menuView.root.setBackgroundResource(R.color.transparent);
            }
            this.tv_nom_num_jour.setText(PageView.getDateNow(this.mMainActivity));
            this.tv_libelle_temps.setText(rMeteos.NOW.getLibelle(this.mMainActivity));
            this.tv_temperature_ressenti.setText(rMeteos.NOW.getTextTemperatureRessenti(this.mMainActivity,unit_temperature));
            this.tv_temperature.setText(rMeteos.NOW.getTextTemperature(this.mMainActivity,unit_temperature));
            this.tv_val_humidity.setText(rMeteos.NOW.HUMIDITY+"%");
            this.tv_val_indice_uv.setText(rMeteos.NOW.UV_INDEX);
            this.tv_val_sunrise.setText(rMeteos.NOW.getSunrise(this.mMainActivity));
            this.tv_val_sunset.setText(rMeteos.NOW.getSunset(this.mMainActivity));
            this.tv_val_wind.setText(rMeteos.NOW.getTextVent(this.mMainActivity,unit_vent));
            this.tv_val_precipitation.setText(rMeteos.NOW.PRECIPITATION+"%");
            // The arrow is turned half a turn past the reported direction, for example 90 becomes
            // 270 and 300 becomes 480, which the view draws like 120.
            this.iv_wind.setRotation(rMeteos.NOW.DIRECTION_VENT+180);
            this.iv_icon.setImageResource(rMeteos.NOW.getRessourceIcon());
            // The moon phase comes from the first daily entry only; with no dailies the previous
            // image stays.
            if(rMeteos.DAILY.length>0){
                this.iv_moon_phase.setImageResource(rMeteos.DAILY[0].getRessourceMoonPhase());
            }
            //init dailies
            this.ll_dailies.removeAllViews();
            for(Meteo item:rMeteos.DAILY){
                CellMeteoDaily cmd=new CellMeteoDaily(this.mMainActivity,this.mMainActivity.myFonts);
                cmd.update(item,unit_temperature,unit_vent);
                this.ll_dailies.addView(cmd.getView());
            }
            //init hourlies + Graphic
            List<PointValue> pointValues= new ArrayList<>();
            // Index of the hourly entry, used as the chart's x value: the third entry is plotted
            // at x=2.
            int cpt=0;
            this.ll_details.removeAllViews();
            for(Meteo item:rMeteos.DETAILS){
                CellMeteoHourly cell=new CellMeteoHourly(this.mMainActivity,this.mMainActivity.myFonts);
                cell.update(item,unit_temperature,unit_vent);
                this.ll_details.addView(cell.getView());
                pointValues.add(new PointValue(cpt,item.getTemperature(this.mMainActivity,rMeteos.UNIT_TEMPERATURE)));
                cpt++;
            }
            Line line = new Line(pointValues).setColor(ContextCompat.getColor(this.mMainActivity,R.color.blanc));
            // 0.5 dp is converted to pixels and truncated to int, so on a density of 1 the stroke
            // width becomes 0, and on a density of 3 it becomes 1.
            line.setStrokeWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,this.mMainActivity.getResources().getDisplayMetrics()));
            line.setPointRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,this.mMainActivity.getResources().getDisplayMetrics()));
            line.setFilled(true);
            List<Line> lines = new ArrayList<>();
            lines.add(line);
            LineChartData data = new LineChartData();
            data.setLines(lines);
            // The chart is replaced with a single filled white line each update.
            this.chart.setLineChartData(data);
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this.mMainActivity,"Our server is upgrading, please wait a moment",Toast.LENGTH_SHORT).show();
        }
    }
    public void setAds(ObjRecyclerView rObjAds){
        // Clears any earlier ad so only the newest one is shown.
        this.ll_native_ads.removeAllViews();
        MyViewAds myViewAds=new MyViewAds(this.mMainActivity,rObjAds);
        this.ll_native_ads.addView(myViewAds.getView());
    }
    /**
     * Showing resets placeholders, starts the spinner and fetch, then enables and shows root.
     * Hiding only disables and hides root; a fetch already running still calls back and repaints.
     */
    public void setDisplay(boolean rIsDisplay){
        if(rIsDisplay){
            swipe.setRefreshing(true);
            this.initToTiret();
            this.wgm.execute(this.ville.code_pays);
            this.root.setEnabled(true);
            this.root.setVisibility(View.VISIBLE);
        }else{
            this.root.setEnabled(false);
            this.root.setVisibility(View.INVISIBLE);
        }
    }
}
