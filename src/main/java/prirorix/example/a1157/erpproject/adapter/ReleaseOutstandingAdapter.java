/*
 * Shows a list of M_release_outstanding entries as RecyclerView rows from the
 * adaptr_release_order_value layout. Each row gets bill number, order date, due date, amount,
 * pending amount and days overdue, and rows are shaded by even or odd position. MyViewHolder looks
 * up those views once per inflated row, and onBindViewHolder refills them for whatever position is
 * reused.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.M_release_outstanding;

import java.util.List;

public class ReleaseOutstandingAdapter extends RecyclerView.Adapter<ReleaseOutstandingAdapter.MyViewHolder>
{
    Context ctx;
    private List<M_release_outstanding> m_release_data;
    /**
     * Last item bound; replaced on every onBindViewHolder call.
     */
    M_release_outstanding data;
    public ReleaseOutstandingAdapter(Context ctx, List<M_release_outstanding> m_release_data)
    {
        this.ctx=ctx;
        this.m_release_data=m_release_data;
    }
    @Override public ReleaseOutstandingAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated against parent without attaching, so RecyclerView can add the row itself with
        // the parent's layout parameters.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptr_release_order_value,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReleaseOutstandingAdapter.MyViewHolder holder, final int position)
    {

        data=m_release_data.get(position);
        // Even positions (0, 2, …) use the description colour and odd ones lighter_gray. A reused
        // row is always recoloured, so shading follows the position, not the row's history.
        if (position %2 ==0) {
            holder.card_view_outstanding.setBackgroundColor(ContextCompat.getColor(ctx, R.color.description));
        }
        else
        {
            holder.card_view_outstanding.setBackgroundColor(ContextCompat.getColor(ctx, R.color.lighter_gray));
        }
        holder.release_bill_no.setText(data.getBILL_NO());
        holder.release_date.setText(data.getORDERDATE());
        // String.valueOf turns any value type into text, and gives "null" for a null reference, so
        // setText never receives a number that it would treat as a resource id.
        holder.release_due_date.setText(String.valueOf(data.getDUEDATE()));
        holder.release_amt.setText(String.valueOf(data.getAMOUNT()));
        holder.release_pending.setText(String.valueOf(data.getPENDING_AMNT()));
        holder.release_days_overdue.setText(String.valueOf(data.getDAYS_OVERDUE()));
    }
    @Override
    public int getItemCount()
    {
        // Count comes straight from the constructor's list, so it reflects that list's current
        // size on each layout.
        return m_release_data.size();
    }
    /**
     * Holds one row's text views and its background layout so binding can set them directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        private TextView release_bill_no,release_days_overdue,release_date,release_due_date,release_amt,release_pending;
        private LinearLayout card_view_outstanding;
        public MyViewHolder(View view)
        {
            super(view);
            release_bill_no=(TextView)view.findViewById(R.id.release_bill_no);
            release_days_overdue=(TextView)view.findViewById(R.id.release_days_overdue);
            release_date=(TextView)view.findViewById(R.id.release_date);
            release_due_date=(TextView)view.findViewById(R.id.release_due_date);
            release_amt=(TextView)view.findViewById(R.id.release_amt);
            release_pending=(TextView)view.findViewById(R.id.release_pending);
            card_view_outstanding=(LinearLayout)view.findViewById(R.id.card_view_outstanding);
        }
    }
}
