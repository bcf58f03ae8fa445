/*
 * Shows a list of stock items as editable rows, working out for each how much was sold and what
 * the sale is worth, and keeping those figures on the list's own elements. On bind a row gets its
 * fixed figures and its saved closing and adjustment. It also gets a fresh sales figure of opening
 * + received − closing − adjustment, and a value of sales × price. Two text watchers per row send
 * every edit of closing or adjustment to updateSalesValue, which refuses a sale below zero and
 * otherwise stores the new figures and hands on to updateTotalValue. After each stored value the
 * context is cast to StockFormActivity and asked to refresh the total sale, so the adapter must be
 * built with that activity as its Context.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.StockFormActivity;
import prirorix.example.a1157.erpproject.model.StockItemListElement;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

public class adptr_stock_item_list extends RecyclerView.Adapter<adptr_stock_item_list.MyViewHolder> {
    /**
     * Holds only the element of the latest bind and is overwritten on each one, which is why the
     * watchers reach their row through dataset.get(position) instead.
     */
    StockItemListElement items;
    Context context;
    /**
     * The adapter keeps this list reference and sets sales, value, closing and adjustment on its
     * elements in place.
     */
    List<StockItemListElement> dataset;

    public adptr_stock_item_list(Context context, List<StockItemListElement> dataset) {
        this.context = context;
        this.dataset = dataset;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // adds the row view itself.
        View view = layoutInflater.inflate(R.layout.stock_item_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {

        items = dataset.get(position);

        if (position % 2 == 0) {
            myViewHolder.card_view_stock.setBackgroundColor(ContextCompat.getColor(context, R.color.description));
        } else {
            myViewHolder.card_view_stock.setBackgroundColor(ContextCompat.getColor(context, R.color.lighter_gray));
        }

        myViewHolder.barcode_text_view_value_id.setText(items.getMAT_CODE());
        myViewHolder.desc_text_view_value_id.setText(items.getMAT_CODE_DESC());
        myViewHolder.recived_text_view_value_id.setText(String.valueOf(items.getRECEIVED()));
        myViewHolder.opng_stk_text_view_value_id.setText(String.valueOf(items.getOPENING()));
        myViewHolder.price_text_view_value_id.setText(String.valueOf(items.getMAT_CODE_PRICE()));

        // The watchers of this holder's previous bind go first, so neither the texts set below nor
        // later typing reaches the item that holder showed before.
        myViewHolder.clsng_stk_text_view_value_id.removeTextChangedListener(myViewHolder.clsng_watcher);
        myViewHolder.adj_text_view_value_id.removeTextChangedListener(myViewHolder.adj_watcher);
        // A null closing or adjustment shows as an empty field, which the watchers and
        // updateSalesValue also read as 0.
        myViewHolder.clsng_stk_text_view_value_id.setText(items.getCLOSING() == null ? "" : String.valueOf(items.getCLOSING()));
        myViewHolder.adj_text_view_value_id.setText(items.getADJUSTED() == null ? "" : String.valueOf(items.getADJUSTED()));

        // Sales is opening + received less the closing and adjustment kept for this row (none
        // before any is entered).
        // BigDecimal.valueOf(double) goes through Double.toString, so 10 + 5 gives "15.0" and not
        // "15".
        BigDecimal openingCash = BigDecimal.valueOf(dataset.get(position).getOPENING().doubleValue());
        BigDecimal recivedCash = BigDecimal.valueOf(dataset.get(position).getRECEIVED().doubleValue());
        BigDecimal salesCash = openingCash.add(recivedCash)
                .subtract(BigDecimal.valueOf(items.getCLOSING() == null ? 0.0 : items.getCLOSING()))
                .subtract(BigDecimal.valueOf(items.getADJUSTED() == null ? 0.0 : items.getADJUSTED()));

        myViewHolder.sales_text_view_value_id.setText(salesCash.toString());


        // Only rows that have been bound or edited get sales and value stored on their element;
        // the printed sales is parsed back, so "15.0" is stored as 15.0.
        dataset.get(position).setSales(Double.parseDouble(salesCash.toString()));


        // Scales add up in the product: sales 10.0 at price 2.5 gives 25.00, shown as "25.00".
        BigDecimal totalValue = salesCash.multiply(BigDecimal.valueOf(dataset.get(position).getMAT_CODE_PRICE().doubleValue()));

        myViewHolder.value_text_view_value_id.setText(totalValue.toString());
        dataset.get(position).setValue(Double.parseDouble(totalValue.toString()));

        // Adding up value of all items in sale
        ((StockFormActivity) context).set_value_on_total_sale();

        // Built anew on each bind, this watcher keeps the position of that bind and is stored on
        // the holder so the next bind can take it off; opening and received are read from the
        // element again on each edit.
        myViewHolder.clsng_watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // An emptied field is passed on as 0.0, so clearing the closing gives back
                    // opening plus received less the adjustment.
                    if (s.length() != 0) {
                        updateSalesValue(position, myViewHolder, String.valueOf(s), BigDecimal.valueOf(dataset.get(position).getOPENING().doubleValue()), BigDecimal.valueOf(dataset.get(position).getRECEIVED().doubleValue()), true);
                    } else {
                        if (s.toString().equals("")) {
                            updateSalesValue(position, myViewHolder, String.valueOf(0.0), BigDecimal.valueOf(dataset.get(position).getOPENING().doubleValue()), BigDecimal.valueOf(dataset.get(position).getRECEIVED().doubleValue()), true);
                        }
                    }

                } catch (Exception ex) {
                    String x = ex.toString();
                }
            }
        };
        myViewHolder.clsng_stk_text_view_value_id.addTextChangedListener(myViewHolder.clsng_watcher);

        myViewHolder.adj_watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (s.length() != 0) {
                        // Same as the closing watcher but with calledFromCls false, so the typed
                        // text is taken as the adjustment and the closing is read from its own
                        // field.
                        updateSalesValue(position, myViewHolder, String.valueOf(s), BigDecimal.valueOf(dataset.get(position).getOPENING().doubleValue()), BigDecimal.valueOf(dataset.get(position).getRECEIVED().doubleValue()), false);
                    } else {

                        if (s.toString().equals("")) {

                            updateSalesValue(position, myViewHolder, String.valueOf(0.0), BigDecimal.valueOf(dataset.get(position).getOPENING().doubleValue()), BigDecimal.valueOf(dataset.get(position).getRECEIVED().doubleValue()), false);
                        }
                    }

                } catch (Exception ex) {
                    String x = ex.toString();
                }
            }
        };
        myViewHolder.adj_text_view_value_id.addTextChangedListener(myViewHolder.adj_watcher);

    }

    /**
     * cashValue is the text of the field just edited, and the other field is read from the holder,
     * with empty counting as 0. Example: opening 10, received 5, adjustment field "2", closing
     * typed "3" gives 15.0 − 2.0 = 13.0, then 13.0 − 3.0 = 10.0. CLOSING 3.0, ADJUSTED 2.0 and
     * sales 10.0 are then stored. A result below zero only sets the sale_minus error on the field
     * typed in, leaving the element and the shown sales as they were.
     */
    private void updateSalesValue(int posn, MyViewHolder holder, String cashValue, BigDecimal opening, BigDecimal recived, boolean calledFromCls) {

        try {
            if (calledFromCls) {
                BigDecimal openingCash;
                BigDecimal recivedCash;
                BigDecimal salesCash, afterAdj;
                openingCash = opening;
                recivedCash = recived;
                salesCash = openingCash.add(recivedCash);

                if (holder.adj_text_view_value_id.getText().toString().equals("")) {
                    afterAdj = salesCash.subtract(BigDecimal.valueOf(0.0));
                } else {
                    // Text that Double.parseDouble rejects, such as a lone ".", throws here and is
                    // caught at the end of the method, so nothing on the row changes.
                    afterAdj = salesCash.subtract(BigDecimal.valueOf(Double.parseDouble(holder.adj_text_view_value_id.getText().toString())));
                }

                salesCash = afterAdj.subtract(BigDecimal.valueOf(Double.parseDouble(cashValue)));
                if (!salesCash.toString().contains("-")) {
                    holder.sales_text_view_value_id.setText(salesCash.toString());
                    // The row keeps the closing and adjustment this sale was worked out from.
                    dataset.get(posn).setCLOSING(Double.parseDouble(cashValue));
                    // opening + received − afterAdj comes back to the adjustment field's number,
                    // or 0 when it is empty, e.g. 15.0 − 13.0 = 2.0.
                    dataset.get(posn).setADJUSTED(openingCash.add(recivedCash).subtract(afterAdj).doubleValue());
                    dataset.get(posn).setSales(Double.parseDouble(salesCash.toString()));
                    // The sales text just set is parsed again by updateTotalValue, and anything
                    // thrown there also lands in this method's catch.
                    updateTotalValue(posn, holder, holder.sales_text_view_value_id.getText().toString(), BigDecimal.valueOf(dataset.get(posn).getMAT_CODE_PRICE().doubleValue()), true);
                } else {
                    holder.clsng_stk_text_view_value_id.setError(context.getString(R.string.sale_minus));
                }
            } else {
                BigDecimal openingCash;
                BigDecimal recivedCash;
                BigDecimal salesCash, afterClsng;
                openingCash = opening;
                recivedCash = recived;
                salesCash = openingCash.add(recivedCash);
                if (holder.clsng_stk_text_view_value_id.getText().toString().equals("")) {
                    afterClsng = salesCash.subtract(BigDecimal.valueOf(0));
                } else {
                    afterClsng = salesCash.subtract(BigDecimal.valueOf(Double.parseDouble(holder.clsng_stk_text_view_value_id.getText().toString())));
                }

                salesCash = afterClsng.subtract(BigDecimal.valueOf(Double.parseDouble(cashValue)));
                if (!salesCash.toString().contains("-")) {
                    holder.sales_text_view_value_id.setText(salesCash.toString());
                    dataset.get(posn).setADJUSTED(Double.parseDouble(cashValue));
                    // The mirror of the closing path: opening + received − afterClsng is the
                    // closing field's number, or 0 when that field is empty.
                    dataset.get(posn).setCLOSING(openingCash.add(recivedCash).subtract(afterClsng).doubleValue());
                    dataset.get(posn).setSales(Double.parseDouble(salesCash.toString()));
                    updateTotalValue(posn, holder, holder.sales_text_view_value_id.getText().toString(), BigDecimal.valueOf(dataset.get(posn).getMAT_CODE_PRICE().doubleValue()), false);
                } else {
                    holder.adj_text_view_value_id.setError(context.getString(R.string.sale_minus));
                }
            }

        } catch (Exception ex) {
            String x = ex.toString();

        }


    }

    /**
     * Both branches do the same work: value = sale × price is shown, stored on the element and
     * followed by the total refresh, so calledFromCls does not change the outcome. It has no catch
     * of its own, so a sale string that parseDouble rejects throws to the caller.
     */
    private void updateTotalValue(int posn, MyViewHolder holder, String saleCash, BigDecimal price, boolean calledFromCls) {
        BigDecimal totalValue = new BigDecimal(BigInteger.ZERO);
        if (calledFromCls) {
            totalValue = BigDecimal.valueOf(Double.parseDouble(saleCash)).multiply(price);
            holder.value_text_view_value_id.setText(totalValue.toString());
            dataset.get(posn).setValue(Double.parseDouble(totalValue.toString()));
            // Adding up value of all items in sale
            ((StockFormActivity) context).set_value_on_total_sale();
        } else {
            totalValue = BigDecimal.valueOf(Double.parseDouble(saleCash)).multiply(price);
            holder.value_text_view_value_id.setText(totalValue.toString());
            dataset.get(posn).setValue(Double.parseDouble(totalValue.toString()));
            // Adding up value of all items in sale
            ((StockFormActivity) context).set_value_on_total_sale();
        }
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Holds the row's views plus the two watchers of its last bind, kept so that onBindViewHolder
     * can remove them before binding the holder to another item.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView barcode_text_view_value_id;
        TextView desc_text_view_value_id;
        TextView recived_text_view_value_id;
        TextView sales_text_view_value_id;
        EditText clsng_stk_text_view_value_id;
        EditText adj_text_view_value_id;
        TextView opng_stk_text_view_value_id;
        TextView price_text_view_value_id;
        TextView value_text_view_value_id;
        ImageView order_show_id;
        LinearLayout adptr_stock_item_list_layout_id, card_view_stock;
        TextWatcher clsng_watcher, adj_watcher;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            barcode_text_view_value_id = itemView.findViewById(R.id.barcode_text_view_value_id);
            desc_text_view_value_id = itemView.findViewById(R.id.desc_text_view_value_id);
            recived_text_view_value_id = itemView.findViewById(R.id.recived_text_view_value_id);
            sales_text_view_value_id = itemView.findViewById(R.id.sales_text_view_value_id);
            clsng_stk_text_view_value_id = itemView.findViewById(R.id.clsng_stk_text_view_value_id);
            adj_text_view_value_id = itemView.findViewById(R.id.adj_text_view_value_id);
            opng_stk_text_view_value_id = itemView.findViewById(R.id.opng_stk_text_view_value_id);
            price_text_view_value_id = itemView.findViewById(R.id.price_text_view_value_id);
            value_text_view_value_id = itemView.findViewById(R.id.value_text_view_value_id);

            order_show_id = itemView.findViewById(R.id.order_edit_id);
            adptr_stock_item_list_layout_id = itemView.findViewById(R.id.adptr_stock_item_list_layout_id);
            card_view_stock = itemView.findViewById(R.id.card_view_stock);
        }
    }


    /**
     * Shows an untitled dialog with the item-details layout and passes it no item data; any
     * exception while building it is dropped. Android needs requestWindowFeature to come before
     * setContentView, hence this order.
     */
    public void show_item_edits_dialog() {

        try {
            LayoutInflater layoutInflater = LayoutInflater.from(context);

            View view =
                    layoutInflater.inflate(R.layout.custome_dialog_item_details, null);
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.show();
        } catch (Exception e) {
        }


    }


}
