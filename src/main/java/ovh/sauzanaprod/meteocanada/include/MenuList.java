/*
 * Wires the top bar of the city-list screen on an already inflated view. It sets bold fonts on the
 * two labels. Taps on the add label and on the back icon go to the OnEvent listener from
 * setOnEventListener, which must be set before either is tapped.
 */
package ovh.sauzanaprod.meteocanada.include;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ovh.sauzanaprod.meteocanada.MainActivity;
import ovh.sauzanaprod.meteocanada.R;

public class MenuList
{
    public OnEvent onEvent=null;

    private ImageView iv_back;
    private TextView tv_villes,tv_ajouter;

    View root;

    public MenuList(View rootView, MainActivity mainActivity)
    {
        root=rootView;

        iv_back = root.findViewById(R.id.iv_back);
        tv_villes=root.findViewById(R.id.tv_villes);
        tv_ajouter=root.findViewById(R.id.tv_ajouter);

        // The typefaces come from the activity's shared MyFonts instance.
        tv_villes.setTypeface(mainActivity.myFonts.getDefautBold());
        tv_ajouter.setTypeface(mainActivity.myFonts.getDefautBold());
        // The empty click handler makes the bar consume taps, so touches do not reach the list
        // behind it.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tv_ajouter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a city is left entirely to the listener; this bar only reports the tap.
                onEvent.onClickAdd();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent.back();
            }
        });
    }

    public void setOnEventListener(OnEvent listener) {
        onEvent=listener;
    }

    public interface OnEvent
    {
        void onClickAdd();

        void back();
    }


}
