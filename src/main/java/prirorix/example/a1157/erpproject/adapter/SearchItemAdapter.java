/*
 * Shows order items in a searchable RecyclerView where each row can adjust a quantity and hand its
 * barcode to OrderFormActivity. Two lists drive it. mdataset is a copy of the constructor's list
 * taken once, and searches run against it. data is what rows are bound and counted from, and
 * ValueFilter replaces it with the matches on the UI thread before calling notifyDataSetChanged.
 * Quantity edits live in each view holder's qty_increment and are shown in the pack quantity text,
 * not written back to the item.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.OrderFormActivity;
import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.OrderItemListElement;

import java.util.ArrayList;
import java.util.List;

public class SearchItemAdapter extends RecyclerView.Adapter<SearchItemAdapter.MyViewHolder> implements Filterable
{

    /**
     * Created lazily by getFilter and reused, so every search goes through the same filter
     * instance.
     */
    ValueFilter valueFilter;
    Context ctx;
    /**
     * The list rows are bound from. It starts as the constructor's list, and publishResults
     * replaces it with each non-empty filter result.
     */
    List<OrderItemListElement> data;
    /**
     * Item most recently bound; each onBindViewHolder call overwrites it.
     */
    OrderItemListElement items;
    List<OrderItemListElement> mdataset;
    List<OrderItemListElement> filterList;
    private adptr_order_item_list itemList;
    List< OrderItemListElement> m_order_list= new ArrayList<>();
    List< OrderItemListElement> m_order_list_filter= new ArrayList<>();
    private double count = 0.0;
    private RecyclerView recyclerView;


    public SearchItemAdapter(Context ctx, List<OrderItemListElement> data)
    {
        this.ctx=ctx;
        this.data=data;
        // A separate copy, so searches always start from the full set. Later additions to or
        // removals from the constructor's list are not seen here.
        mdataset=new ArrayList<>(data);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with attachToRoot false; RecyclerView attaches the row and parent supplies its
        // layout parameters.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_list,parent,false);
        return new MyViewHolder(view);
    }

    @Override public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {


        // Reads from data, so after a search position indexes into the filtered list, not the
        // original one.
        items=data.get(position);
        myViewHolder.barcode_text_view_value_id.setText(items.getMAT_CODE());
        myViewHolder.description_text_view_value_id.setText(items.getDESCRIPTION());
        myViewHolder.oum_text_view_value_id.setText(items.getPACK_UOM());
        myViewHolder.pack_qty_text_view_value_id.setText(String.valueOf(items.getPACK_QTY()));
        myViewHolder.pack_size_text_view_value_id.setText(String.valueOf(items.getPACKSIZE()));
        myViewHolder.price_text_view_value_id.setText(items.getPRICE());
        // Stock is wrapped in parentheses, so a stock of 12 shows as (12).
        myViewHolder.stock_product.setText("("+items.getSTOCK()+")");
        // Each row's quantity buttons work from its own holder's count, seeded with the row's pack
        // quantity.
        myViewHolder.qty_increment = items.getPACK_QTY();

        // Even positions use the description colour and odd ones lighter_gray, and both branches
        // set a colour, so recycled rows are always recoloured.
        if (position %2 ==0)
        {
            myViewHolder.card_view_search.setBackgroundColor(ContextCompat.getColor(ctx, R.color.description));
        }

        else
        {
            myViewHolder.card_view_search.setBackgroundColor(ContextCompat.getColor(ctx, R.color.lighter_gray));
        }
        // click listeners on the plus and minus quantity buttons
        myViewHolder.button_plus_id.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // Each press adds 1 to this row's count and shows it; as a double, 2.0 becomes 3.0
                // and the text reads 3.0.
                myViewHolder.qty_increment++;
                myViewHolder.pack_qty_text_view_value_id.setText(String.valueOf(myViewHolder.qty_increment));
            }
        });
        // Both listeners are set anew on each bind, replacing those from the row's previous item,
        // because a view keeps a single click listener.
        myViewHolder.button_minus_id.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The minimum is 1: at a count of 1.0 or below, minus shows an alert and leaves
                // the count as is, while at 3.0 it drops to 2.0.
                if (myViewHolder.qty_increment <= 1)
                    Common.f_alert_ok(ctx, "", "Atleast 1 Quantity require");
                else {
                    myViewHolder.qty_increment--;
                    myViewHolder.pack_qty_text_view_value_id.setText(String.valueOf(myViewHolder.qty_increment));

                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        Log.e("getItemCount()","getItemCount()");

        // The row count follows data, the list the rows are bound from: the whole list until a
        // search has matched.
        return data.size();
    }


    @Override
    public Filter getFilter()
    {
        // Built once on first request; later calls return the same filter.
        if(valueFilter==null)
        {
            valueFilter=new ValueFilter();
        }
        return valueFilter;
    }

    /**
     * The holder also acts as the row's click listener, set in its constructor, so tapping the row
     * outside the plus and minus buttons runs onClick below.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener
    {
        private ImageView imageView,order_edit_id,order_show_id;
        private TextView barcode_text_view_value_id,description_text_view_value_id,qty_text_view_value_id,pcs_text_view_value_id,oum_text_view_value_id,pack_qty_text_view_value_id,pack_size_text_view_value_id,price_text_view_value_id,value_text_view_value_id,stock_product;
        private Button button_plus_id,button_minus_id;
        private LinearLayout adptr_order_item_list_layout_id;
        private LinearLayout card_view_search;
        /**
         * Per-row quantity driven by the plus and minus buttons; every bind resets it from the
         * item's pack quantity.
         */
        private double qty_increment = 0.0;
        public MyViewHolder(View view)
        {
            super(view);

            barcode_text_view_value_id=(TextView)view.findViewById(R.id.barcode_text_view_value_id);
            description_text_view_value_id=(TextView)view.findViewById(R.id.description_text_view_value_id);
            qty_text_view_value_id=(TextView)view.findViewById(R.id.qty_text_view_value_id);
            oum_text_view_value_id=(TextView)view.findViewById(R.id.oum_text_view_value_id);
            pack_qty_text_view_value_id=(TextView)view.findViewById(R.id.pack_qty_text_view_value_id);
            pack_size_text_view_value_id=(TextView)view.findViewById(R.id.pack_size_text_view_value_id);
            price_text_view_value_id=(TextView)view.findViewById(R.id.price_text_view_value_id);
            value_text_view_value_id=(TextView)view.findViewById(R.id.value_text_view_value_id);
            stock_product=(TextView)view.findViewById(R.id.stock_product);
            button_plus_id=(Button)view.findViewById(R.id.button_plus_id);
            button_minus_id=(Button)view.findViewById(R.id.button_minus_id);
            adptr_order_item_list_layout_id=(LinearLayout)view.findViewById(R.id.adptr_order_item_list_layout_id);
            card_view_search=(LinearLayout)view.findViewById(R.id.card_view_search);
            view.setOnClickListener(this);


        }

        @Override
        public void onClick(View view)
        {
            // The barcode is read from the row's displayed text, not from the list, so it matches
            // what the tapped row currently shows.
            final String barcode = ((TextView)view.findViewById(R.id.barcode_text_view_value_id)).getText().toString();

            // When the context is not an OrderFormActivity, the tap does nothing.
            if (ctx instanceof OrderFormActivity) {
                ((OrderFormActivity)ctx).addItemFromSearchView(barcode);
            }
        }
    }




    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread, so the
     * list the adapter binds from changes on the UI thread.
     */
    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // A null or empty query returns the full copy, bringing every item back.
            if(TextUtils.isEmpty(constraint)){

                results.count = mdataset.size();
                results.values = mdataset;                          //set original list to filter list

            } else{
                // Locals: the worker thread writes nothing the UI thread reads; publishResults hands
                // the result over.
                List<OrderItemListElement> filterList = new ArrayList<>();

                List<OrderItemListElement> data = mdataset;         //search the original list
                for (int i = 0; i < data.size(); i++) {

                    // Case-insensitive substring match on the description: the query "sug" matches
                    // "Brown Sugar 1kg" because both sides are uppercased, to "SUG" and "BROWN
                    // SUGAR 1KG".
                    if (data.get(i).getDESCRIPTION().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        filterList.add(data.get(i));
                    }
                }

                results.count = filterList.size();
                results.values = filterList;                        //set filter list as the result
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // With zero matches, data is left unchanged, so the rows from the previous search or
            // the full list stay on screen.
            if(results.count!=0){

                // Both branches of performFiltering put a List<OrderItemListElement> in values, so
                // this cast holds.
                data=(List<OrderItemListElement>) results.values;
                notifyDataSetChanged();

            }
        }
    }
}
