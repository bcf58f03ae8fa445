/*
 * Lists purchase-order from/to amount pairs, apparently inside a pick dialog, shading rows
 * alternately. Tapping either value of a row hands that row's pair and the dialog to
 * PurchaseOrder.set_value_from_to, so the context must be a PurchaseOrder activity. The dialog is
 * only held and passed on; this adapter never opens or closes it itself.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.PurchaseOrder;
import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.M_Po_from_to;

import java.util.List;

public class adptr_custom_from_to extends
        RecyclerView.Adapter<adptr_custom_from_to.MyViewholder> {
    Context ctx;
    List<M_Po_from_to> data;
    /**
     * Passed unchanged to the activity on each pick, letting the activity act on the dialog.
     */
    Dialog infoDialog;


    public adptr_custom_from_to(Context ctx, List<M_Po_from_to> data, Dialog infoDialog) {
        this.ctx = ctx;
        this.data = data;
        this.infoDialog = infoDialog;
    }

    @NonNull
    @Override
    public MyViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.adpt_custom_po_from_to, parent, false);
        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewholder myViewholder, int position) {
        // Even positions get the description colour and odd ones lighter_gray; both are set
        // because holders are reused across positions.
        if (position % 2 == 0) {
            myViewholder.li_cardview.setBackgroundColor(ContextCompat.getColor(ctx, R.color.description));
        } else {
            myViewholder.li_cardview.setBackgroundColor(ContextCompat.getColor(ctx, R.color.lighter_gray));
        }


        myViewholder.txt_po_from_value.setText(data.get(position).getPO_FROM_AMNT());
        myViewholder.txt_po_to_value.setText(data.get(position).getPO_TO_AMNT());

        // The row is looked up with getAdapterPosition when tapped instead of the bind-time
        // position, so a row that moved since binding still reports its current pair.
        myViewholder.txt_po_from_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PurchaseOrder) ctx).set_value_from_to(data.get(myViewholder.getAdapterPosition()).getPO_FROM_AMNT(),
                        data.get(myViewholder.getAdapterPosition()).getPO_TO_AMNT(),infoDialog);

            }
        });
        // Same action as the from value, so the whole pair is chosen whichever of the two is
        // tapped.
        myViewholder.txt_po_to_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PurchaseOrder) ctx).set_value_from_to(data.get(myViewholder.getAdapterPosition()).getPO_FROM_AMNT(),
                        data.get(myViewholder.getAdapterPosition()).getPO_TO_AMNT(),infoDialog);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the two amount views and the background layout that receives the alternating colour.
     */
    public class MyViewholder extends RecyclerView.ViewHolder {
        TextView txt_po_from_value,txt_po_to_value;
        LinearLayout li_cardview;
        public MyViewholder(@NonNull View itemView) {
            super(itemView);
            txt_po_from_value = itemView.findViewById(R.id.txt_po_from_value);
            txt_po_to_value = itemView.findViewById(R.id.txt_po_to_value);
            li_cardview = itemView.findViewById(R.id.li_cardview);


        }
    }
}
