/*
 * Turns M_state_list entries into spinner rows. getView fills a row and getDropDownView calls it,
 * so the closed spinner and the drop-down share one layout and binding.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.M_state_list;

import java.util.List;

/**
 * Spinner adapter for states. It shows the state name and tags each row with the state code,
 * which the city list is filtered on.
 */
public class M_adpt_state_list extends ArrayAdapter<M_state_list>
{

    private Context ctx;
    private List<M_state_list> objects;

    /**
     * The list is stored here besides being handed to super, so objects.get(position) returns the
     * state the adapter has at that position.
     */
    public M_adpt_state_list(Context ctx, int resourceId, List<M_state_list> objects)
    {

        super(ctx, resourceId, objects);
        this.objects = objects;
        this.ctx = ctx;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is filled again. Otherwise drop_down_list is inflated without a parent,
        // and the resourceId passed in plays no part in how the row looks.
        View row = convertView;
        if(row == null)
        {
            LayoutInflater inflater=(LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row=inflater.inflate(R.layout.drop_down_list, null);
        }
        // A null state, no R.id.text or any exception leaves the row unchanged, so a reused row
        // can still show an earlier state name and code.
        try
        {

            M_state_list item =objects.get(position);
            if (item!= null) {
                TextView txt = (TextView)row.findViewById(R.id.text);
                if(txt != null)
                {
                    txt.setText(item.getState_name());
                    row.setTag(item.getState_code());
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
