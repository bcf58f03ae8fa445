/*
 * Binds purchase-order lines to RecyclerView rows, one M_Po_data per row. Each row shows document
 * and item numbers, material code and description, unit, delivery date, quantity, basic price and
 * landed cost. Rows alternate background color by position. The adapter only displays data: it has
 * no click handling and keeps the caller's list reference, so after the caller changes that list
 * the adapter must be notified.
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
import prirorix.example.a1157.erpproject.model.M_Po_data;

import java.util.List;

public class adpt_custom_dialogue_po extends RecyclerView.Adapter<adpt_custom_dialogue_po.MyViewholder> {

    Context ctx;
    /**
     * PO lines in display order; position i maps to element i, and the list is not copied.
     */
    List<M_Po_data> m_po_data_click;


    public adpt_custom_dialogue_po(Context ctx, List<M_Po_data> m_po_data_click) {
        this.ctx = ctx;
        this.m_po_data_click = m_po_data_click;
    }

    @NonNull
    @Override
    public MyViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aptr_custom_dialogue_po, parent, false);
        MyViewholder myViewholder = new MyViewholder(view);
        return myViewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewholder myViewholder, int i) {

        // Even positions get description and odd ones lighter_gray, so rows 0, 1, 2 read
        // description, lighter_gray, description. Setting a color in both branches resets recycled
        // holders.
        if(i%2==0)
            myViewholder.card_view_po.setBackgroundColor(ContextCompat.getColor(ctx, R.color.description));
        else
            myViewholder.card_view_po.setBackgroundColor(ContextCompat.getColor(ctx, R.color.lighter_gray));




        // Text fields are set directly. The values from item number down go through
        // String.valueOf, so setText receives text rather than a number it could treat as a
        // resource id.
        myViewholder.po_doc_no.setText(m_po_data_click.get(i).getDOC_NO());
        myViewholder.po_mat_code.setText(m_po_data_click.get(i).getMAT_CODE());
        myViewholder.po_mat_desc.setText(m_po_data_click.get(i).getMAT_DESC());
        myViewholder.po_uom.setText(m_po_data_click.get(i).getUOM());
        myViewholder.po_delivary_date.setText(m_po_data_click.get(i).getDEL_DATE());
        myViewholder.po_item_no.setText(String.valueOf(m_po_data_click.get(i).getDOC_ITEM_NO()));
        myViewholder.po_qty.setText(String.valueOf(m_po_data_click.get(i).getQTY()));
        myViewholder.po_basic_price.setText(String.valueOf(m_po_data_click.get(i).getBASIC_PRICE()));
        // The item value column shows landed cost as returned; no quantity-times-price arithmetic
        // is done here.
        myViewholder.po_item_value.setText(String.valueOf(m_po_data_click.get(i).getLANDED_COST()));



    }

    @Override
    public int getItemCount() {
        return m_po_data_click.size();
    }

    /**
     * Caches the nine text views and the row container once per inflated layout.
     */
    public class MyViewholder extends RecyclerView.ViewHolder
    {

        TextView po_doc_no, po_item_no, po_mat_code, po_mat_desc, po_qty,po_uom,po_basic_price,po_item_value,po_delivary_date;

        LinearLayout card_view_po;

        public MyViewholder(View itemView) {
            super(itemView);
            po_doc_no = itemView.findViewById(R.id.po_doc_no);
            po_item_no = itemView.findViewById(R.id.po_item_no);
            po_mat_code = itemView.findViewById(R.id.po_mat_code);
            po_mat_desc = itemView.findViewById(R.id.po_mat_desc);
            po_qty = itemView.findViewById(R.id.po_qty);
            po_uom = itemView.findViewById(R.id.po_uom);
            po_basic_price = itemView.findViewById(R.id.po_basic_price);
            po_item_value = itemView.findViewById(R.id.po_item_value);
            po_delivary_date = itemView.findViewById(R.id.po_delivary_date);

            // card_view_po is the view whose background alternates in onBindViewHolder.
            card_view_po= itemView.findViewById(R.id.card_view_po);


        }
    }
}
