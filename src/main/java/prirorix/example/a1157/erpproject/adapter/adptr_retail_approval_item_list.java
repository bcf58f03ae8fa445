/*
 * Lists saved draft orders, one row per sold-to and ship-to pair, read from the local SQLite
 * store, and lets the user edit or delete each draft. The constructor opens the database helper,
 * sizes three arrays to the list length and fills them from a cursor over all drafts. Each row
 * shows the pair, the order number from order_no at the same index, and a total the database
 * computes for the pair and company. Edit opens OrderFormActivity for the pair. Delete confirms,
 * then removes the draft from the database, the list and the order number array together.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.Helper.SQLiteHandler;
import prirorix.example.a1157.erpproject.OrderFormActivity;
import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.NumberTextWatcherForThousand;
import prirorix.example.a1157.erpproject.model.OrderItemListElement;

import java.util.List;

public class adptr_retail_approval_item_list extends RecyclerView.Adapter<adptr_retail_approval_item_list.MyViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Created in the constructor, and used both for the cursor and for per-row totals and deletes.
     */
    private SQLiteHandler db;
    Context context;
    List<OrderItemListElement> dataset;
    OrderItemListElement items;
    /**
     * Parallel arrays sized once from the list; they never grow, and only order_no is read when
     * binding rows.
     */
    String sold_to[],shipto[],order_no[];

    public adptr_retail_approval_item_list(Context context, List<OrderItemListElement> dataset) {
        this.context = context;
        this.dataset = dataset;
        db = new SQLiteHandler(context);
        sold_to = new String[dataset.size()];
        shipto = new String[dataset.size()];
        order_no = new String[dataset.size()];
        // Must run after the arrays are allocated, because it writes into them by row index.
        setVAlueIntoData();


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.retail_item_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position)
    {

        if (position % 2 == 0)
            holder.card_view_draft.setBackgroundColor(ContextCompat.getColor(context, (R.color.description)));
        else
            holder.card_view_draft.setBackgroundColor(ContextCompat.getColor(context, (R.color.lighter_gray)));


        holder.customer_name_id.setText(dataset.get(position).getDRAFT_SOLD_TO());
        holder.customer_name_value_id.setText(dataset.get(position).getDRAFT_SHIP_TO());
        // Assumes the cursor returned rows in the same order as dataset, so index 2 of order_no
        // belongs to the third list row.
        holder.draft_order_id.setText(order_no[position]);
        // The total is fetched from the database on every bind, using the row's sold-to, ship-to
        // and the company code saved in preferences, and then formatted for display.
        holder.draft_total_value.setText(NumberTextWatcherForThousand.getDecimalFormattedString(db.getTotalvalue(dataset.get(position).getDRAFT_SOLD_TO(),dataset.get(position).getDRAFT_SHIP_TO(), Common.GetFromPrefs(context,"Company_code"))));

        holder.edit_single_item_button_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Read at click time so the intent carries the row's current data after earlier
                // rows were deleted.
                int position = holder.getAdapterPosition();
                Intent intent = new Intent(context, OrderFormActivity.class);
                // The sold-to value travels under the key "column_name" and the ship-to under
                // "ship_to_name", and OrderFormActivity reads these keys.
                intent.putExtra("column_name",dataset.get(position).getDRAFT_SOLD_TO());
                intent.putExtra("ship_to_name",dataset.get(position).getDRAFT_SHIP_TO());
                intent.putExtra("company_code", Common.GetFromPrefs(context,"Company_code"));
                context.startActivity(intent);
            }
        });



        holder.cancel_single_item_button_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captured before the dialog opens, so Yes deletes the row that was tapped even if
                // the list changes while the dialog is shown.
                final int position = holder.getAdapterPosition();
                {
                    new AlertDialog.Builder(context)
                            .setTitle("")
                            .setMessage(context.getString(R.string.remove_item_from_draft))
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Reads the sold-to and ship-to before dataset.remove, since
                                    // after removal that index holds the next row.
                                    db.deleteRecordFromDraftAsPerColumn(dataset.get(position).getDRAFT_SOLD_TO()
                                            , Common.GetFromPrefs(context,"user_Id")
                                            ,dataset.get(position).getDRAFT_SHIP_TO(), Common.GetFromPrefs(context,"Company_code"));

                                    dataset.remove(position);
                                    // The order numbers of later rows move up with their rows.
                                    System.arraycopy(order_no, position + 1, order_no, position, order_no.length - position - 1);
                                    // Only the removed row is animated out, and the rows below are
                                    // not rebound.
                                    notifyItemRemoved(position);
                                    Common.toast_message(context,context.getString(R.string.order_cancle));
                                }
                            })
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }


    // Fills the per-row arrays from the saved draft rows
    public void setVAlueIntoData()
    {
        // Reads draft_sold_to, draft_ship_to and product_id from each cursor row into the slot
        // with the same index.
        Cursor res = db.getAllSoldAndShip();
        int i = 0,j=0;
        int k = 0;
        try
        {
            // If the cursor has more rows than the list, the write past the array end throws, and
            // the catch below ends filling with the earlier slots kept.
            while(res.moveToNext())
            {
                sold_to[i] = res.getString(res.getColumnIndex("draft_sold_to"));
                i++;
                shipto[j] = res.getString(res.getColumnIndex("draft_ship_to"));
                j++;
                order_no[k] = res.getString(res.getColumnIndex("product_id"));
                k++;
            }

        }

        catch (Exception e)
        {

            // The exception's text is discarded, so a failed read leaves the remaining slots null
            // with no message.
            e.toString();
        }
        finally
        {
            // Closed in finally so the cursor is released even when filling stops early.
            if (res != null) {
                res.close();
            }
        }
    }

    /**
     * Both touch callbacks have empty bodies, so a swipe or a drag changes neither the list nor
     * the arrays.
     */
    @Override
    public void onItemDismiss(int position)
    {

    }
    @Override
    public void onItemMove(int fromPosition, int toPosition)
    {

    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView customer_name_id,customer_name_value_id,draft_total_value,draft_order_id;
        Button edit_single_item_button_id,cancel_single_item_button_id;
        LinearLayout retail_approval_item_list_layout_id,card_view_draft;

        public MyViewHolder(View itemView) {
            super(itemView);

            customer_name_id = itemView.findViewById(R.id.customer_name_id);
            customer_name_value_id = itemView.findViewById(R.id.customer_name_value_id);
            draft_total_value = itemView.findViewById(R.id.draft_total_value);
            draft_order_id = itemView.findViewById(R.id.draft_order_id);
            edit_single_item_button_id = itemView.findViewById(R.id.edit_single_item_button_id);
            cancel_single_item_button_id = itemView.findViewById(R.id.cancel_single_item_button_id);
            retail_approval_item_list_layout_id = itemView.findViewById(R.id.retail_approval_item_list_layout_id);
            card_view_draft = itemView.findViewById(R.id.card_view_draft);
        }
    }
}
