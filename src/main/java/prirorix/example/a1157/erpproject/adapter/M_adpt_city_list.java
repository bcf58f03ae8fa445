/*
 * Fills spinner rows from M_city_list entries. getDropDownView hands its work to getView, so the
 * closed spinner and each drop-down row are inflated and filled alike.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.M_city_list;

import java.util.List;

/**
 * Spinner adapter for cities. It shows the city name and tags each row with the city code.
 */
public class M_adpt_city_list extends ArrayAdapter<M_city_list>
{

    private Context ctx;
    private List<M_city_list> objects;

    /**
     * The list reference is kept next to the one given to super, so getView reads cities by the
     * same positions the adapter counts.
     */
    public M_adpt_city_list(Context ctx, int resourceId, List<M_city_list> objects)
    {

        super(ctx, resourceId, objects);
        this.objects = objects;
        this.ctx = ctx;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        // Only a missing convertView leads to inflating drop_down_list, with no parent; the
        // constructor's resourceId is not used for these rows.
        if(row == null)
        {
            LayoutInflater inflater=(LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row=inflater.inflate(R.layout.drop_down_list, null);
        }
        // A null city, no R.id.text or any exception leaves the row untouched, so a recycled row
        // keeps its earlier city name and code.
        try
        {

            M_city_list item =objects.get(position);
            if (item!= null) {
                TextView txt = (TextView)row.findViewById(R.id.text);
                if(txt != null)
                {
                    txt.setText(item.getCity_name());
                    row.setTag(item.getCity_code());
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
