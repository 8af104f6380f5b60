/*
 * Builds one reward row offering a number of points for a number of days. Its label string is
 * chosen by count so that singular and plural forms match. A spend button reports both numbers to
 * the listener registered with setOnEvent.
 */
package ovh.sauzanaprod.meteocanada.include;

import android.view.View;
import android.widget.TextView;

import ovh.sauzanaprod.meteocanada.MainActivity;
import ovh.sauzanaprod.meteocanada.R;

public class EltParamReward {

    protected OnEvent onEventData=null;

    MainActivity mMainActivity;
    public TextView tv_points,tv_spend;
    View root;

    public EltParamReward(MainActivity mainActivity,final int nbPoints, final  int nbJour)
    {
        mMainActivity=mainActivity;
        root=View.inflate(mainActivity, R.layout.ligne_reward,null);
        // The empty click handler makes the row consume taps, so they do not reach views behind
        // it.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tv_points=root.findViewById(R.id.tv_points);
        tv_spend=root.findViewById(R.id.tv_spend);
        tv_points.setTypeface(mainActivity.myFonts.getDefautBold());
        tv_spend.setTypeface(mainActivity.myFonts.getDefautBold());
        // A row for 1 point and 1 day uses the singular-singular string, and 1 point for several
        // days uses the singular-plural one. Every other pair, such as 5 points for 1 day or 0
        // points, falls to the plural-plural string.
        if(nbPoints==1&&nbJour==1)
            tv_points.setText(mainActivity.getString(R.string._x_point_x_day,""+nbPoints,""+nbJour));
        else if(nbPoints==1&&nbJour>1)
            tv_points.setText(mainActivity.getString(R.string._x_point_x_days,""+nbPoints,""+nbJour));
        else
            tv_points.setText(mainActivity.getString(R.string._x_points_x_days,""+nbPoints,""+nbJour));
        tv_spend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before the spend text is tapped; it receives the two
                // values captured when the row was built.
                onEventData.onClickValue(nbPoints,nbJour);
            }
        });
    }

    public View getView() {
        return root;
    }

    public interface OnEvent
    {
        void onClickValue(int nbPoints, int nbJour);
    }

    public void setOnEvent(OnEvent listener) {
        onEventData=listener;
    }
}
