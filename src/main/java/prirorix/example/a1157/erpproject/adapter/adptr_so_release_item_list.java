/*
 * Shows sales orders waiting for release as a list of cards, one per ReleaseItemListElement, and
 * turns taps on a card into server requests. Tapping the order number, the order value area or the
 * overdue area, or confirming release or cancel, first builds a one-element JSON array in a field
 * and then wraps that array under "json_data" for MakePostRequest. The URL is a stored preference
 * value followed by an AppConfig path. Each builder must run before its sender, because the sender
 * reads the field the builder has just replaced. The public methods let other code drop a row or
 * show returned lines in a dialog.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.App.AppConfig;
import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.App.MakePostRequest;
import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.M_realease_product_data;
import prirorix.example.a1157.erpproject.model.M_release_outstanding;
import prirorix.example.a1157.erpproject.model.ReleaseItemListElement;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the caller's list by reference, so removing a row here also changes that list.
 */
public class adptr_so_release_item_list extends RecyclerView.Adapter<adptr_so_release_item_list.MyViewHolder> {
    private Context context;
    /**
     * Each of these three arrays is rebuilt on every request by its builder method and read by the
     * matching sender right after.
     */
    private JSONArray jsonArray_order_details;
    private JSONArray jsonArray_release_order_details;
    private JSONArray jsonArray_release_order_details_for_outstanding;
    private List<ReleaseItemListElement> dataset;
    /**
     * Holds the row bound most recently and is overwritten on every bind; the click listeners do
     * not use it and read from dataset instead.
     */
    private ReleaseItemListElement items;
    /**
     * Replaced with a new adapter each time the items dialog opens.
     */
    private ReleaseItemAdapter releaseItemAdapter;
    /**
     * Replaced with a new adapter each time the outstanding dialog opens.
     */
    private ReleaseOutstandingAdapter outstandingAdapter;

