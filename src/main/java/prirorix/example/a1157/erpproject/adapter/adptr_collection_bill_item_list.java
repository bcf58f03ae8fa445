/*
 * Shows a collection's bills as rows with number, dates, amount, balance and an editable
 * adjustment amount, and keeps a running total of those adjustments in the collection form. Typing
 * in a row's adjustment field parses the text, rounds it to two decimals, stores it in that row's
 * dataset element, then sums every row and passes the rounded total to
 * CollectionFormAcivity.set_value_on_adjusted. The dataset list is shared between binding and the
 * watchers that write into it, and recyclerView is used to tell on-screen rows from scrolled-off
 * ones while summing. The context must be a CollectionFormAcivity for the total to reach the form.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.CollectionFormAcivity;
import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.CollectionBillListElement;
import prirorix.example.a1157.erpproject.model.NumberTextWatcherForThousand;

import java.util.List;

public class adptr_collection_bill_item_list extends RecyclerView.Adapter<adptr_collection_bill_item_list.MyViewHolder> {
    List<CollectionBillListElement> dataset;
    Context context;
    /**
     * Used only by the total, to find which positions currently have a laid-out row whose field
     * can be read.
     */
    RecyclerView recyclerView;
    /**
     * Shared by all binds, so it points at the row being bound only until the next bind replaces
     * it.
     */
    CollectionBillListElement items;
    /**
     * Read at bind time: for a new collection, rows are editable only once this field holds text.
     */
    EditText collection_received_amount;
    /**
     * A non-empty value selects the branch that fills and enables every row from its stored
     * amount; an empty one selects the new-collection branch.
     */
    String Doc_No;

    public adptr_collection_bill_item_list(Context context, List<CollectionBillListElement> dataset, RecyclerView recyclerView,
                                           EditText collection_received_amount,String Doc_No) {
        this.context = context;
        this.dataset = dataset;
        this.recyclerView = recyclerView;
        this.collection_received_amount = collection_received_amount;
        this.Doc_No = Doc_No;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.collection_bill_item_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
        items = dataset.get(position);
        // Even positions (0, 2, 4…) get the description colour and odd ones lighter_gray; both
        // branches set a colour so a recycled holder never keeps the other row's shading.
        if (position % 2 == 0) {
            myViewHolder.card_view_collection.setBackgroundColor(ContextCompat.getColor(context, R.color.description));
        }
        else {
            myViewHolder.card_view_collection.setBackgroundColor(ContextCompat.getColor(context, R.color.lighter_gray));
        }

        myViewHolder.bill_no_id.setText(items.getBILL_NO());
        myViewHolder.bill_date_id.setText(items.getDATE());
        myViewHolder.bill_due_date_id.setText(items.getDUE_DATE());
        // The double is turned into text with String.valueOf before NumberTextWatcherForThousand
        // formats it for display.
        myViewHolder.bill_amt_id.setText(NumberTextWatcherForThousand.getDecimalFormattedString(String.valueOf(items.getAMOUNT())));
        myViewHolder.bill_balance_id.setText(NumberTextWatcherForThousand.getDecimalFormattedString(String.valueOf(items.getBALANCE())));

        // A recycled holder still carries the watcher of the row it showed before; it is removed
        // first, so that only this row's watcher is attached and the setText calls below fire none.
        myViewHolder.bill_adj_amt_id.removeTextChangedListener(myViewHolder.watcher);

        // Doc_No must not be null because equals is called on it. When it is non-empty, the field
        // is enabled and filled from the stored ADJUSTAMNT, and the total is recomputed. A new
        // collection shows the row's own amount (blank while 0), editable once a received amount
        // is entered, so a recycled holder does not keep the previous row's amount.
        if(!Doc_No.equals("")) {
            myViewHolder.bill_adj_amt_id.setEnabled(true);
            myViewHolder.bill_adj_amt_id.setText(NumberTextWatcherForThousand.getDecimalFormattedString(String.valueOf(items.getADJUSTAMNT())));
            get_value_from_edt_adjust();
        } else {
            myViewHolder.bill_adj_amt_id.setEnabled(!collection_received_amount.getText().toString().isEmpty());
            myViewHolder.bill_adj_amt_id.setText(items.getADJUSTAMNT() == 0 ? "" : NumberTextWatcherForThousand.getDecimalFormattedString(String.valueOf(items.getADJUSTAMNT())));
        }

        // A new watcher is made on each bind and kept on the holder, so the next bind of this
        // holder can detach exactly this one.
        myViewHolder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {

                         // Any non-empty text is parsed as an amount; empty text takes the zero
                         // branch below.
                         if (s.length() != 0) {
                             if (!myViewHolder.bill_adj_amt_id.getText().toString().equals("")) {

                                 // After trimCommaOfString, text such as 1234.567 is scaled to
                                 // 123456.7, rounded to 123457 and divided back to 1234.57, so at
                                 // most two decimals are stored.
                                 double adjust_amount = Math.round(Double.parseDouble(NumberTextWatcherForThousand.trimCommaOfString(s.toString())) * 100.0) / 100.0;
                                // Writes through the position captured when this holder was bound,
                                // not one looked up at edit time.
                                dataset.get(position).setADJUSTAMNT(adjust_amount);
                                get_value_from_edt_adjust();
                             }
                         } else {
                             // An empty field is a zero amount for this row.
                             dataset.get(position).setADJUSTAMNT(0);
                             get_value_from_edt_adjust();
                         }
                } catch (Exception ex) {
                    // Text that does not parse, such as a lone "." or "-", lands here; the stored
                    // amount and the total stay as they were.
                    Log.e("bill adjust amount", ex.toString());
                }


            }
        };
        myViewHolder.bill_adj_amt_id.addTextChangedListener(myViewHolder.watcher);


    }
    // Sums the adjusted amounts of all rows and reports the total to the activity.
    public void get_value_from_edt_adjust() {
        try {

            double total_amnt = 0;
            for ( int i = 0; i < dataset.size(); i++ ) {
                // A row with a laid-out view holder is read through its field; a row scrolled off
                // screen adds the amount kept in the dataset.
                if (recyclerView.findViewHolderForLayoutPosition(i) != null) {
                    // The visible field is read only to see whether it is blank; the amount added
                    // still comes from the dataset.
                    String adjust_text= ((EditText)recyclerView.getLayoutManager().findViewByPosition(i).
                            findViewById(R.id.bill_adj_amt_id)).getText().toString();

                    // A blank on-screen field adds nothing, even if its dataset element still
                    // holds a non-zero amount.
                    if(adjust_text.equals("")){
                        total_amnt = total_amnt + 0;
                    }
                    else {
                        total_amnt += dataset.get(i).getADJUSTAMNT();
                    }

                } else {
                    total_amnt += dataset.get(i).getADJUSTAMNT();
                }

            }
            // Rounding the sum to cents removes floating-point drift, e.g. 0.1 + 0.2 gives
            // 0.30000000000000004, which becomes 0.3.
            double total_rounded = Math.round(total_amnt * 100.0) / 100.0;

            ((CollectionFormAcivity) context).set_value_on_adjusted(total_rounded,false);

        } catch (Exception ex) {
        }

    }
    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Caches the row's views once per inflation so binding does not repeat the findViewById
     * lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView bill_no_id;
        TextView bill_date_id;
        TextView bill_due_date_id;
        TextView bill_amt_id;
        TextView bill_balance_id;
        EditText bill_adj_amt_id;
        LinearLayout linearLayout;
        LinearLayout card_view_collection;
        /**
         * Holds the listener attached by the last bind; onBindViewHolder removes it before
         * attaching a fresh one.
         */
        TextWatcher watcher;

        public MyViewHolder(View itemView) {
            super(itemView);
            bill_no_id = itemView.findViewById(R.id.bill_no_id);
            bill_date_id = itemView.findViewById(R.id.bill_date_id);
            bill_due_date_id = itemView.findViewById(R.id.bill_due_date_id);
            bill_amt_id = itemView.findViewById(R.id.bill_amt_id);
            bill_balance_id = itemView.findViewById(R.id.bill_balance_id);
            bill_adj_amt_id = itemView.findViewById(R.id.bill_adj_amt_id);

            linearLayout = itemView.findViewById(R.id.adptr_bill_collection_item_list_layout_id);
            card_view_collection = itemView.findViewById(R.id.card_view_collection);


        }
    }

}
