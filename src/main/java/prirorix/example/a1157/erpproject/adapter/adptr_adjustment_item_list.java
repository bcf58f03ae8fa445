/*
 * Shows a list of expense items as editable adjustment rows and keeps their amounts in step with
 * the hosting stock form. Each bind fills a row from the list, shades it by position, and swaps in
 * a fresh watcher that writes typed amounts back into that same list and asks the
 * StockFormActivity to recompute its total. The remove button asks for confirmation, zeroes the
 * item, drops it from the list, refreshes every row and then has the total recomputed. The context
 * must be a StockFormActivity, because both the remove path and the watcher cast it to call
 * set_value_on_total_adjust.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.StockFormActivity;
import prirorix.example.a1157.erpproject.model.AdjustmentListElement;
import prirorix.example.a1157.erpproject.model.M_Expense;

import java.util.List;

public class adptr_adjustment_item_list extends RecyclerView.Adapter<adptr_adjustment_item_list.MyViewHolder> {

    Context context;
    /**
     * The list passed in is kept as is, not copied, so removals and amount edits made here are
     * seen by anyone holding the same list.
     */
    List<M_Expense> dataset;

    AdjustmentListElement items;


    public adptr_adjustment_item_list(Context context,  List<M_Expense>dataset) {
        this.context = context;
        this.dataset = dataset;
    }

    @NonNull
    @Override
    public adptr_adjustment_item_list.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adjusmtent_item_list,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final adptr_adjustment_item_list.MyViewHolder myViewHolder, final int position) {

        // Even positions get the description colour and odd ones light gray, so rows 0, 2 and 4
        // share one shade and rows 1 and 3 the other.
        if (position%2==0){
            myViewHolder.card_view_adju.setBackgroundColor(ContextCompat.getColor(context, R.color.description));
        }
        else{
            myViewHolder.card_view_adju.setBackgroundColor(ContextCompat.getColor(context, R.color.lighter_gray));
        }
        myViewHolder.descnew_id.setText(dataset.get(position).getEXP_DESCRIPTION());
        // The watcher of this holder's previous bind goes first, so neither the text set below nor
        // later typing reaches the item that holder showed before.
        myViewHolder.amount_id.removeTextChangedListener(myViewHolder.amount_watcher);

           // the first row only shows its amount as a hint
           if (position==0){
               // The text is cleared before the hint is set because a hint only shows on an empty
               // field; a recycled holder would otherwise keep the amount of the row it showed
               // before.
               myViewHolder.amount_id.setText("");
               myViewHolder.amount_id.setHint(String.valueOf(dataset.get(position).getAMOUNT()));
           }

           else {

               myViewHolder.amount_id.setText(String.valueOf(dataset.get(position).getAMOUNT()));
           }

        myViewHolder.adjust_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(context)
                        .setTitle("")
                        .setMessage("Do you want to remove this item ")

                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The amount is zeroed while position still points at this item,
                                // before removal. Removing index 2 of five items moves old items 3
                                // and 4 to 2 and 3, so the whole list is rebound rather than one
                                // row, and the total is requested only after the list has changed.
                                reset_all_amount(position);
                                dataset.remove(position);
                                notifyDataSetChanged();
                                ((StockFormActivity)context).set_value_on_total_adjust();
                            }
                        })

                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });


        // A new watcher is made on every bind so that it captures this bind's position; keeping it
        // on the holder lets the next bind detach it.
        myViewHolder.amount_watcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {

               try {
                   // An empty field counts as 0.0 and "12.5" stores 12.5. Input that
                   // Double.parseDouble rejects, such as a lone "." or "-", throws, is caught
                   // below, and leaves both the stored amount and the total unchanged.
                   if (s.length() !=0){
                       dataset.get(position).setAMOUNT(Double.parseDouble(s.toString()));
                          ((StockFormActivity)context).set_value_on_total_adjust();


                   }else {
                       dataset.get(position).setAMOUNT(0.0);
                          ((StockFormActivity)context).set_value_on_total_adjust();

                   }
               }catch(Exception e){

                   e.toString();
               }

            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        };
        myViewHolder.amount_id.addTextChangedListener(myViewHolder.amount_watcher);
    }

    /**
     * Sets only the item at the given position to 0.0.
     */
    private void reset_all_amount(int position) {

        dataset.get(position).setAMOUNT(0.0);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        Button adjust_btn;
        EditText amount_id;
        TextView descnew_id;
        LinearLayout adptr_adjustmment_item_list_layout_id,card_view_adju;
        /**
         * The watcher currently attached to amount_id; null until the holder's first bind.
         */
        TextWatcher amount_watcher;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            adjust_btn = itemView.findViewById(R.id.adjust_btn);
            amount_id = itemView.findViewById(R.id.amount_id);
            descnew_id = itemView.findViewById(R.id.descnew_id);
            adptr_adjustmment_item_list_layout_id = itemView.findViewById(R.id.adptr_adjustmment_item_list_layout_id);
            card_view_adju = itemView.findViewById(R.id.card_view_adju);
        }
    }
}
