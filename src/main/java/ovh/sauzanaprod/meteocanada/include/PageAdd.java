/*
 * Runs the add-city screen: a MenuAdd bar for text and location search, and a RecyclerView backed
 * by RvSearch for the results. Text queries and location fixes both go to the same RvSearch.
 * Picking a result clears the field, hides the keyboard and reports the city through this page's
 * OnEvent listener. setDisplay shows the page with the keyboard open, or hides it. The location
 * path calls checkLocation first, which sets locationManager and may open settings or ask for
 * permissions. getLocation then reads that same manager and uses the cached fix or waits for a new
 * one.
 */
package ovh.sauzanaprod.meteocanada.include;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ovh.sauzanaprod.meteocanada.MainActivity;
import ovh.sauzanaprod.meteocanada.R;
import ovh.sauzanaprod.meteocanada.adapter.RvSearch;
import ovh.sauzanaprod.objet.Ville;

public class PageAdd
{
    public OnEvent onEvent=null;
    private MainActivity mMainActivity;

    public MenuAdd menuAdd;

    View root;
    RecyclerView lv;
    public RvSearch lvc;
    LocationManager locationManager;
    String provider;
    ProgressBar progressBar;

    public PageAdd(View rootView, final MainActivity mainActivity)
    {
        mMainActivity=mainActivity;
        root=rootView;
        // The bar lives in this page's include_menu_add child; its back, location and search
        // events become this page's back, location check and adapter search.
        menuAdd =new MenuAdd(root.findViewById(R.id.include_menu_add),mainActivity);
        menuAdd.setOnEventListener(new MenuAdd.OnEvent(){

            @Override
            public void back() {
                onEvent.back();
            }

            @Override
            public void addViaLocation() {
                checkLocation();
            }

            @Override
            public void search(String query) {
                lvc.search(query);
            }
        });

        progressBar=root.findViewById(R.id.progressBar);

        lv=root.findViewById(R.id.rv_recherche);
        // The same progress bar view is looked up again and passed to the adapter, together with
        // the no-result and add-city text views.
        lvc=new RvSearch(mainActivity,(ProgressBar) root.findViewById(R.id.progressBar),(TextView) root.findViewById(R.id.tv_no_result),(TextView) root.findViewById(R.id.tv_add_ville));
        lv.setAdapter(lvc);
        lv.setHasFixedSize(false);
        lv.setLayoutManager(new LinearLayoutManager(mainActivity));
        lvc.setOnEvent(new RvSearch.OnEvent() {
            @Override
            public void ajoutVille(Ville ville) {
                // The field is cleared and the keyboard closed before the city is reported, so the
                // next display starts with an empty search.
                menuAdd.clearSearch();
                menuAdd.closeKeyboard();
                onEvent.villeSelected(ville);
            }
        });

    }

    public void setOnEventListener(OnEvent listener) {
        onEvent=listener;
    }

    public void setDisplay(boolean b) {
        if(b)
        {
            menuAdd.openKeyboard();
            // Back is offered only when at least one city is saved; with zero cities the user
            // cannot leave this page through the bar.
            menuAdd.setEnabledBack(mMainActivity.myBddParam.getMesVilles().VILLES.length!=0);
            root.setEnabled(true);
            root.setVisibility(View.VISIBLE);
        }
        else
        {
            // Hidden as INVISIBLE and disabled, so the page keeps its layout space but takes no
            // input.
            root.setEnabled(false);
            root.setVisibility(View.INVISIBLE);
        }
    }

    public interface OnEvent
    {
        void villeSelected(Ville ville);

        void back();
    }

    /**
     * If neither the GPS nor the network provider is on, opens the location settings screen and
     * stops there. Otherwise it requests permission when neither fine nor coarse location is
     * granted, and calls getLocation when one of them is.
     */
    void checkLocation()
    {
        locationManager = (LocationManager)mMainActivity.getSystemService(Context.LOCATION_SERVICE);

        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!isGPSEnabled && !isNetworkEnabled)
        {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            mMainActivity.startActivity(intent);
        }
        else
        {
            Criteria criteria=new Criteria();
            // Empty criteria with false may return a provider that is currently disabled;
            // getLocation recomputes this value anyway.
            provider=locationManager.getBestProvider(criteria,false);
            if (ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                String[] perms={android.Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
                // The request code identifies this request; getLocation is not called here, so the
                // result must be handled by the activity.
                ActivityCompat.requestPermissions(mMainActivity,perms,MainActivity.REQUEST_PERMISSION_GPS_ADD_VILLE);
            }
            else
            {
                getLocation();
            }
        }
    }

    /**
     * Relies on locationManager having been set by an earlier checkLocation call. With neither
     * permission granted, it does nothing.
     */
    public void getLocation()
    {
        // Fine or coarse permission is enough here, as in checkLocation.
        if (ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            Criteria criteria=new Criteria();
            provider=locationManager.getBestProvider(criteria,false);
            // Registers a listener that ignores every update, keeping GPS updates active while the
            // last known fix is read; it is removed once the fix is read.
            LocationListener ecouteGps = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {

                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            };
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, ecouteGps);
            // The cached fix comes from the best provider, which may differ from the GPS provider
            // the listener was registered on.
            Location location = locationManager.getLastKnownLocation(provider);
            locationManager.removeUpdates(ecouteGps);
            // A cached fix starts the search at once, with no waiting.
            if(location!=null)
            {
                lvc.search(location);
            }
            else
            {
                // With no cached fix, waits for the first GPS update (network when GPS is off),
                // searches with it, then unregisters itself so only one search runs.
                locationManager.requestLocationUpdates(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER, 0, 0, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        lvc.search(location);
                        locationManager.removeUpdates(this);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }

                    @Override
                    public void onProviderEnabled(String provider) {

                    }

                    @Override
                    public void onProviderDisabled(String provider) {

                    }
                });
                // The toast tells the user the position is not yet known while the one-shot
                // listener waits for its first update.
                Toast.makeText(mMainActivity,R.string.position_inconnue,Toast.LENGTH_SHORT).show();
            }
        }
    }
}
