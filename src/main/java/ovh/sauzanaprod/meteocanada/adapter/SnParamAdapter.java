/*
 * List adapter like SnMoreAdapter: it reuses that adapter's row layout and its OnEvent type. Each
 * string of the given list becomes one label row, in upper case when upper is set, and a tap
 * reports the row's position.
 */
package ovh.sauzanaprod.meteocanada.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ovh.sauzanaprod.meteocanada.R;

public class SnParamAdapter extends BaseAdapter {

    LayoutInflater inflater;
    private Context context;
    private ArrayList<String> itemList;
    /**
     * Typed as SnMoreAdapter.OnEvent, so a listener written for that adapter also fits here.
     */
    public SnMoreAdapter.OnEvent onEvent = null;
    boolean upper;
    public SnParamAdapter(Context c, ArrayList<String> listeTarget, boolean upper)
    {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = c;
        // The caller's list is held by reference, so its later changes show on the next redraw.
        itemList = listeTarget;
        this.upper = upper;
    }

    public void setOnEvent(SnMoreAdapter.OnEvent h) {
        this.onEvent = h;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int i)
    {
        // Every row returns null here and 0 from getItemId; taps report only the position.
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup)
    {
        // A new row is inflated on every call, not reused from convertView, so each row's click
        // listener matches its position i.
        convertView = inflater.inflate(R.layout.sn_more_adapter, null);

        TextView tv_libelle = (TextView) convertView.findViewById(R.id.tv_libelle);


        if(upper)
            tv_libelle.setText((itemList.get(i)).toUpperCase());
        else
            tv_libelle.setText(itemList.get(i));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEvent.onClick(i);
            }
        });
        return convertView;
    }

    public interface OnEvent{
        void onClick(int i);

    }

}
