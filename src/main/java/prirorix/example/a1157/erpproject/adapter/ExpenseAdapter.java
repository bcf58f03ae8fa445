/*
 * Builds spinner rows from a list of M_Expense. getDropDownView delegates to getView, so the
 * selected row and the open list share the drop_down_list layout and the same text-and-tag
 * binding.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.M_Expense;

import java.util.List;

/**
 * Spinner adapter for expense types. It shows the description and tags each row with the expense
 * code; position 0 is the "select expense" placeholder the caller inserts.
 */
public class ExpenseAdapter extends ArrayAdapter<M_Expense>
{

    private Context ctx;
    private List<M_Expense> objects;

    /**
     * objects is the caller's list, also given to super, so items added to it before binding are
     * the ones getView reads by position.
     */
    public ExpenseAdapter(Context ctx, int resourceId, List<M_Expense> objects)
    {

        super(ctx, resourceId, objects);
        this.objects = objects;
        this.ctx = ctx;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        // A reused row is filled in place. A new row is inflated from drop_down_list with a null
        // parent, so resourceId does not decide the look of these rows.
        if(row == null)
        {
            LayoutInflater inflater=(LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row=inflater.inflate(R.layout.drop_down_list, null);
        }
        // When the item is null, R.id.text is absent or filling throws, the row is returned
        // unchanged and may still carry an earlier description and code.
        try
        {

            M_Expense item =objects.get(position);
            if (item!= null) {
                TextView txt = (TextView)row.findViewById(R.id.text);
                if(txt != null)
                {
                    txt.setText(item.getEXP_DESCRIPTION());
                    row.setTag(item.getEXP_CODE());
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
