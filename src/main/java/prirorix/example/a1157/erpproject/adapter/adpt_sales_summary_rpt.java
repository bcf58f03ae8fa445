/*
 * Shows the sales summary report by agent and order date. Each row holds the agent name as a link,
 * the date, the number of orders, and the total order value rounded to two decimals with thousand
 * separators. Tapping the agent name casts the context to ReportActivity and calls get_agent_data
 * with that row's agent code and name. The adapter therefore only works when it is built with a
 * ReportActivity context.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.ReportActivity;
import prirorix.example.a1157.erpproject.model.M_rpt_sales_summary;
import prirorix.example.a1157.erpproject.model.NumberTextWatcherForThousand;

import java.math.BigDecimal;
import java.util.List;

public class adpt_sales_summary_rpt extends RecyclerView.Adapter<adpt_sales_summary_rpt.MyViewholder> {

    List<M_rpt_sales_summary> data_sales;
    Context ctx;
    /**
     * Holds the row bound most recently and is overwritten on each bind.
     */
    M_rpt_sales_summary m_rpt_sales;



    public adpt_sales_summary_rpt(Context ctx, List<M_rpt_sales_summary> data_sales) {
        this.ctx = ctx;
        this.data_sales = data_sales;
    }

    @NonNull
    @Override
    public MyViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adpt_sales_summry_report, parent, false);
        MyViewholder myViewholder = new MyViewholder(view);
        return myViewholder;

    }

    @Override

    public void onBindViewHolder(@NonNull final MyViewholder myViewholder, final int i) {

        // Stripes rows by parity (even rows description, odd rows lighter_gray), with both
        // branches resetting recycled holders.
        if (i % 2 == 0)
            myViewholder.li_cardview.setBackgroundColor(ContextCompat.getColor(ctx, R.color.description));
        else
            myViewholder.li_cardview.setBackgroundColor(ContextCompat.getColor(ctx, R.color.lighter_gray));


        m_rpt_sales = data_sales.get(i);
        // The agent name is wrapped in an anchor and rendered by Html.fromHtml so it looks like a
        // link; taps are handled by the listener below.
        myViewholder.sales_agent_name.setText(Html.fromHtml("<a href=" + m_rpt_sales.getAgent_name_sales() + ">" + m_rpt_sales.getAgent_name_sales() + "</a>"));
        myViewholder.sales_order_date.setText(m_rpt_sales.getOrder_date_sales());
        myViewholder.sales_total_order_no.setText(String.valueOf(m_rpt_sales.getTotal_order_no()));

        // The total arrives as a string and is parsed, then rounded by scaling. For example,
        // "1234.567" times 100 is 123456.7, which rounds to 123457 and divides back to 1234.57. A
        // non-numeric string throws NumberFormatException here.
        double result = Math.round(Double.parseDouble(m_rpt_sales.getTotal_order_value()) * 100.0) / 100.0;
        // BigDecimal.valueOf with toPlainString avoids the exponent form double can print, e.g.
        // 1.0E7 becomes "10000000", before thousand separators are added.
        myViewholder.sales_total_order_val.setText(NumberTextWatcherForThousand.getDecimalFormattedString(BigDecimal.valueOf(result).toPlainString()));


        // The click reads agent code and name at the current adapter position. The cast throws
        // ClassCastException if ctx is not a ReportActivity.
        myViewholder.sales_agent_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((ReportActivity)ctx).get_agent_data(data_sales.get(myViewholder.getAdapterPosition()).getAgent_code(),data_sales.get(myViewholder.getAdapterPosition()).getAgent_name_sales());


            }
        });


    }

    @Override
    public int getItemCount() {
        return data_sales.size();
    }




    /**
     * Caches the four text views and the stripe container once per inflated row.
     */
    public class MyViewholder extends RecyclerView.ViewHolder {

        TextView sales_order_date, sales_agent_name, sales_total_order_no, sales_total_order_val;


        LinearLayout li_cardview;

        public MyViewholder(View itemView) {
            super(itemView);



            sales_order_date = itemView.findViewById(R.id.sales_order_date);
            sales_agent_name = itemView.findViewById(R.id.sales_agent_name);
            sales_total_order_no = itemView.findViewById(R.id.sales_total_order_no);
            sales_total_order_val = itemView.findViewById(R.id.sales_total_order_val);
            // card_view is the container whose background alternates.
            li_cardview = itemView.findViewById(R.id.card_view);
        }
    }



}
