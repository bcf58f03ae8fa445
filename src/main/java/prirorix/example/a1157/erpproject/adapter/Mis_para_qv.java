/*
 * Feeds M_para_qv items into spinner rows built from drop_down_list. The text shows
 * getPARA_qvname() and the row's tag holds getPARA_qvcode(). The closed view and the drop-down run
 * identical binding over the list kept from the constructor, so a given index looks and tags the
 * same in both.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.M_para_qv;

import java.util.List;

public class Mis_para_qv extends ArrayAdapter<M_para_qv> {

    private Context ctx;
    /**
     * Same list handed to the superclass; the two view methods read items from it by position.
     */
    private List<M_para_qv> objects;

    public Mis_para_qv(Context ctx, int resourceId, List<M_para_qv> objects) {

        super(ctx, resourceId, objects);
        this.objects = objects;
        this.ctx = ctx;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row is reused as is. A new one is inflated only when convertView is null, and
        // the text and tag are then set on whichever row is returned.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.drop_down_list, null);
        }
        try {

            M_para_qv item = objects.get(position);
            if (item != null) {
                TextView txt = (TextView) row.findViewById(R.id.text);
                if (txt != null) {
                    txt.setText(item.getPARA_qvname());
                    // The name is what the user sees and the code goes on the row as its tag, so a
                    // row view carries both.
                    row.setTag(item.getPARA_qvcode());
                }
            }
        } catch (Exception e) {
        }
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.drop_down_list, null);
        }
        try {

            M_para_qv item = objects.get(position);
            if (item != null) {
                TextView txt = (TextView) row.findViewById(R.id.text);
                if (txt != null) {
                    txt.setText(item.getPARA_qvname());
                    row.setTag(item.getPARA_qvcode());
                }
            }
        } catch (Exception e) {
        }
        return row;
    }

}
