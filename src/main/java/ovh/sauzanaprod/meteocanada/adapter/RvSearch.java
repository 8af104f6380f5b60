/*
 * Adapter for city search results, filled by two web wrappers: one searches by name, the other by
 * location. search starts a request only when none is running, shows the progress bar and sets
 * loading. A successful reply clears loading, hides the progress bar and the add-city hint, shows
 * the no-result text when no city came back, and replaces the rows. An error only resets loading
 * and those two indicators, so the previous rows stay. A tap on a row reports ajoutVille to the
 * listener.
 */
package ovh.sauzanaprod.meteocanada.adapter;

import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtalin.ravenesslibrary.divers.MyFonts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ovh.sauzanaprod.meteocanada.MainActivity;
import ovh.sauzanaprod.meteocanada.R;
import ovh.sauzanaprod.objet.Ville;
import ovh.sauzanaprod.objet.Villes;
import ovh.sauzanaprod.wrapper.WrapperGetSearchByLatLong;
import ovh.sauzanaprod.wrapper.WrapperGetSearchByName;

public class RvSearch extends RecyclerView.Adapter<RvSearch.ViewHolder>
{
    TextView tv_no_result;
    MainActivity mActivity;
    ProgressBar pbLoading;

    /**
     * Guards both search methods, so a call made while a request is running is dropped, not
     * queued; only the wrappers' callbacks clear it.
     */
    boolean loading = false;

    protected OnEvent onEventData = null;
    private List<Ville> mList;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View v;
        TextView tv_ville;
        TextView tv_adresse;

        public ViewHolder(View v, MyFonts myFonts) {
            super(v);
            this.v = v;
            tv_ville = (TextView) v.findViewById(R.id.tv_ville);
            tv_ville.setTypeface(myFonts.getDefautRegular());

            tv_adresse = (TextView) v.findViewById(R.id.tv_adresse);
            tv_adresse.setTypeface(myFonts.getDefautRegular());
        }

    }

    public WrapperGetSearchByName wgsbn;
    public WrapperGetSearchByLatLong wgsbll;

    /**
     * tv_add_ville is only ever hidden here, on the first reply or error; tv_no_result is toggled
     * on each reply.
     */
    public RvSearch(final MainActivity activity, ProgressBar pb, final TextView tv_no_result, final TextView tv_add_ville){
        this.tv_no_result = tv_no_result;
        this.mActivity = activity;
        this.pbLoading = pb;
        mList = new ArrayList<>(0);
        wgsbn = new WrapperGetSearchByName(activity.api);
        wgsbn.setOnEventListenerCall(new WrapperGetSearchByName.OnEventDataReceived() {
            @Override
            public void OnGetData(Villes data) {
                loading = false;
                pbLoading.setVisibility(View.GONE);
                tv_add_ville.setVisibility(View.GONE);
                // A reply with 0 cities shows the no-result text and empties the list; with 3
                // cities the text is hidden and 3 rows are shown.
                if(data.VILLES.length == 0){
                    tv_no_result.setVisibility(View.VISIBLE);
                }else{
                    tv_no_result.setVisibility(View.GONE);

                }
                setdata(Arrays.asList(data.VILLES));
            }

            @Override
            public void OnError(String message, int error_code) {
                loading = false;
                // On error the rows and the no-result text keep their previous state.
                pbLoading.setVisibility(View.GONE);
                tv_add_ville.setVisibility(View.GONE);
            }
        });

        wgsbll = new WrapperGetSearchByLatLong(activity.api);
        wgsbll.setOnEventListenerCall(new WrapperGetSearchByLatLong.OnEventDataReceived() {
            @Override
            public void OnGetData(Villes data) {
                loading = false;
                pbLoading.setVisibility(View.GONE);
                tv_add_ville.setVisibility(View.GONE);
                if(data.VILLES.length == 0){
                    tv_no_result.setVisibility(View.VISIBLE);
                }else{
                    tv_no_result.setVisibility(View.GONE);

                }
                setdata(Arrays.asList(data.VILLES));
            }

            @Override
            public void OnError(String message, int error_code) {
                loading = false;
                pbLoading.setVisibility(View.GONE);
                tv_add_ville.setVisibility(View.GONE);
            }
        });

        // Both indicators start hidden until the first search.
        pbLoading.setVisibility(View.GONE);
        tv_no_result.setVisibility(View.GONE);
    }

    /**
     * Private, so rows only change through a wrapper reply.
     */
    private void setdata(List<Ville> l){
        mList.clear();
        mList.addAll(l);
        this.notifyDataSetChanged();
    }

    public void search(String s){
        if(!loading){
            pbLoading.setVisibility(View.VISIBLE);
            loading = true;
            wgsbn.execute(s);
        }
    }


    public void search(Location l){
        // Logged before the guard, so calls dropped while loading are logged too.
        Log.i("DEBUG", "search by location lat="+l.getLatitude()+" long="+l.getLongitude()+" accuracy="+l.getAccuracy());
        if(!loading){
            pbLoading.setVisibility(View.VISIBLE);
            loading = true;
            wgsbll.execute(l);
        }
    }

    @Override
    public RvSearch.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_search_ville, viewGroup, false);
        RvSearch.ViewHolder viewHolder = new RvSearch.ViewHolder(itemLayoutView, mActivity.myFonts);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RvSearch.ViewHolder holder, final int position) {

        try{
            final Ville u = mList.get(position);
            holder.tv_ville.setText(u.locality);
            holder.tv_adresse.setText(u.formatted_address);
            holder.v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped city goes to the listener; the adapter does not store it.
                    onEventData.ajoutVille(u);
                }
            });

        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type.
        return 0;
    }

    public void setOnEvent(OnEvent h) {
        this.onEventData = h;
    }

    public interface OnEvent {
        void ajoutVille(Ville v);
    }
}
