/*
 * Turns each M_Bank_data into a spinner row. getDropDownView hands its calls to getView, so the
 * selected view and every drop-down row are built and filled the same way.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.M_Bank_data;

import java.util.List;

/**
 * Spinner adapter for banks. It shows the bank name and tags each row with the bank code.
 */
public class BankAdapter extends ArrayAdapter<M_Bank_data>
{

    private Context ctx;
    private List<M_Bank_data> objects;

    /**
     * objects is the same list passed to super, so a position here points at the same bank the
     * adapter reports for that position.
     */
    public BankAdapter(Context ctx, int resourceId, List<M_Bank_data> objects)
    {

        super(ctx, resourceId, objects);
        this.objects = objects;
        this.ctx = ctx;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        // Only when no recycled view is offered is drop_down_list inflated, without a parent;
        // resourceId plays no part in how these rows look.
        if(row == null)
        {
            LayoutInflater inflater=(LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row=inflater.inflate(R.layout.drop_down_list, null);
        }
        // If the item is null or the layout has no R.id.text, nothing is set and a reused row
        // still shows the bank it held before.
        try
        {

            M_Bank_data item =objects.get(position);
            if (item!= null) {
                TextView txt = (TextView)row.findViewById(R.id.text);
                if(txt != null)
                {

                    txt.setText(item.getBANK_NAME());
                    row.setTag(item.getBANK_CODE());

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
