/*
 * Binds a list of van-sale entries into rows of the retail_item_list layout, each row showing two
 * texts taken from the element at its position.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.VanSaleActivityElement;

import java.util.List;

public class adptr_van_sale_approval_item_list extends RecyclerView.Adapter<adptr_van_sale_approval_item_list.MyViewHolder> {

    VanSaleActivityElement items;
    Context context;
    List<VanSaleActivityElement> dataset;

    public adptr_van_sale_approval_item_list(Context context, List<VanSaleActivityElement> dataset) {
        this.context = context;
        this.dataset = dataset;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // Inflated with the parent for layout params but not attached, as RecyclerView attaches
        // the row itself.
        View view = layoutInflater.inflate(R.layout.retail_item_list, viewGroup, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Overwritten on every bind; it only ever holds the element of the row bound last.
        items = dataset.get(position);
        holder.customer_name_id.setText(items.getCustomer_name_id());
        holder.customer_name_value_id.setText(items.getCustomer_name_value_id());
    }

    @Override
    public int getItemCount() {
        // The count is read from the list on each call, so changes to the list appear once the
        // adapter is notified of them.
        return dataset.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        CheckBox retail_item_check;
        TextView customer_name_id, customer_name_value_id;
        Button cancel_single_item_button_id, button_show_id;
        LinearLayout retail_approval_item_list_layout_id;

        /**
         * Looks up the two name texts, the cancel button and the row layout from the inflated row.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            customer_name_id = itemView.findViewById(R.id.customer_name_id);
            customer_name_value_id = itemView.findViewById(R.id.customer_name_value_id);
            cancel_single_item_button_id = itemView.findViewById(R.id.cancel_single_item_button_id);


            retail_approval_item_list_layout_id = itemView.findViewById(R.id.retail_approval_item_list_layout_id);

        }
    }
}
