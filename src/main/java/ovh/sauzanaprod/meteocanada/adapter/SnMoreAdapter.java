/*
 * List adapter that shows each string of the given list as one label row, in upper case when upper
 * is set, and reports a tap on a row to OnEvent with that row's position.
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

public class SnMoreAdapter extends BaseAdapter {

    LayoutInflater inflater;
    private Context context;
    private ArrayList<String> itemList;
    public OnEvent onEvent = null;
    boolean upper;
    public SnMoreAdapter(Context c, ArrayList<String> listeTarget, boolean upper)
    {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = c;
        // Keeps a reference to the caller's list, not a copy, so changes the caller makes appear
        // on the next redraw.
        itemList = listeTarget;
        this.upper = upper;
    }

    public void setOnEvent(OnEvent h) {
        this.onEvent = h;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int i)
    {
        // Every row returns null here and 0 from getItemId; taps pass the position instead.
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
        // A new row is inflated on every call instead of reusing convertView, so each row gets its
        // own click listener bound to position i.
        convertView = inflater.inflate(R.layout.sn_more_adapter, null);
        TextView tv_libelle = (TextView) convertView.findViewById(R.id.tv_libelle);

        // With upper set, "abc" shows as "ABC"; toUpperCase uses the default locale.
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
