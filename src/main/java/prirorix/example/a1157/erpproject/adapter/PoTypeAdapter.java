/*
 * Shows M_Po_Type entries as spinner rows from the drop_down_list layout. The closed view and the
 * drop-down bind identically from the constructor's list by position. Unlike the sibling adapters,
 * both the text and the tag come from getPo_type(), so the shown label and the stored value are
 * the same string.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.M_Po_Type;

import java.util.List;

public class PoTypeAdapter extends ArrayAdapter<M_Po_Type>
{

    private Context ctx;
    /**
     * Kept alongside the superclass copy reference; rows read their entry from it by position.
     */
    private List<M_Po_Type> objects;

    public PoTypeAdapter(Context ctx, int resourceId, List<M_Po_Type> objects)
    {

        super(ctx, resourceId, objects);
        this.objects = objects;
        this.ctx = ctx;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        // A null convertView triggers inflation of a new row; otherwise the recycled row is reused
        // and its text and tag are set again.
        if(row == null)
        {
            LayoutInflater inflater=(LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row=inflater.inflate(R.layout.drop_down_list, null);
        }
        try
        {

            M_Po_Type item =objects.get(position);
            if (item!= null) {
                TextView txt = (TextView)row.findViewById(R.id.text);
                if(txt != null)
                {
                    txt.setText(item.getPo_type());
                    // The tag holds the same value as the text here, so getTag() on the row
                    // returns the label itself.
                    row.setTag(item.getPo_type());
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
        View row = convertView;
        if(row == null)
        {
            LayoutInflater inflater=(LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row=inflater.inflate(R.layout.drop_down_list, null);
        }
        try
        {

            M_Po_Type item =objects.get(position);
            if (item!= null) {
                TextView txt = (TextView)row.findViewById(R.id.text);
                if(txt != null)
                {
                    txt.setText(item.getPo_type());
                    row.setTag(item.getPo_type());
                }
            }
        }
        catch(Exception e)
        {
        }
        return row;
    }

}
