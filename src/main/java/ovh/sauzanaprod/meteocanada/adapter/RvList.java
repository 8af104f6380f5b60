/*
 * Adapter for the list of saved cities. setdata replaces all rows at once, and each row shows the
 * city's locality and formatted address. A tap on a row reports selectVille, and a tap on the bin
 * icon reports deleteVille, both to the one listener set with setOnEvent. The adapter never
 * removes a row itself on delete, so the owner must call setdata again with the new list.
 */
package ovh.sauzanaprod.meteocanada.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtalin.ravenesslibrary.divers.MyFonts;

import java.util.ArrayList;
import java.util.List;

import ovh.sauzanaprod.meteocanada.MainActivity;
import ovh.sauzanaprod.meteocanada.R;
import ovh.sauzanaprod.objet.Ville;

public class RvList extends RecyclerView.Adapter<RvList.ViewHolder>
{

    MainActivity mActivity;

    protected OnEvent onEventData = null;
    /**
     * Owned by the adapter: setdata copies the caller's elements into it, so later changes to the
     * caller's list only show after another setdata call.
     */
    private List<Ville> mList;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View v;
        TextView tv_ville;
        TextView tv_adresse;
        ImageView iv_poubelle;

        /**
         * Fonts are set once per created holder, not on every bind.
         */
        public ViewHolder(View v, MyFonts myFonts) {
            super(v);
            this.v = v;
            tv_ville = (TextView) v.findViewById(R.id.tv_ville);
            tv_ville.setTypeface(myFonts.getDefautRegular());

            tv_adresse = (TextView) v.findViewById(R.id.tv_adresse);
            iv_poubelle = (ImageView) v.findViewById(R.id.iv_poubelle);
            tv_adresse.setTypeface(myFonts.getDefautRegular());
        }

    }

    public RvList(MainActivity activity){
        this.mActivity = activity;
        mList = new ArrayList<>(0);
    }

    public void setdata(List<Ville> l){
        mList.clear();
        mList.addAll(l);
        // The whole list may have changed, so every row is redrawn.
        this.notifyDataSetChanged();
    }

    @Override
    public RvList.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_list_ville, viewGroup, false);
        RvList.ViewHolder viewHolder = new RvList.ViewHolder(itemLayoutView, mActivity.myFonts);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RvList.ViewHolder holder, final int position) {

        try{
            // Each bind captures the city at this position in fresh click listeners, so a recycled
            // holder reports its new city. An exception during binding is printed and that row
            // stays as it was.
            final Ville u = mList.get(position);
            holder.tv_ville.setText(u.locality);
            holder.tv_adresse.setText(u.formatted_address);
            holder.v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEventData.selectVille(u);

                }
            });

            holder.iv_poubelle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEventData.deleteVille(u);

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
        void selectVille(Ville v);
        void deleteVille(Ville v);
    }
}
