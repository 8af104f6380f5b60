package ovh.sauzanaprod.meteocanada.include;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import ovh.sauzanaprod.meteocanada.MainActivity;
import ovh.sauzanaprod.meteocanada.R;
import ovh.sauzanaprod.objet.UrlMaps;
import ovh.sauzanaprod.objet.Ville;
import ovh.sauzanaprod.wrapper.WrapperGetUrlMaps;

/**
 * Map page: a back bar and a WebView showing the map URL given by the weather API, centred on the
 * city through its {lat} and {lng} placeholders.
 */
public class PageMaps
{
    /**
     * Version of the map page asked from get_url_maps.
     */
    static final String VERSION_MAPS="1";

    public OnEvent onEvent=null;
    private MainActivity mMainActivity;

    View root;
    WebView wv_maps;
    WrapperGetUrlMaps wgum;
    /**
     * Null until the first answer; from then on setLatLng loads without asking again.
     */
    UrlMaps urlMaps=null;
    Ville ville=null;

    public PageMaps(View rootView, final MainActivity mainActivity)
    {
        mMainActivity=mainActivity;
        root=rootView;
        wv_maps=root.findViewById(R.id.wv_maps);
        wv_maps.getSettings().setJavaScriptEnabled(true);
        // Links of the map stay in the page instead of opening a browser.
        wv_maps.setWebViewClient(new WebViewClient());
        root.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent.back();
            }
        });
        wgum=new WrapperGetUrlMaps(mainActivity.api);
        wgum.setOnEventListenerCall(new WrapperGetUrlMaps.OnEventDataReceived() {
            @Override
            public void OnGetData(UrlMaps root) {
                // Inside this callback root is the UrlMaps answer, not the page view.
                urlMaps=root;
                load();
            }

            @Override
            public void OnError(String error_Message, int codeCustom) {
                // urlMaps stays null, so the next setLatLng asks again.
                Toast.makeText(mMainActivity,error_Message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The map URL is asked once; later calls load it at once with the new city.
     */
    public void setLatLng(Ville v)
    {
        ville=v;
        // Only the city is kept until the URL arrives; the answer then loads the latest city
        // given.
        if(urlMaps==null)
            wgum.execute(VERSION_MAPS);
        else
            load();
    }

    private void load()
    {
        // String.replace changes every occurrence, so {lat} and {lng} may each appear more than
        // once.
        if(ville!=null)
            wv_maps.loadUrl(urlMaps.URL.replace("{lat}",String.valueOf(ville.lat)).replace("{lng}",String.valueOf(ville.lng)));
    }

    public void setOnEventListener(OnEvent listener) {
        onEvent=listener;
    }

    public void setDisplay(boolean b) {
        if(b)
        {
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
