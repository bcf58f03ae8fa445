/*
 * Turns a list of M_Payment_mode entries into spinner rows using the drop_down_list layout. Each
 * row's text is getDESCRIPTION() and its tag is getPAYMENT_MODE(), so the displayed label and the
 * mode value travel together on the same view. getView and getDropDownView share one binding
 * routine over the constructor's list, indexed by position.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.M_Payment_mode;

import java.util.List;

public class PaymentAdapter extends ArrayAdapter<M_Payment_mode>
{

    private Context ctx;
    /**
     * The list passed to super is kept here too, and each row looks up its entry by position.
     */
    private List<M_Payment_mode> objects;

    public PaymentAdapter(Context ctx, int resourceId, List<M_Payment_mode> objects)
    {

        super(ctx, resourceId, objects);
        this.objects = objects;
        this.ctx = ctx;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        // When no recycled row is offered, a new one is inflated from drop_down_list; a recycled
        // row keeps its views, and its text and tag are replaced below.
        if(row == null)
        {
            LayoutInflater inflater=(LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row=inflater.inflate(R.layout.drop_down_list, null);
        }
        try
        {

            M_Payment_mode item =objects.get(position);
            if (item!= null) {
                TextView txt = (TextView)row.findViewById(R.id.text);
                if(txt != null)
                {

                    txt.setText(item.getDESCRIPTION());
                    // The payment mode value rides on the row as its tag, separate from the
                    // description shown, and can be read back with getTag().
                    row.setTag(item.getPAYMENT_MODE());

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

            M_Payment_mode item =objects.get(position);
            if (item!= null) {
                TextView txt = (TextView)row.findViewById(R.id.text);
                if(txt != null)
                {
                    txt.setText(item.getDESCRIPTION());
                    row.setTag(item.getPAYMENT_MODE());
                }
            }
        }
        catch(Exception e)
        {
        }
        return row;
    }

}
