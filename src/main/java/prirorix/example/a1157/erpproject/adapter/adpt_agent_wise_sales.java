/*
 * Lists agent-wise sales report rows in a RecyclerView, each showing agent, customer, order date,
 * the order number as a link, and order and invoice values with thousand separators. Tapping an
 * order number reads that row's order number at its current position. It then posts company code,
 * user id and the order number to an order-details endpoint whose base address comes from
 * preferences. show_custom_product_order_click is a separate entry point that nothing in this
 * class calls; given a list of order lines, it shows them in a dialog through
 * adpt_custom_order_click.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.App.AppConfig;
import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.App.MakePostRequest;
import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.M_Report_agentwise;
import prirorix.example.a1157.erpproject.model.M_agent_order_click;
import prirorix.example.a1157.erpproject.model.NumberTextWatcherForThousand;

import java.util.List;

import org.json.JSONObject;

public class adpt_agent_wise_sales extends  RecyclerView.Adapter<adpt_agent_wise_sales.MyViewholder>{

    /**
     * Report rows indexed by adapter position; the caller's list reference is kept, so later
     * changes to it appear only after a notify call.
     */
    private List<M_Report_agentwise> data;
    private M_agent_order_click m_agent_order_click;
   private Context ctx;
    /**
     * Holds the row bound most recently and is overwritten on every bind, so it only means
     * something inside onBindViewHolder.
     */
    private M_Report_agentwise m_report_agentwise;
    private adpt_custom_order_click data_adpt_custom_order_click;
    private long order_qty,inv_qty;
    private double order_value,inv_value,order_price;
    private List<M_agent_order_click> data_m_agent_order_click;
    private  String product_code_desc,status_code;


    /**
     * The context is used for colors, preferences, the request and the Dialog; building and
     * showing a Dialog needs a context that can host windows.
     */
    public adpt_agent_wise_sales(Context ctx, List<M_Report_agentwise> data) {

        this.ctx = ctx;
        this.data = data;

    }


    @NonNull
    @Override
    public MyViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adpt_agent_wise, parent, false);
        return new MyViewholder(view);




    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewholder myViewholder, final int i) {


        // Stripes rows by parity: positions 0, 2 and 4 get description and positions 1 and 3 get
        // lighter_gray. Both branches set a color, so a recycled holder never keeps the other
        // stripe.
        if(i%2==0)
             myViewholder.li_cardview.setBackgroundColor(ContextCompat.getColor(ctx, R.color.description));
         else
             myViewholder.li_cardview.setBackgroundColor(ContextCompat.getColor(ctx, R.color.lighter_gray));







        m_report_agentwise = data.get(i);
        myViewholder.rpt_sales_wise_agent.setText(m_report_agentwise.getAgent_name());
        myViewholder.rpt_sales_wise_customer.setText(m_report_agentwise.getCustomer_name());
        myViewholder.rpt_sales_wise_order_dt.setText(m_report_agentwise.getOrder_date());
        // The order number is wrapped in an anchor and rendered with Html.fromHtml so it looks
        // like a link, e.g. 1234 becomes "<a href=1234>1234</a>" and shows as 1234; taps are
        // handled by the listener below, not by the href.
        myViewholder.rpt_sales_wise_order_no.setText((Html.fromHtml("<a href=" + String.valueOf(m_report_agentwise.getOrder_no()) + ">" + String.valueOf(m_report_agentwise.getOrder_no()) + "</a>")));
        // Order and invoice values go through the thousand-separator helper exactly as the model
        // returns them.
        myViewholder.rpt_sales_wise_order_val.setText(NumberTextWatcherForThousand.getDecimalFormattedString(m_report_agentwise.getOrder_value()));
        myViewholder.rpt_sales_wise_invoice_val.setText(NumberTextWatcherForThousand.getDecimalFormattedString(m_report_agentwise.getInvoice_value() ));



        // A fresh listener is set on each bind, replacing the one left on a recycled holder.
        myViewholder.rpt_sales_wise_order_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses getAdapterPosition at tap time instead of the bound i, so the order number
                // matches the row even if items moved after binding.
                getAgentOrderData(data.get(myViewholder.getAdapterPosition()).getOrder_no());


            }
        });


    }


    private void getAgentOrderData(long order_no) {
        // An exception while building the JSON or posting is caught here and ends the method with
        // no request and no message.
        try {

            JSONObject params = new JSONObject();
            params.put("company_code", Common.COMPANY_CODE);
            params.put("user_Id", Common.GetFromPrefs(ctx, "user_Id"));
            params.put("order_no", order_no);

            // The URL is the base address stored in preferences under that key, with the
            // sales-summary order-details path appended. It is passed twice, followed by the flags
            // true and false.
            MakePostRequest.MakePostRequest(Common.GetFromPrefs(ctx, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_ORDER_DETAILS_SALES_SUMMARY_RPT, Common.GetFromPrefs(ctx, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_ORDER_DETAILS_SALES_SUMMARY_RPT, params, ctx, true, false);



        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {

        // The row count follows the report list directly.
        return data.size();
    }



    /**
     * Caches the row's views once per inflated layout, so binding does no view lookups.
     */
    public class MyViewholder extends RecyclerView.ViewHolder {

        TextView rpt_sales_wise_agent, rpt_sales_wise_customer, rpt_sales_wise_order_no, rpt_sales_wise_order_dt, rpt_sales_wise_order_val, rpt_sales_wise_invoice_val;
        LinearLayout li_cardview;

        public MyViewholder(View itemView
        ) {
            super(itemView);

            rpt_sales_wise_agent = itemView.findViewById(R.id.rpt_sales_wise_agent);
            rpt_sales_wise_customer = itemView.findViewById(R.id.rpt_sales_wise_customer);
            rpt_sales_wise_order_no = itemView.findViewById(R.id.rpt_sales_wise_order_no);
            rpt_sales_wise_order_dt = itemView.findViewById(R.id.rpt_sales_wise_order_dt);
            rpt_sales_wise_order_val = itemView.findViewById(R.id.rpt_sales_wise_order_val);
            rpt_sales_wise_invoice_val = itemView.findViewById(R.id.rpt_sales_wise_invoice_val);
            // card_view is the container whose background alternates.
            li_cardview = itemView.findViewById(R.id.card_view);




        }
    }

    /**
     * Inflates the dialog layout, puts the given order lines in a vertical list and shows the
     * dialog. Because setCancelable(false) stops back presses and outside taps from closing it,
     * img_back's cancel is the only way out.
     */
    public void show_custom_product_order_click(List<M_agent_order_click> data_m_agent_order_click) {

        try {
            View view = LayoutInflater.from(ctx).inflate(R.layout.custom_agent_wise_rprt_dialog, null);
            final Dialog myDialog = new Dialog(ctx);
            myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myDialog.setContentView(view);
            myDialog.setCancelable(false);
            ImageView img_back = view.findViewById(R.id.img_back);
            RecyclerView rec_dialoge_agent_wise_product = view.findViewById(R.id.rec_dialoge_agent_wise_product);
            rec_dialoge_agent_wise_product.setLayoutManager(new LinearLayoutManager(ctx));
            // Fixed size tells RecyclerView that content changes do not alter the list's own size.
            rec_dialoge_agent_wise_product.setHasFixedSize(true);
            // Stored in a field, replacing the adapter from any earlier dialog.
            data_adpt_custom_order_click = new adpt_custom_order_click(ctx, data_m_agent_order_click);
            rec_dialoge_agent_wise_product.setAdapter(data_adpt_custom_order_click);
            data_adpt_custom_order_click.notifyDataSetChanged();
            myDialog.show();
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.cancel();
                }
            });

        } catch (Exception ex) {

            // A failure while building or showing the dialog is logged under this tag.
            Log.e("adptr_so_release 2", ex.toString());
        }



    }
}
