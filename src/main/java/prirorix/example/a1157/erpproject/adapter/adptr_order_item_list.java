/*
 * Shows the lines of an order in a RecyclerView and keeps each line's quantity, discount, line
 * value and total in step as the user edits them. The plus and minus buttons and the quantity
 * field change PACK_QTY, then updateQty, updateValue and updateTotal write QTY, Discount_Value,
 * VALUE and TOTAL back into the list element in place. The discount dialog writes the percentage
 * and discount value as they are typed, and its save button recomputes VALUE and TOTAL from them.
 * After each edit update_sum_total adds up every line's TOTAL and hands the rounded sum to the
 * hosting OrderFormActivity, so the Context given to the adapter must be that activity.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.OrderFormActivity;
import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.OrderItemListElement;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

/**
 * Works directly on the caller's list: every edit mutates the OrderItemListElement objects it
 * holds, and rows are looked up by adapter position when a listener fires.
 */
public class adptr_order_item_list extends RecyclerView.Adapter<adptr_order_item_list.MyViewHolder> {
    List<OrderItemListElement> dataset;
    Context context;
    /**
     * Base amount of the open discount dialog, rounded to two places; the dialog's text watcher
     * and save button both read it, so it always belongs to the dialog opened last.
     */
    private double roundOff;
    /**
     * Element bound last by onBindViewHolder; the listeners set up there read their row from
     * dataset by adapter position instead of using this field.
     */
    OrderItemListElement items;
    /**
     * Scratch values overwritten by updateQty and updateValue; onBindViewHolder declares locals of
     * the same names that hide them.
     */
    private BigDecimal checkoutqty = new BigDecimal(BigInteger.ZERO);
    private BigDecimal checkoutValue = new BigDecimal(BigInteger.ZERO);
    private BigDecimal checktotalValue = new BigDecimal(BigInteger.ZERO);
    private String database;
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once per inflated row and reused each time the holder is rebound to
         * another position.
         */
        public TextView barcode_text_view_value_id,description_text_view_value_id,pack_qty_text_view_value_id,oum_text_view_value_id,pcs_text_view_value_id,qty_text_view_value_id,pack_size_text_view_value_id,price_text_view_value_id,value_text_view_value_id,stock_product_available;
        public LinearLayout viewForeground,card_view_order,li_discount;
        public RelativeLayout viewBackground;
        public ImageView imageView,order_edit_id,order_show_id;
        public Button button_plus_id,button_minus_id,button_discount;
        public EditText edt_qty;
        // The quantity watcher this holder's field has now; a rebind replaces it.
        public TextWatcher qty_watcher;
        public MyViewHolder(View itemView) {
            super(itemView);

            barcode_text_view_value_id=(TextView)itemView.findViewById(R.id.barcode_text_view_value_id);
            description_text_view_value_id=(TextView)itemView.findViewById(R.id.description_text_view_value_id);
            stock_product_available=(TextView)itemView.findViewById(R.id.stock_product_available);
            qty_text_view_value_id=(TextView)itemView.findViewById(R.id.qty_text_view_value_id);
            pcs_text_view_value_id=(TextView)itemView.findViewById(R.id.pcs_text_view_value_id);
            pack_qty_text_view_value_id=(TextView)itemView.findViewById(R.id.pack_qty_text_view_value_id);
            oum_text_view_value_id=(TextView)itemView.findViewById(R.id.oum_text_view_value_id);
            pack_size_text_view_value_id=(TextView)itemView.findViewById(R.id.pack_size_text_view_value_id);
            price_text_view_value_id=(TextView)itemView.findViewById(R.id.price_text_view_value_id);
            value_text_view_value_id=(TextView)itemView.findViewById(R.id.value_text_view_value_id);
            button_plus_id=(Button) itemView.findViewById(R.id.button_plus_id);
            button_minus_id=(Button) itemView.findViewById(R.id.button_minus_id);
            viewForeground=(LinearLayout) itemView.findViewById(R.id.view_foreground);
            viewBackground=(RelativeLayout) itemView.findViewById(R.id.view_background);
            card_view_order=(LinearLayout) itemView.findViewById(R.id.card_view_order);
            li_discount=(LinearLayout) itemView.findViewById(R.id.li_discount);
            button_discount=(Button) itemView.findViewById(R.id.button_discount);
            edt_qty=(EditText) itemView.findViewById(R.id.edt_qty);

        }
    }
    /**
     * Takes the list by reference, so rows edited here are the same objects the caller sees.
     */
    public adptr_order_item_list(Context context, List<OrderItemListElement> dataset,String database) {
        this.context = context;
        this.dataset = dataset;
        this.database=database;
        // Stores the list's string form in preferences once, at construction; later edits do not
        // update this stored copy.
        Common.SaveInPrefs(context, "product_confirm", dataset.toString());
    }
    /**
     * Inflates one cart_list_item row per holder, attached to the parent only by RecyclerView
     * later.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.cart_list_item,parent, false);
            return new MyViewHolder(view);


    }

    /**
     * Fills a row from its element and recomputes QTY and VALUE from the stored pack count, size,
     * price and discount value, then wires fresh listeners.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {

        // These locals hide the fields of the same names, so a bind does not disturb values
        // updateQty and updateValue left behind.
        BigDecimal checkoutqty = new BigDecimal(BigInteger.ZERO);
        BigDecimal checkoutValue = new BigDecimal(BigInteger.ZERO);
        BigDecimal checktotalValue = new BigDecimal(BigInteger.ZERO);
        items = dataset.get(position);

        // The discount section is shown only when the saved distribution channel is exactly "10";
        // any other value hides it.
        if(Common.GetFromPrefs(context, "dist_channel").equals("10"))
        {
            myViewHolder.li_discount.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.li_discount.setVisibility(View.GONE);
        }

        // Even positions take one background colour and odd positions the other, to stripe the
        // list.
        if (position % 2 == 0) {
            myViewHolder.card_view_order.setBackgroundColor(ContextCompat.getColor(context, R.color.description));
        } else {
            myViewHolder.card_view_order.setBackgroundColor(ContextCompat.getColor(context, R.color.lighter_gray));
        }

        myViewHolder.barcode_text_view_value_id.setText(items.getMAT_CODE());
        myViewHolder.description_text_view_value_id.setText(items.getDESCRIPTION());
        myViewHolder.oum_text_view_value_id.setText(items.getPACK_UOM());
        myViewHolder.pack_qty_text_view_value_id.setText(String.valueOf(items.getPACK_QTY()));
        myViewHolder.pack_size_text_view_value_id.setText(String.valueOf(items.getPACKSIZE()));
        myViewHolder.stock_product_available.setText(context.getString(R.string.stock_avail) + " - " + items.getSTOCK());
        // QTY is the pack count times the pack size; for example 3 packs of 2.5 give 7.5.
        checkoutqty = BigDecimal.valueOf(dataset.get(position).getPACK_QTY().doubleValue()).multiply(BigDecimal.valueOf(dataset.get(position).getPACKSIZE().doubleValue()));
        // Rounds to two decimals by scaling by 100, rounding to a whole number and scaling back;
        // the same pattern is used throughout.
        double rounddouble = Math.round(Double.parseDouble(checkoutqty.toString()) * 100d) / 100d;
        dataset.get(position).setQTY(rounddouble);
        myViewHolder.qty_text_view_value_id.setText(String.valueOf(dataset.get(position).getQTY()));

        myViewHolder.price_text_view_value_id.setText("@ " + items.getPRICE());

        myViewHolder.pcs_text_view_value_id.setText(items.getUOM());
        // Gross uses the unrounded quantity; PRICE is a string and must parse as a number or this
        // throws.
        checkoutValue = checkoutqty.multiply(BigDecimal.valueOf(Double.parseDouble(dataset.get(position).getPRICE())));
        double rounded_gross = Math.round(Double.parseDouble(checkoutValue.toString()) * 100d) / 100d;
        // Line value is the rounded gross minus the stored discount value, rounded again; with 7.5
        // at price 4.10 and a discount of 1.5, the gross 30.75 becomes 29.25.
        double rount_discount = rounded_gross - dataset.get(position).getDiscount_Value();
        double total_discount = Math.round(rount_discount * 100d) / 100d;
        dataset.get(position).setVALUE(String.valueOf(total_discount));
        myViewHolder.value_text_view_value_id.setText(String.valueOf(dataset.get(position).getVALUE()));

        // Only binding the first row sets that row's TOTAL and tells the activity, passing the
        // whole list.
        if(position == 0) {

            BigDecimal gross_value = checkoutqty.multiply(BigDecimal.valueOf(Double.parseDouble(dataset.get(position).getPRICE())));
            dataset.get(position).setTOTAL(Double.parseDouble(gross_value.toString()) - dataset.get(position).getDiscount_Value());
            ((OrderFormActivity) context).updateTotalValue_first(dataset);
        }

        // Adds one pack, shows the new count, recomputes quantity, value and total, then refreshes
        // the order sum.
        myViewHolder.button_plus_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    OrderItemListElement a = dataset.get(myViewHolder.getAdapterPosition());

                    if (dataset.contains(a)) {
                        int idx = dataset.indexOf(a);
                        // The row object is edited in place, so a and dataset.get(idx) are the
                        // same element here.
                        dataset.get(idx).setPACK_QTY(a.getPACK_QTY() + 1);
                        myViewHolder.pack_qty_text_view_value_id.setText(String.valueOf(a.getPACK_QTY()));
                        updateQty(myViewHolder, myViewHolder.getAdapterPosition(), BigDecimal.valueOf(a.getPACK_QTY()), BigDecimal.valueOf(a.getPACKSIZE()), true);
                    } else {
                        a.setPACK_QTY(1.0);
                        myViewHolder.pack_qty_text_view_value_id.setText(String.valueOf(a.getPACK_QTY()));
                        updateQty(myViewHolder, myViewHolder.getAdapterPosition(), BigDecimal.valueOf(a.getPACK_QTY()), BigDecimal.valueOf(a.getPACKSIZE()), true);
                    }
                    Common.vibrate(context);
                    update_sum_total();

            }

        });

        // Removes one pack only while the count is above 1, so this button never takes a line
        // below one pack; otherwise an alert asks for at least one.
        myViewHolder.button_minus_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    OrderItemListElement a = dataset.get(myViewHolder.getAdapterPosition());
                    if (dataset.contains(a) && dataset.get(myViewHolder.getAdapterPosition()).getPACK_QTY() > 1) {
                        int idx = dataset.indexOf(a);
                        if (dataset.get(myViewHolder.getAdapterPosition()).getPACK_QTY() != 0) {
                            dataset.get(idx).setPACK_QTY(a.getPACK_QTY() - 1);
                            myViewHolder.pack_qty_text_view_value_id.setText(String.valueOf(a.getPACK_QTY()));
                            updateQty(myViewHolder, myViewHolder.getAdapterPosition(), BigDecimal.valueOf(a.getPACK_QTY()), BigDecimal.valueOf(a.getPACKSIZE()), false);
                            Common.vibrate(context);

                        } else {
                            Common.f_alert_ok(context, "", context.getString(R.string.atleast_quantity));
                        }
                    } else {
                        Common.f_alert_ok(context, "", context.getString(R.string.atleast_quantity));
                    }
                    // Runs even when the alert was shown, so the activity's total is refreshed
                    // either way; any exception in this handler is swallowed.
                    update_sum_total();

                } catch (Exception e) {
                    e.toString();
                }
            }
        });
        // Both the discount row and its button open the same dialog for the row at its current
        // adapter position.
        myViewHolder.li_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int position = myViewHolder.getAdapterPosition();
                    // The dialog's base amount is QTY × PRICE before any discount, taken from the
                    // row's position when it is tapped.
                    BigDecimal checkValue = BigDecimal.valueOf(dataset.get(position).getQTY()).multiply(BigDecimal.valueOf(Double.parseDouble(dataset.get(position).getPRICE())));
                    show_discount_text(Double.parseDouble(checkValue.toString()), position,myViewHolder);

                }catch (Exception e)
                {

                }
            }
        });
        // Same as the discount row's handler; a failure here, such as an unparsable price, just
        // leaves the dialog unopened.
        myViewHolder.button_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    int position = myViewHolder.getAdapterPosition();
                    BigDecimal checkValue = BigDecimal.valueOf(dataset.get(position).getQTY()).multiply(BigDecimal.valueOf(Double.parseDouble(dataset.get(position).getPRICE())));
                    show_discount_text(Double.parseDouble(checkValue.toString()),position,myViewHolder);

                }catch (Exception e)
                {

                }
            }
        });
        // Removing the watcher from this holder's previous bind first stops a recycled field from
        // also writing into the row it showed before.
        myViewHolder.edt_qty.removeTextChangedListener(myViewHolder.qty_watcher);
        myViewHolder.qty_watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                BigDecimal checkValue = new BigDecimal(BigInteger.ZERO);
                // Non-empty input is taken as a pack count; it is applied only if it times the
                // pack size, rounded, does not exceed the line's stock.
                if(s.length() != 0) {
                    OrderItemListElement a = dataset.get(myViewHolder.getAdapterPosition());
                    int idx = dataset.indexOf(a);
                    // For example 4 packs of size 6 give 24; with stock 20 the entry is refused
                    // and PACK_QTY keeps its old value.
                    checkValue = BigDecimal.valueOf(Double.parseDouble(s.toString())).multiply(BigDecimal.valueOf(a.getPACKSIZE()));
                    double qty_check = Math.round(Double.parseDouble(checkValue.toString()) * 100d) / 100d;
                    if(qty_check <= a.getSTOCK()) {
                        dataset.get(idx).setPACK_QTY(Double.parseDouble(s.toString()));
                        myViewHolder.pack_qty_text_view_value_id.setText(String.valueOf(a.getPACK_QTY()));
                        updateQty(myViewHolder, myViewHolder.getAdapterPosition(), BigDecimal.valueOf(a.getPACK_QTY()), BigDecimal.valueOf(a.getPACKSIZE()), true);
                        Common.vibrate(context);
                        update_sum_total();
                    }else {
                        // The error is only shown on the field; nothing in the row or totals
                        // changes.
                        myViewHolder.edt_qty.setError(context.getString(R.string.qty_less_stcok));
                    }
                }else
                {
                    // Clearing the field resets the line to one pack and recomputes it, the same
                    // as if the user had typed 1.
                    OrderItemListElement a=dataset.get(myViewHolder.getAdapterPosition());
                    int idx = dataset.indexOf(a);

                    dataset.get(idx).setPACK_QTY(1.0);
                    myViewHolder.pack_qty_text_view_value_id.setText(String.valueOf(a.getPACK_QTY()));
                    updateQty(myViewHolder, myViewHolder.getAdapterPosition(),BigDecimal.valueOf(a.getPACK_QTY()),BigDecimal.valueOf(a.getPACKSIZE()),true);
                    Common.vibrate(context);
                    update_sum_total();
                }
            }
        };
        myViewHolder.edt_qty.addTextChangedListener(myViewHolder.qty_watcher);

    }

    /**
     * Opens a non-cancelable dialog for one line's percentage discount; add_values is the line's
     * gross before discount.
     */
    private void show_discount_text(final Double add_values, final int position,final MyViewHolder holder) {
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.custom_discount_added,null);
        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView close = (ImageView) view.findViewById(R.id.search_close);
        CheckBox cash_sale_checkbox=(CheckBox) view.findViewById(R.id.cash_sale_checkbox);
        TextView total_amount_value=(TextView) view.findViewById(R.id.total_amount_value);
        final TextView discount_total_amount_value=(TextView) view.findViewById(R.id.discount_total_amount_value);
        final EditText edt_discount=(EditText) view.findViewById(R.id.edt_discount);
        Button discount_save=(Button) view.findViewById(R.id.discount_save);
        alertDialog.setContentView(view);
        alertDialog.show();
        alertDialog.setCancelable(false);
        // Stored in the field so the watcher and the save button below use this rounded base.
        roundOff = Math.round(add_values * 100d) / 100d;
        total_amount_value.setText(String.valueOf(roundOff));
        // The dialog starts from the line's stored discount value, with the stored percentage only
        // as the input's hint.
        discount_total_amount_value.setText(String.valueOf(dataset.get(position).getDiscount_Value()));
        edt_discount.setHint(String.valueOf(dataset.get(position).getDiscount_Perc()));
        // Cash_Sale is kept as the string "1" for checked; any other value leaves the box
        // unchecked.
        if(dataset.get(position).getCash_Sale().equals("1"))
            cash_sale_checkbox.setChecked(true);
        else
            cash_sale_checkbox.setChecked(false);

        // Typing stores the percentage and discount at once; the close icon puts back the row's own.
        final Double discount_perc = dataset.get(position).getDiscount_Perc();
        final Double discount_value = dataset.get(position).getDiscount_Value();
        // Restores the percentage and discount value captured when the dialog opened, since typing
        // has already written new ones into the row; it leaves VALUE, TOTAL and the cash-sale flag
        // as they are.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataset.get(position).setDiscount_Perc(discount_perc);
                dataset.get(position).setDiscount_Value(discount_value);
                alertDialog.dismiss();
            }
        });
        edt_discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // When characters are being deleted, the shown discount drops to 0.0 until the
                // remaining text is applied.
                if (after < count) {
                    discount_total_amount_value.setText("0.0");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone decimal point is no number yet and changes nothing.
                if(s.length() != 0 && !s.toString().equals("."))
                {
                    // Anything above 100 is rewritten as "100"; that rewrite fires this watcher
                    // again with "100", which is then applied, so the percentage tops out at 100.
                    if(Double.parseDouble(s.toString()) > 100.0 ){
                        s.replace(0,s.length(),"100");
                    }else {
                        update_discount_value(roundOff, position, String.valueOf(s), discount_total_amount_value);
                    }

                }
            }
        });
        // Saving needs some text in the discount field; it then sets the line value to the base
        // minus the discount value already written by typing.
        discount_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!edt_discount.getText().toString().equals("")) {

                    // For example a base of 200.0 with 15 typed gives a discount of 30.0, so VALUE
                    // and TOTAL become 170.0.
                    BigDecimal checkValue = BigDecimal.valueOf(roundOff).subtract(BigDecimal.valueOf(dataset.get(position).getDiscount_Value()));
                    double total_rounding = Math.round(Double.parseDouble(checkValue.toString()) * 100d) / 100d;
                    dataset.get(position).setVALUE(String.valueOf(total_rounding));
                    holder.value_text_view_value_id.setText(dataset.get(position).getVALUE());
                    updateTotal(position,BigDecimal.valueOf(Double.parseDouble(dataset.get(position).getVALUE())));
                    update_sum_total();

                    alertDialog.dismiss();
                }else
                {
                    // With an empty field the dialog stays open and the line is left unchanged.
                    Common.toast_message(context,context.getString(R.string.enter_dis));
                }

                // The cash-sale flag is written on every save tap, including when the empty-field
                // toast was shown.
                if(cash_sale_checkbox.isChecked())
                {
                    dataset.get(position).setCash_Sale("1");
                }else
                {
                    dataset.get(position).setCash_Sale("0");
                }
            }
        });

    }

    /**
     * Sets both the discount percentage and the discount value of one line to zero.
     */
    private void set_default_setter_remove(int position) {
            dataset.get(position).setDiscount_Perc(0.0);
         dataset.get(position).setDiscount_Value(0.0);
    }

    /**
     * Adds up every line's TOTAL, rounds the sum to two decimals and passes it to the activity;
     * any exception, such as a Context that is not an OrderFormActivity, is swallowed and the
     * activity is not told.
     */
    private void update_sum_total() {
        double total_sum = 0.0;
        try{

            for (int i = 0; i < dataset.size(); i++) {
                total_sum = total_sum + dataset.get(i).getTOTAL();
            }
            double granttotal = Math.round(total_sum * 100d) / 100d;

            ((OrderFormActivity) context).updateTotalValue(granttotal, true);
        }catch (Exception e){
            e.toString();
        }
    }
    /*calculate percentage and values*/
    private void update_discount_value(double amount, int position,String per, TextView total_amount_value) {
        // Turns a typed percentage into a discount on amount, shows it and stores both percentage
        // and value on the line; for 15 on 200.0 that is 30.0.
        try {
            double persentage=Double.parseDouble(per) / 100.0;
            BigDecimal checkValue = BigDecimal.valueOf(amount).multiply(BigDecimal.valueOf(persentage));
            double total_rounding = Math.round(Double.parseDouble(checkValue.toString()) * 100d) / 100d;
            total_amount_value.setText(String.valueOf(total_rounding));
            dataset.get(position).setDiscount_Perc(Double.parseDouble(per));
           // If parsing fails, the catch below leaves the line's stored discount as it was.
           dataset.get(position).setDiscount_Value(total_rounding);

        }catch (Exception e){

        }
    }
    /**
     * Sets QTY to pack count times pack size, unrounded here unlike onBindViewHolder, then
     * recomputes value and total from it; both branches do the same work apart from the flag
     * passed on.
     */
    public void updateQty(MyViewHolder myViewHolder, int position, BigDecimal packQty, BigDecimal packSize, boolean flag) {
        if (flag) {
            checkoutqty = packQty.multiply(packSize);
            dataset.get(position).setQTY(Double.valueOf(checkoutqty.toString()));
            updateValue(myViewHolder, position, BigDecimal.valueOf(dataset.get(position).getQTY()), BigDecimal.valueOf(Double.parseDouble(dataset.get(position).getPRICE())), true);
        } else {
            checkoutqty = packQty.multiply(packSize);
            dataset.get(position).setQTY(Double.valueOf(checkoutqty.toString()));
            updateValue(myViewHolder, position, BigDecimal.valueOf(dataset.get(position).getQTY()), BigDecimal.valueOf(Double.parseDouble(dataset.get(position).getPRICE())), false);
        }
        // The quantity label is refreshed last, after value and total are already updated.
        myViewHolder.qty_text_view_value_id.setText(String.valueOf(dataset.get(position).getQTY()));
    }

    /**
     * Recomputes a line's discount, value and total from quantity, price and the stored
     * percentage; both branches compute the same results.
     */
    public void updateValue(MyViewHolder myViewHolder, int position, BigDecimal checkoutqty, BigDecimal checkoutprice, boolean flag) {

        if (flag) {
            checkoutValue = checkoutqty.multiply(checkoutprice);

            // The discount amount comes from the percentage, so any discount value stored earlier
            // is replaced in proportion to the new gross.
            double checkPersentage=dataset.get(position).getDiscount_Perc();
            double persentage=checkPersentage/100.0;
            BigDecimal discountPercentage=checkoutValue.multiply(BigDecimal.valueOf(persentage));
            double discountRoundPercentage = Math.round(Double.parseDouble(discountPercentage.toString()) * 100d) / 100d;

            dataset.get(position).setDiscount_Value(discountRoundPercentage);
            // VALUE subtracts the unrounded discount, while Discount_Value keeps the rounded one;
            // for quantity 7 at 3.33 with 10 percent, 23.31 less 2.331 rounds to 20.98 and 2.33 is
            // stored.
            checkoutValue = checkoutValue.subtract(discountPercentage);

            double rounddouble = Math.round(Double.parseDouble(checkoutValue.toString()) * 100d) / 100d;
            dataset.get(position).setVALUE(String.valueOf(rounddouble));
            // TOTAL always ends up equal to the line's VALUE, and update_sum_total adds these.
            updateTotal(position, BigDecimal.valueOf(Double.parseDouble(dataset.get(position).getVALUE())));

        }
        else {
            checkoutValue = checkoutqty.multiply(checkoutprice);

            double checkPersentage=dataset.get(position).getDiscount_Perc();
            double persentage = checkPersentage / 100.0;
            BigDecimal discountPercentage=checkoutValue.multiply(BigDecimal.valueOf(persentage));
            
            double discountRoundPercentage = Math.round(Double.parseDouble(discountPercentage.toString()) * 100d) / 100d;
            dataset.get(position).setDiscount_Value(discountRoundPercentage);
            checkoutValue = checkoutValue.subtract(discountPercentage);
            double rounddouble = Math.round(Double.parseDouble(checkoutValue.toString()) * 100d) / 100d;
            dataset.get(position).setVALUE(String.valueOf(rounddouble));
            updateTotal(position, BigDecimal.valueOf(Double.parseDouble(dataset.get(position).getVALUE())));
        }
        myViewHolder.value_text_view_value_id.setText(String.valueOf(Double.parseDouble(dataset.get(position).getVALUE())));

    }

    /**
     * TOTAL is the figure update_sum_total adds up across lines.
     */
    private void updateTotal(int position, BigDecimal checkoutValue) {
       dataset.get(position).setTOTAL(checkoutValue.doubleValue());
    }

    /**
     * Row count follows the list, so removeItem and restoreItem must keep the list and the
     * notifications in step.
     */
    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Shows the item edit layout in an untitled dialog without wiring any of its views; failures
     * are swallowed.
     */
    void show_item_edits_dialog()
    {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.custome_dialog_item_edit, null);
            final Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(view);
            alertDialog.show();
        }catch (Exception e)
        {

        }
    }
    /**
     * Removes the element and tells the RecyclerView which row went; neither this nor restoreItem
     * refreshes the order total here.
     */
    public void removeItem(int position) {
        dataset.remove(position);
        notifyItemRemoved(position);
    }
    /**
     * Puts an element back at the given index and animates its row in, for example one taken out
     * earlier by removeItem.
     */
    public void restoreItem(OrderItemListElement item, int position)
    {
        dataset.add(position, item);
        notifyItemInserted(position);
    }
}
