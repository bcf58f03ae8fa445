/*
 * Builds one spinner row per M_companyDetails. The closed spinner and the drop-down both go
 * through getView, so one layout and one binding serve both.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.M_companyDetails;

import java.util.List;

/**
 * Spinner adapter for companies. It shows the company name and tags each row with the company
 * code; getSelectedItem returns the M_companyDetails itself.
 */
public class CompanyAdapter extends ArrayAdapter<M_companyDetails>
{

    private Context ctx;
    private List<M_companyDetails> objects;

    /**
     * The list is stored here and also handed to super, so objects.get(position) returns the
     * company the spinner has at that position.
     */
    public CompanyAdapter(Context ctx, int resourceId, List<M_companyDetails> objects)
    {

        super(ctx, resourceId, objects);
        this.objects = objects;
        this.ctx = ctx;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is filled again as is. Otherwise drop_down_list is inflated with no
        // parent, whatever resourceId the caller passed.
        View row = convertView;
        if(row == null)
        {
            LayoutInflater inflater=(LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row=inflater.inflate(R.layout.drop_down_list, null);
        }
        // Any failure, a null item or a missing R.id.text skips the filling, so a reused row keeps
        // its earlier name and code.
        try
        {

            M_companyDetails item =objects.get(position);
            if (item!= null) {
                TextView txt = (TextView)row.findViewById(R.id.text);
                if(txt != null)
                {
                    txt.setText(item.getCOMPANY_NAME());
                    // With the code in the tag, a caller holding only the row view can read the
                    // company code without looking it up in the list.
                    row.setTag(item.getCOMPANY_CODE());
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
