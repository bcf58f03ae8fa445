/*
 * Produces one spinner row per M_country_list entry. getView does the filling and getDropDownView
 * reuses it, so the selected view and the list rows look and behave the same.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.M_country_list;

import java.util.List;

/**
 * Spinner adapter for countries. It shows the country name and tags each row with the country
 * code, which the state list is filtered on.
 */
public class M_adpt_country_list extends ArrayAdapter<M_country_list>
{

    private Context ctx;
    private List<M_country_list> objects;

    /**
     * The caller's list is kept here and also passed to super, so position lookups in getView
     * match the adapter's own item count.
     */
    public M_adpt_country_list(Context ctx, int resourceId, List<M_country_list> objects)
    {

        super(ctx, resourceId, objects);
        this.objects = objects;
        this.ctx = ctx;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        // A recycled row is filled again. Otherwise drop_down_list is inflated with a null parent,
        // so the resourceId argument does not shape the row.
        if(row == null)
        {
            LayoutInflater inflater=(LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row=inflater.inflate(R.layout.drop_down_list, null);
        }
        // A null country, a row without R.id.text or a thrown exception skips the filling, and a
        // reused row then keeps the name and code it had before.
        try
        {

            M_country_list item =objects.get(position);
            if (item!= null) {
                TextView txt = (TextView)row.findViewById(R.id.text);
                if(txt != null)
                {
                    txt.setText(item.getCountry_name());
                    row.setTag(item.getCountry_code());
                }
            }
        }
        catch(Exception e)
        {
        }
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

}
