/*
 * Feeds ship-to party rows to a spinner-style widget. The closed view and each drop-down row are
 * built the same way: the drop_down_list layout is inflated, its text view shows the party name,
 * and the customer number is stored as the row view's tag. A caller that reads the selected view's
 * tag therefore gets the customer number, not the name shown on screen.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.M_shiptoparty;

import java.util.List;

public class ShipToAdapter extends ArrayAdapter<M_shiptoparty> {
    /**
     * This is the same list handed to the superclass, and rows are read from this reference by
     * position.
     */
    private List<M_shiptoparty> objects;
    private Context ctx;
    public ShipToAdapter(Context context, int textviewid, List<M_shiptoparty> objects) {
        super(context, textviewid, objects);
        this.objects = objects;
        ctx = context;

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused unchanged; only a null one is inflated from drop_down_list,
        // with no parent.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.drop_down_list, null);
        }
        // Any exception while filling the row, such as a position outside the list, is caught
        // here, and the view is returned in whatever state it reached.
        try
        {
            M_shiptoparty object = objects.get(position);
            if (object != null) {
                TextView tv =  convertView.findViewById(R.id.text);
                if(tv != null){
                    tv.setText(object.getSHIPTOPARTY_NAME());
                    // The tag holds the customer number, so the displayed name and the identifier
                    // travel together on the same view.
                    convertView.setTag(object.getCUSTOMER_NO());
                }
            }
        }
        catch (Exception ex)
        {
        }


        return convertView;
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Follows getView step for step, so rows in the open list show and tag exactly what the
        // closed selection does.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.drop_down_list, null);
        }
        try
        {
            M_shiptoparty object = objects.get(position);
            if (object != null) {
                TextView tv =  convertView.findViewById(R.id.text);
                if(tv != null) {
                    tv.setText(object.getSHIPTOPARTY_NAME());
                    convertView.setTag(object.getCUSTOMER_NO());
                }
            }
        }
        catch (Exception ex)
        {
        }

        return convertView;
    }

}