    /* View holders */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView date_text_view_value_id,party_text_view_value_id,sold_to_text_view_value_id;
        Button release_btn,cancel_single_item_button_id;
        TextView so_no_text_view_value_id, order_value_text_view_value_id, over_due_text_view_value_id, cr_limit_text_view_value_id, os_text_view_value_id,agent_id,customer_name,customer_name_value,ship_to_value_release,ship_to_value_release_ship_to_value,release_order_date,rel_discount_percent,rel_discount_value,has_discount;
        LinearLayout so_release_item_id,adptr_so_release_item_list_layout_id,order_value_li,over_due_li,card_view_release;
        /**
         * Looks every child view up once when the holder is created, so binding a recycled card
         * does no tree searches.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            /* Button start*/
            release_btn=itemView.findViewById(R.id.release_btn);
            cancel_single_item_button_id=itemView.findViewById(R.id.cancel_single_item_button_id);
            so_no_text_view_value_id=itemView.findViewById(R.id.so_no_text_view_id);
            agent_id=itemView.findViewById(R.id.agent_id);
            customer_name=itemView.findViewById(R.id.customer_name);
            customer_name_value=itemView.findViewById(R.id.customer_name_value);
            ship_to_value_release=itemView.findViewById(R.id.ship_to_value_release);
            ship_to_value_release_ship_to_value=itemView.findViewById(R.id.ship_to_value_release_ship_to_value);
            order_value_text_view_value_id=itemView.findViewById(R.id.order_value_text_view_id);
            over_due_text_view_value_id=itemView.findViewById(R.id.over_due_text_view_value_id);
            cr_limit_text_view_value_id=itemView.findViewById(R.id.cr_limit_text_view_id);
            os_text_view_value_id=itemView.findViewById(R.id.os_text_view_id);
            release_order_date=itemView.findViewById(R.id.release_order_date);
            rel_discount_percent=itemView.findViewById(R.id.rel_discount_percent);
            rel_discount_value=itemView.findViewById(R.id.rel_discount_value);
            has_discount = itemView.findViewById(R.id.has_discount);
            /* layout */
            so_release_item_id=itemView.findViewById(R.id.so_release_item_id);
            adptr_so_release_item_list_layout_id=itemView.findViewById(R.id.adptr_so_release_item_list_layout_id);
            order_value_li=itemView.findViewById(R.id.order_value_li);
            over_due_li=itemView.findViewById(R.id.over_due_li);
            card_view_release=itemView.findViewById(R.id.card_view_release);
        }
    }

    /* constructor */
    public adptr_so_release_item_list(Context context,  List<ReleaseItemListElement> dataset) {
        // No copy is made: the adapter and the caller share the same list object.
        this.context = context;
        this.dataset = dataset;
    }

    /* create new views */
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // inflate custom layout
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.so_release_item_list, parent, false);
        //create MyViewHolder
        MyViewHolder myViewHolder= new MyViewHolder(view);
        // Each holder wraps one inflated so_release_item_list card, and RecyclerView reuses it for
        // other positions.
        return(myViewHolder);
    }

    /* replace the contents of the veiw */
    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {

        // Caches the element in the shared field; the lines below read from this local reference.
        items = dataset.get(position);
        // The value goes inside an anchor tag so it is styled as a link. The tap itself is handled
        // by the listener set further down.
        myViewHolder.so_no_text_view_value_id.setText(Html.fromHtml("<a href=" + items.getSONO() + ">"+items.getSONO()+ "</a>"));
        myViewHolder.order_value_text_view_value_id.setText(Html.fromHtml("<a href=" + items.getORDERVALUE() + ">"+items.getORDERVALUE()+ "</a>"));
        // String.valueOf turns the value into text, so a numeric value is not taken as a string
        // resource id by setText.
        myViewHolder.cr_limit_text_view_value_id.setText(String.valueOf(items.getCRLIMIT()));
        myViewHolder.over_due_text_view_value_id.setText(Html.fromHtml("<a href=" + items.getOVERDUE() + ">"+items.getOVERDUE()+ "</a>"));
        myViewHolder.os_text_view_value_id.setText(String.valueOf(items.getOUTSTANDING()));
        myViewHolder.agent_id.setText(items.getAGENT());
        myViewHolder.customer_name.setText(items.getCUSTOMER());
        myViewHolder.customer_name_value.setText(items.getCUSTOMER_NAME());
        myViewHolder.release_order_date.setText(items.getSO_DATE());
        myViewHolder.ship_to_value_release.setText(items.getSHIPTOPARTY());
        myViewHolder.ship_to_value_release_ship_to_value.setText(items.getSHIP_TO_NAME());
        myViewHolder.rel_discount_value.setText(String.valueOf(items.getDiscount_Value()));
        myViewHolder.rel_discount_percent.setText(String.valueOf(items.getDiscount_Perc()));
        // Gives alternating rows different colours: positions 0, 2, 4 get description and 1, 3, 5
        // get lighter_gray. Both branches set a colour because a recycled card keeps the colour of
        // the row it showed before.
        if(position%2 == 0){
            myViewHolder.card_view_release.setBackgroundColor(ContextCompat.getColor(context, R.color.description));
        }else{
            myViewHolder.card_view_release.setBackgroundColor(ContextCompat.getColor(context, R.color.lighter_gray));
        }

        // A discount value above zero shows the marker. Zero or less hides it with INVISIBLE,
        // which keeps its space in the layout. Both branches are needed so a recycled card does
        // not keep a stale marker.
        if(dataset.get(position).getDiscount_Value() > 0){
            myViewHolder.has_discount.setVisibility(View.VISIBLE);
        }else{
            myViewHolder.has_discount.setVisibility(View.INVISIBLE);
        }
        //get order details
        myViewHolder.so_no_text_view_value_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time through getAdapterPosition instead of the bound
                // position, so the right order is used after rows above it have been removed.
                request_order_details(dataset.get(myViewHolder.getAdapterPosition()).getSONO());
            }
        });

        //get outstanding data
        myViewHolder.order_value_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Sends the same outstanding request as a tap on the overdue area.
               getOrder_over(dataset.get(myViewHolder.getAdapterPosition()).getSONO());
            }
        });

        myViewHolder.over_due_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same request as the order value tap; both areas fetch outstanding data for this
                // order.
                getOrder_over(dataset.get(myViewHolder.getAdapterPosition()).getSONO());
            }
        });

        //send post req
        myViewHolder.release_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; only the positive button sends anything.
                new AlertDialog.Builder(context)
                        .setTitle("")
                        .setMessage(R.string.release_order_data)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Passes true, so the request carries release_ind "1".
                                send_data_for_release(dataset.get(myViewHolder.getAdapterPosition()).getSONO(), dataset.get(myViewHolder.getAdapterPosition()).getCUSTOMER(), dataset.get(myViewHolder.getAdapterPosition()).getSHIPTOPARTY(),true);
                                // Saves the row position in shared Common state after the request
                                // has been started. It is overwritten by each confirmed release or
                                // cancel.
                                Common.RELEASE_POSITION = myViewHolder.getAdapterPosition();
                            }
                        }).setNegativeButton( R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();


            }
        });


        myViewHolder.cancel_single_item_button_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirmation flow as release, but for cancelling the order.
                new AlertDialog.Builder(context)
                        .setTitle("")
                        .setMessage(R.string.cancle_release_order)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Passes false, so the request carries release_ind "0".
                                send_data_for_release(dataset.get(myViewHolder.getAdapterPosition()).getSONO(), dataset.get(myViewHolder.getAdapterPosition()).getCUSTOMER(), dataset.get(myViewHolder.getAdapterPosition()).getSHIPTOPARTY(),false);
                                // Records the position in the same shared field as a release does.
                                Common.RELEASE_POSITION = myViewHolder.getAdapterPosition();
                            }
                        }).setNegativeButton( R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();

            }
        });
    }

    /**
     * Builds the request body in the field, then reads that field right away to send it.
     */
    private void getOrder_over(String so_no) {
        try {
            //create json body
            get_order_over_json_data(so_no);
            JSONObject params = new JSONObject();
            // The server receives an object whose single key, json_data, holds the one-element
            // array.
            params.put("json_data",jsonArray_release_order_details_for_outstanding);
            // The URL is the stored preference value with the AppConfig path added. The same
            // string is passed as both of the first two arguments, and the trailing flags are
            // passed unchanged.
            MakePostRequest.MakePostRequest(Common.GetFromPrefs(context,"asdasfsfwrewqdvbgsd545")+ AppConfig.RELEASE_ORDER_DETAILS_FOR_OUTSTANDING,Common.GetFromPrefs(context,"asdasfsfwrewqdvbgsd545")+ AppConfig.RELEASE_ORDER_DETAILS_FOR_OUTSTANDING, params, context,true,false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new array on each call, so no data from an earlier order is sent.
     */
    private void get_order_over_json_data(String so_no) {
        try {
            jsonArray_release_order_details_for_outstanding = new JSONArray();
            JSONObject object = new JSONObject();
            // Sends the order number with the company, agent and user values from shared state.
            object.put("So_no", so_no);
            object.put("Company_Code", Common.store_plant_value);
            object.put("agent_code", Common.store_agent_value);
            object.put("user_Id", Common.GetFromPrefs(context, "user_Id"));
            // Puts the single object at index 0. If any put fails, the field still holds the empty
            // array created above.
            jsonArray_release_order_details_for_outstanding.put(0, object);

        } catch (Exception e) {
        }
    }

    //removed item from release
    public void remove_item_from_release(final int position_of_item , String message){
        // Removes the row only when OK is tapped, and position_of_item is captured at the time the
        // dialog is shown.
        new AlertDialog.Builder(context)
                .setTitle("")
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dataset.remove(position_of_item);
                        // Rebinds every row, not just the removed one, so the alternating colours
                        // are worked out again for the rows that moved up.
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Like getOrder_over: builds the release body first, then sends the array that the builder
     * left in the field.
     */
    private void send_data_for_release(String so_no, String sold_to_code, String ship_to_code,boolean release){
        try {
            //create json body
            release_order_detail(so_no,sold_to_code,ship_to_code,release);
            JSONObject params = new JSONObject();
            params.put("json_data",jsonArray_release_order_details);
            // Uses the same URL scheme as the other requests, with the RELEASE_ORDER_DETAILS path.
            MakePostRequest.MakePostRequest(Common.GetFromPrefs(context,"asdasfsfwrewqdvbgsd545")+AppConfig.RELEASE_ORDER_DETAILS,Common.GetFromPrefs(context,"asdasfsfwrewqdvbgsd545")+AppConfig.RELEASE_ORDER_DETAILS, params, context,true,false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The two branches build the same fields and differ only in release_ind: "1" for release and
     * "0" for cancel.
     */
    private void release_order_detail(String so_no, String sold_to_code, String ship_to_code,boolean release) {
        try {
            // Starts a new array for each call, so a release and a cancel never share a body.
            jsonArray_release_order_details = new JSONArray();
           if(release){
               JSONObject object = new JSONObject();
               object.put("Company_Code", Common.store_plant_value);
               object.put("agent_code", Common.store_agent_value);
               object.put("user_Id", Common.GetFromPrefs(context, "user_Id"));
               object.put("So_no", so_no);
               object.put("sold_to_code", sold_to_code);
               object.put("ship_to_code", ship_to_code);
               // Sent as the string "1", not as a number.
               object.put("release_ind", "1");
               jsonArray_release_order_details.put(0, object);
           }else{
               JSONObject object = new JSONObject();
               object.put("Company_Code", Common.store_plant_value);
               object.put("agent_code", Common.store_agent_value);
               object.put("user_Id", Common.GetFromPrefs(context, "user_Id"));
               object.put("So_no", so_no);
               object.put("sold_to_code", sold_to_code);
               object.put("ship_to_code", ship_to_code);
               // Sent as the string "0" for a cancel.
               object.put("release_ind", "0");
               jsonArray_release_order_details.put(0, object);
           }


        } catch (Exception e) {
        }
    }

    /* get SO Realease data*/
    private void request_order_details(String so_no){
        // Builds the order-details body, then sends it to GET_ORDER_DETAILS_FOR_RELEASE.
        try {

            //create json body
            getorderdetails(so_no);
            JSONObject params = new JSONObject();
            params.put("json_data",jsonArray_order_details);
            MakePostRequest.MakePostRequest(Common.GetFromPrefs(context,"asdasfsfwrewqdvbgsd545")+AppConfig.GET_ORDER_DETAILS_FOR_RELEASE,Common.GetFromPrefs(context,"asdasfsfwrewqdvbgsd545")+AppConfig.GET_ORDER_DETAILS_FOR_RELEASE, params, context,true,false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other bodies, this one also carries Common.FUNCTION_CODE.
     */
    private void getorderdetails(String so_no) {
        try {
            jsonArray_order_details = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("Company_Code", Common.store_plant_value );
            object.put("agent_code", Common.store_agent_value);
            object.put("user_Id", Common.GetFromPrefs(context, "user_Id"));
            object.put("Function_Code", Common.FUNCTION_CODE);
            object.put("So_no", so_no);
            // Index 0 holds the only element, so the array always has length one when every put
            // succeeds.
            jsonArray_order_details.put(0, object);
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // Uses the shared list's current size, so removals made by remove_item_from_release are
        // counted.
        return dataset.size();
    }


    /**
     * Shows a dialog that lists the given product lines through a new ReleaseItemAdapter. The edit
     * button enables the header fields, and the back arrow cancels the dialog.
     */
    public void  show_item_edits_release_dialog(final List<M_realease_product_data> data_list){
        try{
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Inflated with no parent because the view becomes the dialog's own content.
            View view = layoutInflater.inflate(R.layout.custome_dialog_item_for_release, null);
            final Dialog infoDialog = new Dialog(context);
            // Android needs window features to be requested before setContentView; calling it
            // later throws.
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.setContentView(view);
            //Button start
            Button edit_button =view.findViewById(R.id.dialog_button_edit);
            ImageView back_button = view.findViewById(R.id.img_back);
            RecyclerView recycler_view = view.findViewById(R.id.rec_dialoge_item_for_release);
            recycler_view.setLayoutManager(new LinearLayoutManager(context));
            // Tells the RecyclerView that item changes do not change its own size.
            recycler_view.setHasFixedSize(true);
            //set adapter
            releaseItemAdapter = new ReleaseItemAdapter(context, data_list);
            recycler_view.setAdapter(releaseItemAdapter);
            // Called right after setAdapter, so the list is drawn from the new data_list.
            releaseItemAdapter.notifyDataSetChanged();
            Button save_button =view.findViewById(R.id.dialog_button_save);
            //Button end

            final TextView so_no_text_view,release_date_text_view,release_sold_to_id,release_party_id,
                    release_cr_limit_id,release_o_s_id,
                    release_over_due_id,release_oder_value_id;
            so_no_text_view = view.findViewById(R.id.release_so_no_id);
            release_date_text_view=view.findViewById(R.id.release_date_id);
            release_sold_to_id=view.findViewById(R.id.release_sold_to_id);
            release_party_id=view.findViewById(R.id.release_party_id);
            release_cr_limit_id=view.findViewById(R.id.release_cr_limit_id);
            release_o_s_id=view.findViewById(R.id.release_o_s_id);
            release_over_due_id = view.findViewById(R.id.release_over_due_id);
            release_oder_value_id = view.findViewById(R.id.release_oder_value_id);

            LinearLayout custome_dialog_release_layout = view.findViewById(R.id.custome_dialog_release_id);

            // The dialog is shown before the listeners are attached; they only run on later taps,
            // so this order is fine.
            infoDialog.show();

            back_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // cancel closes the dialog and fires any cancel listener, though none is set
                    // here.
                    infoDialog.cancel();

                }
            });

            edit_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only enables the header fields; it writes nothing back to data_list.
                    editextEnable();
                }

                // Enables six of the eight header views; so_no_text_view and
                // release_date_text_view stay as they are.
                private void editextEnable() {
                    release_sold_to_id.setEnabled(true);
                    release_party_id.setEnabled(true);
                    release_cr_limit_id.setEnabled(true);
                    release_o_s_id.setEnabled(true);
                    release_over_due_id.setEnabled(true);
                    release_oder_value_id.setEnabled(true);
                }
            });
        }
        catch (Exception e) {
            // Any failure while building the dialog is logged, and no dialog may appear.
            Log.e("adptr_so_release 2", e.toString());
        }
    }

    /**
     * Shows the outstanding lines returned for an order in a dialog, through a new
     * ReleaseOutstandingAdapter, with a back arrow that closes it.
     */
    public void  show_order_and_over_value(final List<M_release_outstanding> data_list){
        try{
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.custom_dialogue_release_order_value, null);
            final Dialog infoDialog = new Dialog(context);
            // Must come before setContentView, as in the items dialog.
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.setContentView(view);
            //Button start
            ImageView back_button = view.findViewById(R.id.img_back);
            RecyclerView recycler_view = view.findViewById(R.id.rec_release_order_over_item_list);
            recycler_view.setLayoutManager(new LinearLayoutManager(context));
            recycler_view.setHasFixedSize(true);
            //set adapter
            outstandingAdapter = new ReleaseOutstandingAdapter(context, data_list);
            recycler_view.setAdapter(outstandingAdapter);
            // Called right after the adapter is attached, so the list is drawn from the new data.
            outstandingAdapter.notifyDataSetChanged();
            infoDialog.show();

            back_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    infoDialog.cancel();

                }
            });
            //Button end

        }
        catch (Exception e) {
            // Uses the same log tag as the items dialog, so failures from both dialogs appear
            // under one tag.
            Log.e("adptr_so_release 2", e.toString());
        }
    }



}
