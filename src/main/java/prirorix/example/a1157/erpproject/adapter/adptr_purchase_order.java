/*
 * Shows purchase orders as striped RecyclerView rows and lets the user release or cancel each one
 * on the server. onBindViewHolder fills a row from the M_Po_list at its index and wires three
 * taps. Tapping the PO number asks the hosting PurchaseOrder screen to show that order. The
 * release and cancel buttons each open a yes/no dialog, and Yes calls send_release_po with
 * indicator "1" or "0" and records the row index in Common.RELEASE_POSITION_PO.
 * remove_item_from_po later shows a message and, on OK, drops the row from the shared list.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.App.AppConfig;
import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.App.MakePostRequest;
import prirorix.example.a1157.erpproject.PurchaseOrder;
import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.M_Po_list;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class adptr_purchase_order  extends RecyclerView.Adapter<adptr_purchase_order.MyViewholder>
{
    public class MyViewholder extends RecyclerView.ViewHolder
    {
        TextView po_no_text_view_id,po_order_date,vendor_code,customer_name_value,po_total_value,po_text_view_id,
                po_currency,po_ex_rate,po_terms_desc,po_pay_terms;
        EditText po_remarks;
        Button po_release_btn,po_cancel_single_item_button_id;
        LinearLayout card_view_po;

        public MyViewholder(View itemView)
        {
            super(itemView);
            po_no_text_view_id = itemView.findViewById(R.id.po_no_text_view_id);
            po_order_date = itemView.findViewById(R.id.po_order_date);
            vendor_code = itemView.findViewById(R.id.vendor_code);
            customer_name_value = itemView.findViewById(R.id.customer_name_value);
            po_total_value = itemView.findViewById(R.id.po_total_value);
            po_text_view_id = itemView.findViewById(R.id.po_text_view_id);
            po_currency = itemView.findViewById(R.id.po_currency);
            po_ex_rate = itemView.findViewById(R.id.po_ex_rate);
            po_terms_desc = itemView.findViewById(R.id.po_terms_desc);
            po_pay_terms = itemView.findViewById(R.id.po_pay_terms);
            po_remarks = itemView.findViewById(R.id.po_remarks);
            po_release_btn = itemView.findViewById(R.id.po_release_btn);
            po_cancel_single_item_button_id = itemView.findViewById(R.id.po_cancel_single_item_button_id);
            card_view_po = itemView.findViewById(R.id.card_view_po);

        }
    }

    /**
     * Held by reference, not copied, so removals here also change the caller's list, and
     * getItemCount follows its size.
     */
    List<M_Po_list> podata;
    /**
     * Used for colors, preferences and dialogs, and cast to PurchaseOrder when the number is
     * tapped, so the number link only works when this is that activity.
     */
    Context ctx;
    public adptr_purchase_order(Context ctx,List<M_Po_list> podata)
    {
        this.ctx = ctx;
        this.podata = podata;
    }

    @NonNull
    @Override
    public MyViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adpt_purchase_order, parent, false);
        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewholder holder, final int position)
    {

        // Stripes rows by index parity: positions 0 and 2 get the description color, position 1
        // gets lighter_gray.
        if (position % 2 == 0)
        {
            holder.card_view_po.setBackgroundColor(ContextCompat.getColor(ctx, (R.color.description)));
        }
        else
        {
            holder.card_view_po.setBackgroundColor(ContextCompat.getColor(ctx, (R.color.lighter_gray)));
        }

        holder.po_no_text_view_id.setText(podata.get(position).getDOC_NO());
        holder.po_order_date.setText(podata.get(position).getDOC_DATE());
        holder.vendor_code.setText(podata.get(position).getVENDOR_NO());
        holder.customer_name_value.setText(podata.get(position).getVENDOR_DESC());
        // If a getter returns a null object, String.valueOf shows the text "null" instead of
        // throwing.
        holder.po_total_value.setText(String.valueOf(podata.get(position).getTOTAMT_DESC()));
        holder.po_text_view_id.setText(String.valueOf(podata.get(position).getTOT_LANDED_COST()));
        holder.po_currency.setText(String.valueOf(podata.get(position).getCURRENCY_CODE()));
        holder.po_ex_rate.setText(String.valueOf(podata.get(position).getEXCHANGE_RATE()));
        holder.po_terms_desc.setText(String.valueOf(podata.get(position).getPAYTERM_DESC()));
        holder.po_pay_terms.setText(String.valueOf(podata.get(position).getPAY_TERM()));


        // Show the PO number as a link that opens the PO details
        holder.po_no_text_view_id.setText(Html.fromHtml("<a href="+podata.get(position).getDOC_NO()+">"+podata.get(position).getDOC_NO()+"</a>"));
        // Reads the row's index at click time rather than the bound position, so it still points
        // at the right order after earlier rows are removed. It returns -1 while a removal is
        // waiting for layout, and a tap then is ignored.
        holder.po_no_text_view_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    ((PurchaseOrder) ctx).show_po_list(podata.get(holder.getAdapterPosition()).getDOC_NO());
                }
            }
        });

        holder.po_release_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                {
                    // Nothing is sent until the user confirms, and No only closes the dialog.
                    new AlertDialog.Builder(ctx)
                            .setTitle("")
                            .setMessage(R.string.release_order_data)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Indicator "1" asks for release, and the row is read by its
                                    // index when Yes is pressed, not when the row was bound.
                                    send_release_po(podata.get(holder.getAdapterPosition()).getDOC_NO(),"1");
                                    // Stored in a shared static so code outside this adapter can
                                    // tell which row the last release or cancel request was for.
                                    Common.RELEASE_POSITION_PO =holder.getAdapterPosition();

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

        holder.po_cancel_single_item_button_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new AlertDialog.Builder(ctx)
                        .setTitle("")
                        .setMessage(R.string.cancle_release_order)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Same request as the release button, but indicator "0" asks to
                                // cancel the release.
                                send_release_po(podata.get(holder.getAdapterPosition()).getDOC_NO(),"0");
                                Common.RELEASE_POSITION_PO =holder.getAdapterPosition();

                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            }
        });
    }

    /**
     * Builds one JSON body from the order number, the indicator and the logged-in user's codes,
     * and hands it to MakePostRequest with the address formed from the saved base address plus the
     * release endpoint.
     */
    private void send_release_po(String po_no,String release_indicator)
    {
        try {

            try {
                JSONObject jsonBody = new JSONObject();
                jsonBody.put("release_indicator", release_indicator);
                // The user id comes from preferences, while the company, function and plant codes
                // are read from static fields of Common at send time, so those fields must be
                // filled before a release is sent.
                jsonBody.put("user_Id", Common.GetFromPrefs(ctx, "user_Id"));
                jsonBody.put("company_code", Common.COMPANY_CODE);
                jsonBody.put("function_code", Common.FUNCTION_CODE);
                jsonBody.put("plant_code", Common.get_plant_code);
                jsonBody.put("po_no", po_no);
                // The base address comes from preferences. The request's name and its address
                // given to MakePostRequest are built the same way.
                String f_name = Common.GetFromPrefs(ctx, "asdasfsfwrewqdvbgsd545") + AppConfig.SEND_PO_RELEASE;
                String url = Common.GetFromPrefs(ctx, "asdasfsfwrewqdvbgsd545") + AppConfig.SEND_PO_RELEASE;
                MakePostRequest.MakePostRequest(f_name, url, jsonBody, ctx, true, false);

            } catch (JSONException e) {
                // A JSON error is only printed, and no request is made.
                e.printStackTrace();
            }

        }
        catch (Exception e)
        {

        }
    }

    /**
     * Shows the given message and removes the row at the given index only when OK is pressed, so
     * the row stays on screen until the user acknowledges.
     */
    public void remove_item_from_po(int position,String message)
    {
        new AlertDialog.Builder(ctx)
                .setTitle("")
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {

                        podata.remove(position);
                        // Rebinds every row, so the stripe colors and click handlers of the rows
                        // that moved up are refreshed to their new indices.
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .show();
    }
    @Override
    public int getItemCount() {
        return podata.size();
    }
}
