/*
 * Shows history rows that pair each element's barcode with its quantity, and opens an item-details
 * dialog when a row or its edit icon is tapped. Each tap builds a new title-less Dialog from the
 * custome_dialog_item_details layout and shows it. The dialog gets no data from the tapped row, so
 * every row opens the same content. Creating it needs a context that can host a dialog, such as an
 * activity.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.HistoryListElement;

import java.util.List;

public class adptr_history extends RecyclerView.Adapter<adptr_history.MyViewHolder> {

    List<HistoryListElement> dataset;
     /**
      * Overwritten on every bind, so it holds only the most recently bound element.
      */
     HistoryListElement items;
    Context context;

    public adptr_history(Context context,List<HistoryListElement> dataset)
    {
        this.context = context;
        this.dataset = dataset;
    }

    @NonNull
    @Override
    public adptr_history.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.history_item_list, parent, false);
        return new adptr_history.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull adptr_history.MyViewHolder holder, int position) {
        items = dataset.get(position);
        // The barcode goes into the order-number view and the quantity into the date view.
        holder.order_no_text_view_value_id.setText(items.getBarcode());
        holder.date_text_view_value_id.setText(items.getQTY());
        // Listeners are set again on each bind, replacing those of the row this holder showed
        // before.
        holder.order_edit_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_item_edits_dialog();
            }
        });

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_item_edits_dialog();
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Inflated with no parent because the dialog becomes the view's host once setContentView is
     * called.
     */
    void show_item_edits_dialog()
    {
        try
        {
            View view = LayoutInflater.from(context).
                    inflate(R.layout.custome_dialog_item_details, null);

            final Dialog alertDialog = new Dialog(context);
            // The no-title feature has to be requested before setContentView, or the window has
            // already been set up.
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(view);

            alertDialog.show();
        }
        catch (Exception ex)
        {}
    }

    /**
     * Only the two text views, the edit icon and the row layout are looked up here; those are the
     * views onBindViewHolder uses.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView order_no_text_view_value_id, date_text_view_value_id, textViewDescription;
        ImageView imageView, order_show_id;
        LinearLayout linearLayout;
        ImageView order_edit_id;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            order_no_text_view_value_id = itemView.findViewById(R.id.order_no_text_view_value_id);
            date_text_view_value_id = itemView.findViewById(R.id.date_text_view_value_id);
            order_edit_id = itemView.findViewById(R.id.order_edit_id);
            linearLayout = itemView.findViewById(R.id.adptr_history_item_list_layout_id);
        }
    }

}
