package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.M_CustomerDetails;

import java.util.List;

/**
 * Spinner adapter over customers (sold-to parties). The closed view and each drop-down row both
 * show the customer name and carry the customer number as the view tag.
 */
public class CustomerAdapter extends ArrayAdapter<M_CustomerDetails> {
    private List<M_CustomerDetails> objects;
    private Context ctx;
    public CustomerAdapter(Context context, int textviewid, List<M_CustomerDetails> objects) {
        super(context, textviewid, objects);
        this.objects = objects;
        ctx = context;

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled row is offered.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.drop_down_list, null);
        }
        try
        {
            M_CustomerDetails object = objects.get(position);
            if (object != null) {
                TextView tv =  convertView.findViewById(R.id.text);
                if(tv != null){
                    tv.setText(object.getCUSTOMERNAME());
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
        return getView(position, convertView, parent);
    }

}
