/*
 * Builds spinner rows from M_Ship_to_Customer entries. getDropDownView passes every call to
 * getView, so one layout and one binding cover both the closed selection and the open list.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.M_Ship_to_Customer;

import java.util.List;

/**
 * Spinner adapter for the sold-to customers of the ship-to form. It shows the description and
 * tags each row with the customer number.
 */
public class M_adpt_ship_to_customer extends ArrayAdapter<M_Ship_to_Customer>
{

    private Context ctx;
    private List<M_Ship_to_Customer> objects;

    /**
     * objects holds the same list handed to super, so getView finds the customer at a position in
     * the list the adapter counts.
     */
    public M_adpt_ship_to_customer(Context ctx, int resourceId, List<M_Ship_to_Customer> objects)
    {

        super(ctx, resourceId, objects);
        this.objects = objects;
        this.ctx = ctx;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        // An offered convertView is refilled in place. Only without one is drop_down_list
        // inflated, parentless, so resourceId does not affect these rows.
        View row = convertView;
        if(row == null)
        {
            LayoutInflater inflater=(LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row=inflater.inflate(R.layout.drop_down_list, null);
        }
        // If the entry is null, R.id.text is missing or filling throws, nothing is set and a
        // reused row keeps its earlier description and customer number.
        try
        {

            M_Ship_to_Customer item =objects.get(position);
            if (item!= null) {
                TextView txt = (TextView)row.findViewById(R.id.text);
                if(txt != null)
                {
                    txt.setText(item.getDescription());
                    row.setTag(item.getCustomer_no());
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
