/*
 * Builds one row of the daily forecast and fills it from a Meteo object. The constructor inflates
 * the cell, gives every text the regular font, then sets the day label and both temperatures to
 * bold and the precipitation to regular. After that, update can be called any number of times to
 * rewrite the texts, the icon and the wind arrow. getView hands the root to the caller, who places
 * it in a container.
 */
package ovh.sauzanaprod.meteocanada.include;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalin.ravenesslibrary.divers.MyFonts;

import ovh.sauzanaprod.meteocanada.R;
import ovh.sauzanaprod.objet.Meteo;

public class CellMeteoDaily
{
    ImageView iv_icon,iv_wind;
    TextView tv_num_jour,tv_temperature_min,tv_temperature_max,tv_val_precipitation,tv_val_wind;
    MyFonts mf;
    View root;
    Context mContext;

    public CellMeteoDaily(Context context, MyFonts mf)
    {
        mContext=context;
        this.mf=mf;
        // Inflated with a null parent, so the root has no layout params until the caller adds it
        // somewhere.
        root=View.inflate(context, R.layout.include_cell_meteo_daily,null);
        // The regular font goes on the whole tree first; the lines below then override only the
        // fields that need a different face.
        MyFonts.setFontForAll(root,mf.getDefautRegular());
        tv_num_jour=root.findViewById(R.id.tv_num_jour);
        iv_icon=root.findViewById(R.id.iv_icon);
        iv_wind=root.findViewById(R.id.iv_wind);
        tv_temperature_min=root.findViewById(R.id.tv_temperature_min);
        tv_temperature_max=root.findViewById(R.id.tv_temperature_max);
        tv_val_precipitation=root.findViewById(R.id.tv_val_precipitation);
        tv_val_wind=root.findViewById(R.id.tv_val_wind);
        tv_temperature_min.setTypeface(mf.getDefautBold());
        tv_temperature_max.setTypeface(mf.getDefautBold());
        tv_num_jour.setTypeface(mf.getDefautBold());
        tv_val_precipitation.setTypeface(mf.getDefautRegular());
    }

    public void update(Meteo meteo,String uniteTemp,String uniteWind)
    {
        tv_num_jour.setText(meteo.getLibelleJour(mContext));
        tv_temperature_min.setText(meteo.getTextTemperatureMin(mContext,uniteTemp));
        tv_temperature_max.setText(meteo.getTextTemperatureMax(mContext,uniteTemp));
        iv_icon.setImageResource(meteo.getRessourceIcon());
        // Precipitation is shown as a leading space, the raw value and a percent sign, e.g. 40
        // becomes " 40%".
        tv_val_precipitation.setText(" "+meteo.PRECIPITATION+"%");
        tv_val_wind.setText(" "+meteo.getTextVent(mContext,uniteWind));
        // The arrow is turned by the wind direction plus 180 degrees, e.g. a direction of 90 gives
        // a rotation of 270.
        iv_wind.setRotation((meteo.DIRECTION_VENT+180));
    }

    public View getView() {
        return root;
    }
}
