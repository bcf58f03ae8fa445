/*
 * Maps each M_Agent_details in the list to one spinner row. getDropDownView passes every call to
 * getView, so the closed spinner and the open list share one layout and one way of filling name
 * and tag.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.M_Agent_details;

import java.util.List;

/**
 * Spinner adapter for sales agents. It shows the agent name and tags each row with the agent code.
 */
public class AgentAdapter extends ArrayAdapter<M_Agent_details>
{

    private Context ctx;
    private List<M_Agent_details> objects;

    /**
     * The caller's list is kept here as well as handed to super, so getView looks items up by
     * position in the same list the adapter counts.
     */
    public AgentAdapter(Context ctx, int resourceId, List<M_Agent_details> objects)
    {

        super(ctx, resourceId, objects);
        this.objects = objects;
        this.ctx = ctx;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        // A recycled row is filled in place. A new one is inflated from drop_down_list with a null
        // parent, so the resourceId given to the constructor does not shape the rows these
        // overrides return.
        if(row == null)
        {
            LayoutInflater inflater=(LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row=inflater.inflate(R.layout.drop_down_list, null);
        }
        // A null item, a row without R.id.text or any exception while filling leaves the row as it
        // was, so a reused row keeps the name and tag of its earlier item.
        try
        {

            M_Agent_details item =objects.get(position);
            if (item!= null) {
                TextView txt = (TextView)row.findViewById(R.id.text);
                if(txt != null)
                {

                    txt.setText(item.getSAGENT_NAME());
                    row.setTag(item.getSAGENT_CODE());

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
