/*
 * Binds a list of M_realease_product_data to RecyclerView rows inflated from
 * adpter_release_item_dialogue. onCreateViewHolder inflates a row, and MyViewHolder finds its text
 * views and background layout once. onBindViewHolder then fills those views from the item at the
 * given position and shades rows by even or odd index. The row count is the size of the list held
 * since construction, so edits to that list show after the RecyclerView is told to rebind.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.M_realease_product_data;

import java.util.List;

public class ReleaseItemAdapter extends RecyclerView.Adapter<ReleaseItemAdapter.MyViewHolder>
{
    Context ctx;
    private List<M_realease_product_data> m_release_data;
    /**
     * Holds the item most recently bound; every onBindViewHolder call overwrites it.
     */
    M_realease_product_data data;

    public  ReleaseItemAdapter(Context ctx,List<M_realease_product_data> m_release_data)
    {
        this.ctx=ctx;
        this.m_release_data=m_release_data;
    }

    @Override public ReleaseItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        // With attachToRoot false, parent supplies the layout parameters and RecyclerView attaches
        // the row itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adpter_release_item_dialogue,parent,false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ReleaseItemAdapter.MyViewHolder holder, final int position)
    {
        // alternate row colours, then fill the row

        data=m_release_data.get(position);
        // Positions 0, 2 and 4 get the description colour, while 1, 3 and 5 get lighter_gray. Both
        // branches set a colour, so a recycled row never keeps its previous shade.
        if (position %2 ==0) {
            holder.card_view_so_release.setBackgroundColor(ContextCompat.getColor(ctx, R.color.description));
        }
        else
        {
            holder.card_view_so_release.setBackgroundColor(ContextCompat.getColor(ctx, R.color.lighter_gray));
        }
        holder.barcode_text_view_value_id.setText(data.getMat_code());
        holder.description_text_view_value_id.setText(data.getDescription());
        // Numbers go through String.valueOf so setText receives text. An int passed directly would
        // select the setText overload that looks up a string resource id.
        holder.qty_text_view_value_id.setText(String.valueOf(data.getQty()));
        holder.price_text_view_value_id.setText(String.valueOf(data.getPRICE()));
        holder.value_text_view_value_id.setText(String.valueOf(data.getVALUE()));
        holder.release_discount_value_text_view.setText(String.valueOf(data.getDiscount_Value()));
        holder.release_discouunt_percent_text_view.setText(String.valueOf(data.getDiscount_Perc()));
    }
    @Override
    public int getItemCount()
    {
        // Reads the constructor's list each time, so items added to or removed from it change the
        // count on the next layout pass.
        return m_release_data.size();
    }
    /**
     * Caches one row's views so binding does not repeat findViewById.
     */
    public class  MyViewHolder extends RecyclerView.ViewHolder
    {
        private TextView barcode_text_view_value_id,description_text_view_value_id,qty_text_view_value_id,price_text_view_value_id,value_text_view_value_id,release_discount_value_text_view,release_discouunt_percent_text_view;

        private LinearLayout card_view_so_release;
        public MyViewHolder(View view)
        {

            super(view);
            barcode_text_view_value_id=(TextView)view.findViewById(R.id.barcode_text_view_value_id);
            description_text_view_value_id=(TextView)view.findViewById(R.id.description_text_view_value_id);
            // Field names and layout ids differ from here on: qty, price and value are read from
            // the release_ ids.
            qty_text_view_value_id=(TextView)view.findViewById(R.id.release_qty_text_view_value_id);
            price_text_view_value_id=(TextView)view.findViewById(R.id.release_price_text);
            value_text_view_value_id=(TextView)view.findViewById(R.id.release_value_text_view);
            release_discount_value_text_view=(TextView)view.findViewById(R.id.release_discount_value_text_view);
            release_discouunt_percent_text_view=(TextView)view.findViewById(R.id.release_discouunt_percent_text_view);
            card_view_so_release=(LinearLayout)view.findViewById(R.id.card_view_so_release);

        }
    }
}
