package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.M_MisSales_para2;

import java.util.List;

/**
 * Spinner adapter for M_MisSales_para2 items (the para2 spinner). Each row shows the para name and
 * carries the para id as its view tag, so a selection handler reads the id from the tag, not from
 * the text.
 */
public class MisSalesAdapter_para2 extends ArrayAdapter<M_MisSales_para2>
{

    private Context ctx;
    private List<M_MisSales_para2> objects;

    public MisSalesAdapter_para2(Context ctx, int resourceId, List<M_MisSales_para2> objects)
    {

        super(ctx, resourceId, objects);
        this.objects = objects;
        this.ctx = ctx;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        // Inflate only when no recycled row is offered. A reused row keeps its views and just gets
        // new text and a new tag.
        if(row == null)
        {
            LayoutInflater inflater=(LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row=inflater.inflate(R.layout.drop_down_list, null);
        }
        try
        {

            M_MisSales_para2 item =objects.get(position);
            if (item!= null) {
                TextView txt = (TextView)row.findViewById(R.id.text);
                if(txt != null)
                {
                    txt.setText(item.getPARA_NAME());
                    row.setTag(item.getPARAID());
                }
            }
        }
        catch(Exception e)
        {
        }
        return row;
    }

    /**
     * Fills the opened list the same way getView fills the closed spinner. Change both together so
     * they stay in step.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

}
