/*
 * Shows the order lines of one agent order inside the dialog opened by adpt_agent_wise_sales. Each
 * row shows product code description, status, order and invoice quantities, order and invoice
 * values, and order price. Rows alternate background color by position and have no click handling.
 * Row data comes only from the list passed at construction, which is kept by reference.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.M_agent_order_click;

import java.util.List;

public class adpt_custom_order_click extends  RecyclerView.Adapter<adpt_custom_order_click.MyViewholder> {

   Context ctx;
    /**
     * Holds the row being bound and is replaced on every onBindViewHolder call, so it is only
     * meaningful during a bind.
     */
    M_agent_order_click m_agent_order_click;
    /**
     * Order lines in display order, shared with the caller rather than copied.
     */
    List<M_agent_order_click> data_m_agent_order_click;

    public adpt_custom_order_click(Context ctx, List<M_agent_order_click> data_m_agent_order_click) {

        this.ctx = ctx;
        this.data_m_agent_order_click = data_m_agent_order_click;

    }

    @NonNull
    @Override
    public MyViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adpt_custom_agent_wise_product, parent, false);
        MyViewholder myViewholder = new MyViewholder(view);
        return myViewholder;

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewholder viewholder, int i) {

        // Parity striping: rows 0, 2, 4 get description and rows 1, 3 get lighter_gray. Both
        // branches set a color, so recycled rows are repainted.
        if (i % 2 == 0)
            viewholder.li_cardview.setBackgroundColor(ContextCompat.getColor(ctx, R.color.description));
        else
            viewholder.li_cardview.setBackgroundColor(ContextCompat.getColor(ctx, R.color.lighter_gray));





                // Quantities and price are converted with String.valueOf. Order and invoice values
                // are set exactly as their getters return them, with no rounding or thousand
                // separators.
                m_agent_order_click = data_m_agent_order_click.get(i);
                viewholder.custom_product_desc.setText(m_agent_order_click.getProduct_code_desc());
                viewholder.custom_status_code.setText(m_agent_order_click.getStatus_desc());
                viewholder.custom_order_qty.setText(String.valueOf(m_agent_order_click.getOrder_qty()));
                viewholder.custom_inv_qty.setText(String.valueOf(m_agent_order_click.getInv_qty()));
                viewholder.custom_order_val.setText(m_agent_order_click.getOrder_value());
                viewholder.custom_inv_val.setText(m_agent_order_click.getInv_value());
                // The price is plain String.valueOf output, so it shows however Java prints that
                // number, with no grouping.
                viewholder.custom_order_price.setText(String.valueOf(m_agent_order_click.getOrder_price()));







    }

    @Override
    public int getItemCount() {
        // The row count is the size of the order-line list.
        return data_m_agent_order_click.size();
    }

    /**
     * Looks up the seven text views and the stripe container once per inflated row.
     */
    public class MyViewholder extends RecyclerView.ViewHolder {

        TextView custom_product_desc, custom_order_qty, custom_inv_qty, custom_order_price,custom_order_val,custom_inv_val,custom_status_code;
        LinearLayout li_cardview;




        public MyViewholder(View v) {
            super(v);


            custom_product_desc = v.findViewById(R.id.custom_product_desc);
            custom_order_qty = v.findViewById(R.id.custom_order_qty);
            custom_inv_qty = v.findViewById(R.id.custom_inv_qty);
            custom_order_price = v.findViewById(R.id.custom_order_price);
            custom_order_val = v.findViewById(R.id.custom_order_val);
            custom_inv_val = v.findViewById(R.id.custom_inv_val);
            custom_status_code = v.findViewById(R.id.custom_status_code);
            // li_cardview is the container whose background alternates.
            li_cardview=v.findViewById(R.id.li_cardview);

        }


    }
}
