/*
 * Shows van stock items as rows where only the closing stock is typed in. Each row's sales is
 * worked out as opening + received − closing, and its value as sales × price, both parsed as whole
 * numbers. Bind fills the fixed figures, the saved closing and the derived sales and value,
 * storing both on the element. A text watcher sends each closing edit to updateSalesValueVan,
 * which refuses a sale below zero and otherwise stores closing and sales and hands on to
 * updateTotalValue. Each stored value is followed by a refresh of the total through a cast to
 * VanClosingStockForm, so the adapter's Context must be that activity.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.VanClosingStockForm;
import prirorix.example.a1157.erpproject.model.VanSaleItemListElement;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

public class adptr_van_sale_item_list extends RecyclerView.Adapter<adptr_van_sale_item_list.MyViewHolder> {

    /**
     * Overwritten on each bind with that row's element; the watcher reaches its row through
     * productdata.get(position) instead.
     */
    VanSaleItemListElement vanSaleItemListElement;
    Context context;
    /**
     * The adapter keeps this list reference and sets closing, sales and value on its elements in
     * place.
     */
    List<VanSaleItemListElement> productdata;


    public adptr_van_sale_item_list(Context context, List<VanSaleItemListElement> productdata) {
        this.context = context;
        this.productdata = productdata;


    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View view = layoutInflater.inflate(R.layout.adptr_van_sale_stock_item_list, parent, false);

        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {

        if (position % 2 == 0) {
            myViewHolder.card_view_van.setBackgroundColor(ContextCompat.getColor(context, R.color.description));
        } else {
            myViewHolder.card_view_van.setBackgroundColor(ContextCompat.getColor(context, R.color.lighter_gray));
        }
        vanSaleItemListElement = productdata.get(position);
        myViewHolder.barcode_text_view_value_id.setText(vanSaleItemListElement.getMAT_CODE());
        myViewHolder.desc_text_view_value_id.setText(vanSaleItemListElement.getMAT_CODE_DESC());
        myViewHolder.recived_text_view_value_id.setText(String.valueOf(vanSaleItemListElement.getRECEIVED()));
        myViewHolder.opng_stk_text_view_value_id.setText(String.valueOf(vanSaleItemListElement.getOPENING()));
        myViewHolder.price_text_view_value_id.setText(String.valueOf(vanSaleItemListElement.getMAT_CODE_PRICE()));

        // The watcher of this holder's previous bind goes first, so neither the text set below nor
        // later typing reaches the item that holder showed before. The closing kept for this row
        // (0 before any is entered) is shown and deducted again.
        myViewHolder.clsng_stk_text_view_value_id.removeTextChangedListener(myViewHolder.clsng_watcher);
        myViewHolder.clsng_stk_text_view_value_id.setText(vanSaleItemListElement.getCLOSING() == 0 ? "" : String.valueOf(vanSaleItemListElement.getCLOSING()));

        // Sales at bind uses the stored closing, so a row bound again after an accepted edit shows
        // the same sales it last accepted.
        BigDecimal openingCash = BigDecimal.valueOf(productdata.get(position).getOPENING());
        BigDecimal recivedCash = BigDecimal.valueOf(productdata.get(position).getRECEIVED());
        BigDecimal salesCash = openingCash.add(recivedCash).subtract(BigDecimal.valueOf(productdata.get(position).getCLOSING()));

        myViewHolder.sales_text_view_value_id.setText(salesCash.toString());
        // Integer.parseInt reads the printed BigDecimal, so the sum must print with no decimal
        // point; anything it rejects is not caught in this method.
        productdata.get(position).setSales(Integer.parseInt(salesCash.toString()));


        BigDecimal totalValue = salesCash.multiply(BigDecimal.valueOf(productdata.get(position).getMAT_CODE_PRICE()));

        myViewHolder.value_text_view_value_id.setText(totalValue.toString());
        productdata.get(position).setValue(Integer.parseInt(totalValue.toString()));

        // Adding up value of all items in sale
        ((VanClosingStockForm) context).set_value_on_total_sale_van();

        // Built per bind with that bind's position and kept on the holder, so the next bind can
        // remove it before setting the closing text.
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


                    if (s.length() != 0) {
                        updateSalesValueVan(position, myViewHolder, String.valueOf(s), BigDecimal.valueOf(productdata.get(position).getOPENING()), BigDecimal.valueOf(productdata.get(position).getRECEIVED()));
                    } else {
                        if (s.toString().equals("")) {
                            // An emptied field is passed on as "0", so clearing the closing brings
                            // sales back to opening plus received.
                            updateSalesValueVan(position, myViewHolder, String.valueOf(0), BigDecimal.valueOf(productdata.get(position).getOPENING()), BigDecimal.valueOf(productdata.get(position).getRECEIVED()));
                        }
                    }

                } catch (Exception ex) {
                    String x = ex.toString();
                }
            }
        };
        myViewHolder.clsng_stk_text_view_value_id.addTextChangedListener(myViewHolder.clsng_watcher);

    }

    /**
     * Example: with opening 10 and received 5, typing "4" gives 15 − 4 = 11, so CLOSING 4 and
     * sales 11 are stored and the value is worked out. Typing "20" gives −5, which only sets the
     * sale_minus error on the field. Text that parseInt rejects, such as "4.5", throws and is
     * caught, leaving the row as it was.
     */
    private void updateSalesValueVan(int posn, final MyViewHolder holder, String cashValue, BigDecimal opening, BigDecimal recived) {
        try {
            BigDecimal salesCash;
            salesCash = opening.add(recived);
            salesCash = salesCash.subtract(BigDecimal.valueOf(Integer.parseInt(cashValue)));
            if (!salesCash.toString().contains("-")) {
                holder.sales_text_view_value_id.setText(salesCash.toString());
                // The row keeps the closing and sale for the save.
                productdata.get(posn).setCLOSING(Integer.parseInt(cashValue));
                productdata.get(posn).setSales(Integer.parseInt(salesCash.toString()));
                // The sales text just set is parsed again in updateTotalValue, and anything thrown
                // there lands in this method's catch.
                updateTotalValue(posn, holder, holder.sales_text_view_value_id.getText().toString(), BigDecimal.valueOf(productdata.get(posn).getMAT_CODE_PRICE()));
            } else {
                holder.clsng_stk_text_view_value_id.setError(context.getString(R.string.sale_minus));
            }
        } catch (Exception e) {
        }
    }

    /**
     * The product is parsed back with Integer.parseInt, so it must print without a fractional
     * part, e.g. sales 11 at a price printed as 3 gives "33". It is called only from inside
     * updateSalesValueVan's try.
     */
    private void updateTotalValue(int posn, final MyViewHolder holder, String saleCash, BigDecimal price) {
        BigDecimal totalValue = new BigDecimal(BigInteger.ZERO);

        totalValue = BigDecimal.valueOf(Integer.parseInt(saleCash)).multiply(price);
        holder.value_text_view_value_id.setText(totalValue.toString());
        productdata.get(posn).setValue(Integer.parseInt(totalValue.toString()));
        // Adding up value of all items in sale
        ((VanClosingStockForm) context).set_value_on_total_sale_van();
    }

    @Override
    public int getItemCount() {
        return productdata.size();
    }

    /**
     * Keeps clsng_watcher alongside the views so the next bind of this holder can take the old
     * watcher off.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView barcode_text_view_value_id;
        TextView desc_text_view_value_id;
        TextView recived_text_view_value_id;
        TextView sales_text_view_value_id;
        EditText clsng_stk_text_view_value_id;
        TextView adj_text_view_value_id;
        TextView opng_stk_text_view_value_id;
        TextView price_text_view_value_id;
        TextView value_text_view_value_id;
        LinearLayout adptr_van_sale_item_list_layout_id, card_view_van;
        TextWatcher clsng_watcher;


        public MyViewHolder(View itemView) {
            super(itemView);
            barcode_text_view_value_id = itemView.findViewById(R.id.barcode_text_view_value_id);
            desc_text_view_value_id = itemView.findViewById(R.id.desc_text_view_value_id);
            recived_text_view_value_id = itemView.findViewById(R.id.recived_text_view_value_id);
            sales_text_view_value_id = itemView.findViewById(R.id.sales_text_view_value_id);
            clsng_stk_text_view_value_id = itemView.findViewById(R.id.clsng_stk_text_view_value_id);
            opng_stk_text_view_value_id = itemView.findViewById(R.id.opng_stk_text_view_value_id);
            price_text_view_value_id = itemView.findViewById(R.id.price_text_view_value_id);
            value_text_view_value_id = itemView.findViewById(R.id.value_text_view_value_id);
            adptr_van_sale_item_list_layout_id = itemView.findViewById(R.id.adptr_van_sale_item_list_layout_id);
            card_view_van = itemView.findViewById(R.id.card_view_van);
        }
    }


}
