/*
 * Runs the main screen's top bar on an already inflated view. Taps on list, add and maps go to the
 * OnEvent listener, and the reward icon opens the activity's reward page. The more icon opens a
 * spinner whose entries initMenuMore builds. Of those entries, settings goes to the listener,
 * while sharing, the privacy page and the consent editor are started here directly. The
 * constructor builds the menu without the consent entry; calling initMenuMore(true) later replaces
 * the adapter with one that adds it as the fourth item.
 */
package ovh.sauzanaprod.meteocanada.include;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.adincube.sdk.AdinCube;
import com.obtalin.ravenesslibrary.divers.Divers;
import com.obtalin.ravenesslibrary.divers.MyFonts;

import java.util.ArrayList;

import ovh.sauzanaprod.meteocanada.MainActivity;
import ovh.sauzanaprod.meteocanada.R;
import ovh.sauzanaprod.meteocanada.adapter.SnMoreAdapter;

public class MenuView {

    public OnEvent onEvent=null;

    private ImageView iv_more,iv_maps;
    public ImageView iv_no_ads_reward;
    private TextView tv_villes,tv_ajouter;

    private MainActivity activity;
    private Spinner sn_more;

    public View root;

    public MenuView(View rootView, final MainActivity mainActivity, MyFonts myFonts)
    {
        activity =mainActivity;
        root=rootView;
        iv_more = root.findViewById(R.id.iv_more);
        iv_maps=root.findViewById(R.id.iv_maps);
        tv_villes=root.findViewById(R.id.tv_villes);
        tv_ajouter=root.findViewById(R.id.tv_ajouter);
        iv_no_ads_reward= root.findViewById(R.id.iv_no_ads_reward);
        sn_more =root.findViewById(R.id.sn_more);

        tv_villes.setTypeface(myFonts.getDefautBold());
        tv_ajouter.setTypeface(myFonts.getDefautBold());
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tv_villes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent.onClickList();
            }
        });

        tv_ajouter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent.onClickAdd();
            }
        });
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more icon only forwards a click to the spinner, which then opens its
                // dropdown of entries.
                sn_more.performClick();
            }
        });

        iv_maps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent.onClickMaps();
            }
        });
        // The initial menu has three entries; the consent entry is added only by a later call with
        // true.
        initMenuMore(false);
        iv_no_ads_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes straight to the activity's reward page rather than through the listener.
                mainActivity.pageReward.show();
            }
        });
    }

    public void setOnEventListener(OnEvent listener) {
        onEvent=listener;
    }

    /**
     * Entry positions follow insertion order: 0 settings, 1 share, 2 privacy policy, 3 consent
     * editor, the last present only when displayGrpd is true. Each call installs a new adapter,
     * which replaces the previous list.
     */
    public void initMenuMore(boolean displayGrpd)
    {
        ArrayList<String> listeString=new ArrayList<>();
        listeString.add(activity.getString(R.string.parametres));
        listeString.add(activity.getString(R.string.partager));
        listeString.add(activity.getString(R.string.privacy_policy));
        if(displayGrpd)
            listeString.add(activity.getString(R.string.edit_grpd));
        SnMoreAdapter adapter=new SnMoreAdapter(activity,listeString,false);
        sn_more.setAdapter(adapter);
        adapter.setOnEvent(new SnMoreAdapter.OnEvent() {
            @Override
            public void onClick(int i) {
                if (i==0)
                    onEvent.onClickParametres();
                else if(i==1)
                {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The shared text is a link built by Divers.createShareLink from the
                    // app-management link resource.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, Divers.createShareLink(activity.getString(R.string.link_api_gestion_app),activity));
                    sendIntent.setType("text/plain");
                    activity.startActivity(sendIntent);
                }
                else if(i==2) {
                    // Opens the privacy policy page in whatever app handles web links.
                    activity.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://weather-app.example/privacy_policy.html")));
                }
                else if(i==3)
                    AdinCube.UserConsent.edit(activity);
                // After each handled choice the spinner's visibility is switched off and back on,
                // so it ends visible.
                sn_more.setVisibility(View.GONE);
                sn_more.setVisibility(View.VISIBLE);
            }
        });
    }

    public interface OnEvent
    {
        void onClickList();

        void onClickAdd();

        void onClickParametres();

        void onClickMaps();
    }
}
