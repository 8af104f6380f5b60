/*
 * Builds one row of the hourly forecast from a Meteo object. The constructor inflates the cell,
 * gives all text the regular font, then makes the hour label and temperature bold. update rewrites
 * the hour, temperature, icon, precipitation and wind text. Unlike the daily cell, it has a single
 * temperature and no rotated wind arrow.
 */
package ovh.sauzanaprod.meteocanada.include;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalin.ravenesslibrary.divers.MyFonts;

import ovh.sauzanaprod.meteocanada.R;
import ovh.sauzanaprod.objet.Meteo;

public class CellMeteoHourly
{
    ImageView iv_icon;
    TextView tv_num_jour,tv_temperature,tv_val_precipitation,tv_val_wind;
    MyFonts mf;
    View root;
    Context mContext;

    public CellMeteoHourly(Context context, MyFonts mf)
    {
        mContext=context;
        this.mf=mf;
        root=View.inflate(context, R.layout.include_cell_meteo_hourly,null);
        MyFonts.setFontForAll(root,mf.getDefautRegular());
        tv_num_jour=root.findViewById(R.id.tv_num_jour);
        iv_icon=root.findViewById(R.id.iv_icon);
        tv_temperature=root.findViewById(R.id.tv_temperature);
        tv_val_precipitation=root.findViewById(R.id.tv_val_precipitation);
        tv_val_wind=root.findViewById(R.id.tv_val_wind);
        tv_temperature.setTypeface(mf.getDefautBold());
        tv_num_jour.setTypeface(mf.getDefautBold());
    }

    public void update(Meteo meteo,String uniteTemp,String uniteWind)
    {
        // The hour text goes into the view with the day-label id that this layout shares with the
        // daily cell.
        tv_num_jour.setText(meteo.getHour(mContext));
        tv_temperature.setText(meteo.getTextTemperature(mContext,uniteTemp));
        iv_icon.setImageResource(meteo.getRessourceIcon());
        // Same format as the daily cell, a leading space then value and percent sign, e.g. 70
        // gives " 70%".
        tv_val_precipitation.setText(" "+meteo.PRECIPITATION+"%");
        tv_val_wind.setText(" "+meteo.getTextVent(mContext,uniteWind));
    }

    public View getView() {
        return root;
    }
}
