package ovh.sauzanaprod.meteocanada.include;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Date;

import ovh.sauzanaprod.meteocanada.MainActivity;
import ovh.sauzanaprod.meteocanada.R;

/**
 * Reward page, over the other pages: the points won with rewarded videos, spent on days without
 * ads. It is built before myFonts and myBddParam exist, so its rows are made when first shown.
 */
public class PageReward
{
    /**
     * Choices offered, as {points, days}.
     */
    static final int[][] CHOIX={{1,1},{3,3},{7,7}};

    private MainActivity mMainActivity;
    View root;
    TextView tv_mes_points,tv_ads_removed,tv_voir_video;
    LinearLayout ll_choix;
    /**
     * Set only by hasVideoAvailiable and cleared on each tap; update hides the button while it is
     * false.
     */
    boolean videoAvailiable=false;

    public PageReward(View rootView, final MainActivity mainActivity)
    {
        mMainActivity=mainActivity;
        root=rootView;
        tv_mes_points=root.findViewById(R.id.tv_mes_points);
        tv_ads_removed=root.findViewById(R.id.tv_ads_removed);
        tv_voir_video=root.findViewById(R.id.tv_voir_video);
        ll_choix=root.findViewById(R.id.ll_choix);
        // Consumes taps so they do not reach the pages underneath.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        root.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden with GONE, so isVisible then returns false.
                hide();
            }
        });
        tv_voir_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video is used once; the ad network says again when another one is ready.
                videoAvailiable=false;
                update();
                // The button is hidden before the video starts, so a second tap cannot start it
                // twice.
                mMainActivity.gestionApp.showReward();
            }
        });
    }

    public void show()
    {
        update();
        root.setVisibility(View.VISIBLE);
    }

    public void hide()
    {
        root.setVisibility(View.GONE);
    }

    public boolean isVisible()
    {
        return root.getVisibility()==View.VISIBLE;
    }

    /**
     * Called by the ad network when a rewarded video can be watched.
     */
    public void hasVideoAvailiable()
    {
        videoAvailiable=true;
        tv_voir_video.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the points, the choices and, while ads are removed, their end date.
     */
    public void update()
    {
        // Rows are added once; later updates only refresh the texts, so showing again never
        // duplicates them.
        if(ll_choix.getChildCount()==0)
        {
            for(int[] choix:CHOIX)
            {
                EltParamReward elt=new EltParamReward(mMainActivity,choix[0],choix[1]);
                elt.setOnEvent(new EltParamReward.OnEvent() {
                    @Override
                    public void onClickValue(int nbPoints, int nbJour) {
                        // Refreshed whether or not the points sufficed, so the points and end date
                        // follow the spend.
                        if(!mMainActivity.myBddParam.spendPoints(nbPoints,nbJour))
                            Toast.makeText(mMainActivity,R.string.reward_pas_assez,Toast.LENGTH_SHORT).show();
                        update();
                    }
                });
                ll_choix.addView(elt.getView());
            }
        }
        tv_mes_points.setText(mMainActivity.getString(R.string.reward_mes_points,""+mMainActivity.myBddParam.getPoints()));
        if(mMainActivity.myBddParam.isAdsRemoved())
        {
            // getAdsRemovedUntil is read as milliseconds since the epoch and shown as a long date
            // in the device's locale.
            tv_ads_removed.setText(mMainActivity.getString(R.string.reward_ads_removed,
                    DateFormat.getDateInstance(DateFormat.LONG).format(new Date(mMainActivity.myBddParam.getAdsRemovedUntil()))));
            tv_ads_removed.setVisibility(View.VISIBLE);
        }
        else
            tv_ads_removed.setVisibility(View.GONE);
        // Uses the flag, so a video announced before the page is first shown still shows its
        // button.
        tv_voir_video.setVisibility(videoAvailiable?View.VISIBLE:View.GONE);
    }
}
