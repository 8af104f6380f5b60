/*
 * Wires the top bar of the settings screen on an already inflated view. Taps on the back icon go
 * to the listener from setOnEventListener, and the owner can hide that icon with setEnabledBack.
 */
package ovh.sauzanaprod.meteocanada.include;

import android.view.View;
import android.widget.ImageView;

import ovh.sauzanaprod.meteocanada.MainActivity;
import ovh.sauzanaprod.meteocanada.R;

public class MenuParametres
{
    public OnEvent onEvent=null;

    MainActivity mMainActivity;
    private ImageView iv_back;

    View root;

    public MenuParametres(View rootView, final MainActivity mainActivity)
    {
        mMainActivity=mainActivity;
        root=rootView;
        iv_back = root.findViewById(R.id.iv_back);

        // The empty handler makes taps on the bar stop here instead of reaching the content behind
        // it.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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

    /**
     * GONE removes the icon from the layout instead of leaving a gap.
     */
    public void setEnabledBack(boolean b) {
        if(b)
            iv_back.setVisibility(View.VISIBLE);
        else
            iv_back.setVisibility(View.GONE);
    }

    public interface OnEvent
    {
        void back();
    }
}
