/*
 * Shows a list of M_mis_sales_report rows in a RecyclerView, one card per row built from the
 * adptr_mis_sales_report layout. RecyclerView calls onCreateViewHolder to inflate a card, and
 * MyViewholder looks up its TextViews and LinearLayout wrappers once. onBindViewHolder then fills
 * the card for a position: it sets an alternating background, makes the row bold or normal by its
 * flag through blod_My_text, hides each empty text field's wrapper, and writes the four period
 * values. The context and list passed to the constructor are the only state, and every bind reads
 * them.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.M_mis_sales_report;

import java.util.List;

/**
 * Typed on the inner MyViewholder, so RecyclerView passes that holder straight into
 * onBindViewHolder without a cast.
 */
public class adptr_mis_sales_report extends RecyclerView.Adapter<adptr_mis_sales_report.MyViewholder>
{
    /**
     * Used only to resolve the two background colours in onBindViewHolder.
     */
    Context ctx;
    /**
     * Held by reference and read on every call, so getItemCount and each bind see the caller's
     * current list; after changing it the caller must call one of the adapter's notify methods for
     * rows to redraw.
     */
    List<M_mis_sales_report> data;

    public adptr_mis_sales_report(Context ctx, List<M_mis_sales_report> data)
    {
        this.ctx = ctx;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the card itself; the parent is still
        // passed so the layout root's params are applied. viewType is ignored, so every row uses
        // this one layout.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adptr_mis_sales_report,parent,false);
        return new MyViewholder(view);
    }

    /**
     * Even positions (0, 2, 4...) get the description colour and odd ones lighter_gray. Only a
     * flag of exactly 1 makes the row bold; any other value sets every field back to normal.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewholder viewholder, int position)
    {
        // alternate row background colours
        if(position%2==0){viewholder.li_cardview.setBackgroundColor(ContextCompat.getColor(ctx, R.color.description));}else{viewholder.li_cardview.setBackgroundColor(ContextCompat.getColor(ctx, R.color.lighter_gray));}
        // flagged rows are shown in bold; the others are set back to normal, as a reused row may have been bold
        if(data.get(position).getFlg()==1){blod_My_text(viewholder,position);}
        else{for(TextView text:new TextView[]{viewholder.mis_sales_Company,viewholder.mis_sales_Channel,viewholder.mis_sales_REGION,viewholder.mis_sales_PRODUCT,viewholder.mis_sales_Division,viewholder.mis_sales_CustomerType,viewholder.mis_sales_SUPPLIER,
                viewholder.mis_sales_Branch,viewholder.mis_sales_AREA,viewholder.mis_sales_CUSTOMER,viewholder.mis_sales_TYPE,viewholder.mis_sales_CATEGORY,viewholder.mis_sales_SUBCATEGORY,
                viewholder.mis_sales_VENDOR,viewholder.mis_sales_CURRMNTH,viewholder.mis_sales_PREVMNTH,viewholder.mis_sales_CURRYEAR,viewholder.mis_sales_PREVYEAR}){text.setTypeface(Typeface.create(text.getTypeface(),Typeface.NORMAL),Typeface.NORMAL);}}

            // Each text field is filled and shown only when its value is not empty; an empty string
            // hides that field's whole LinearLayout wrapper instead of showing a blank line. equals is
            // called on every getter's result, so a null value throws a NullPointerException here.
            if(!data.get(position).getCompany().equals("")){viewholder.li_mis_sales_company.setVisibility(View.VISIBLE);viewholder.mis_sales_Company.setText(data.get(position).getCompany());}else{viewholder.li_mis_sales_company.setVisibility(View.GONE);}
            if(!data.get(position).getChannel().equals("")){viewholder.li_mis_sales_Channel.setVisibility(View.VISIBLE);viewholder.mis_sales_Channel.setText(data.get(position).getChannel());}else{viewholder.li_mis_sales_Channel.setVisibility(View.GONE);}
            if(!data.get(position).getREGION().equals("")){viewholder.li_mis_sales_REGION.setVisibility(View.VISIBLE);viewholder.mis_sales_REGION.setText(data.get(position).getREGION());}else{viewholder.li_mis_sales_REGION.setVisibility(View.GONE);}
            if(!data.get(position).getPRODUCT().equals("")){viewholder.li_mis_sales_PRODUCT.setVisibility(View.VISIBLE);viewholder.mis_sales_PRODUCT.setText(data.get(position).getPRODUCT());}else{viewholder.li_mis_sales_PRODUCT.setVisibility(View.GONE);}
            if(!data.get(position).getDivision().equals("")){viewholder.li_mis_sales_Division.setVisibility(View.VISIBLE);viewholder.mis_sales_Division.setText(data.get(position).getDivision());}else{viewholder.li_mis_sales_Division.setVisibility(View.GONE);}
            if(!data.get(position).getCustomerType().equals("")){viewholder.li_mis_sales_CustomerType.setVisibility(View.VISIBLE);viewholder.mis_sales_CustomerType.setText(data.get(position).getCustomerType());}else{viewholder.li_mis_sales_CustomerType.setVisibility(View.GONE);}
            if(!data.get(position).getSUPPLIER().equals("")){viewholder.li_mis_sales_SUPPLIER.setVisibility(View.VISIBLE);viewholder.mis_sales_SUPPLIER.setText(data.get(position).getSUPPLIER());}else{viewholder.li_mis_sales_SUPPLIER.setVisibility(View.GONE);}
            // Because a wrapper is set VISIBLE again whenever its value is present, a recycled
            // card that hid a field for an earlier row shows it again for this one.
            if(!data.get(position).getBranch().equals("")){viewholder.li_mis_sales_Branch.setVisibility(View.VISIBLE);viewholder.mis_sales_Branch.setText(data.get(position).getBranch());}else{viewholder.li_mis_sales_Branch.setVisibility(View.GONE);}
            if(!data.get(position).getAREA().equals("")){viewholder.li_mis_sales_AREA.setVisibility(View.VISIBLE);viewholder.mis_sales_AREA.setText(data.get(position).getAREA());}else{viewholder.li_mis_sales_AREA.setVisibility(View.GONE);}
            if(!data.get(position).getCUSTOMER().equals("")){viewholder.li_mis_sales_CUSTOMER.setVisibility(View.VISIBLE);viewholder.mis_sales_CUSTOMER.setText(data.get(position).getCUSTOMER());}else{viewholder.li_mis_sales_CUSTOMER.setVisibility(View.GONE);}
            if(!data.get(position).getTYPE().equals("")){viewholder.li_mis_sales_TYPE.setVisibility(View.VISIBLE);viewholder.mis_sales_TYPE.setText(data.get(position).getTYPE());}else{viewholder.li_mis_sales_TYPE.setVisibility(View.GONE);}
            if(!data.get(position).getCATEGORY().equals("")){viewholder.li_mis_sales_CATEGORY.setVisibility(View.VISIBLE);viewholder.mis_sales_CATEGORY.setText(data.get(position).getCATEGORY());}else{viewholder.li_mis_sales_CATEGORY.setVisibility(View.GONE);}
            if(!data.get(position).getSUBCATEGORY().equals("")){viewholder.li_mis_sales_SUBCATEGORY.setVisibility(View.VISIBLE);viewholder.mis_sales_SUBCATEGORY.setText(data.get(position).getSUBCATEGORY());}else{viewholder.li_mis_sales_SUBCATEGORY.setVisibility(View.GONE);}
            if(!data.get(position).getVENDOR().equals("")){viewholder.li_mis_sales_VENDOR.setVisibility(View.VISIBLE);viewholder.mis_sales_VENDOR.setText(data.get(position).getVENDOR());}else{viewholder.li_mis_sales_VENDOR.setVisibility(View.GONE);}
            // The four period values have no empty check: String.valueOf turns whatever each
            // getter returns into text. This adapter never changes the visibility of their four
            // wrappers, so those stay as the layout declares them.
            viewholder.mis_sales_PREVMNTH.setText(String.valueOf(data.get(position).getPREVMNTH()));
            viewholder.mis_sales_CURRMNTH.setText(String.valueOf(data.get(position).getCURRMNTH()));
            viewholder.mis_sales_PREVYEAR.setText(String.valueOf(data.get(position).getPREVYEAR()));
            viewholder.mis_sales_CURRYEAR.setText(String.valueOf(data.get(position).getCURRYEAR()));
    }
    /**
     * Called only for rows whose flag is 1. It bolds a text field only when its value is
     * non-empty, the same test onBindViewHolder uses to show it, and always bolds the four period
     * values. The style is built from the TextView's current typeface, so a field that is already
     * bold stays bold. A skipped empty field keeps the style from its last bind, but that field's
     * wrapper is hidden for this row.
     */
    private void blod_My_text(MyViewholder viewholder,int position)
    {
        if(!data.get(position).getCompany().equals("")){viewholder.mis_sales_Company.setTypeface(viewholder.mis_sales_Company.getTypeface(), Typeface.BOLD);}
        if(!data.get(position).getChannel().equals("")){viewholder.mis_sales_Channel.setTypeface(viewholder.mis_sales_Channel.getTypeface(), Typeface.BOLD);}
        if(!data.get(position).getREGION().equals("")){viewholder.mis_sales_REGION.setTypeface(viewholder.mis_sales_REGION.getTypeface(), Typeface.BOLD);}
        if(!data.get(position).getPRODUCT().equals("")){viewholder.mis_sales_PRODUCT.setTypeface(viewholder.mis_sales_PRODUCT.getTypeface(), Typeface.BOLD);}
        if(!data.get(position).getDivision().equals("")){viewholder.mis_sales_Division.setTypeface(viewholder.mis_sales_Division.getTypeface(), Typeface.BOLD);}
        if(!data.get(position).getCustomerType().equals("")){viewholder.mis_sales_CustomerType.setTypeface(viewholder.mis_sales_CustomerType.getTypeface(), Typeface.BOLD);}
        if(!data.get(position).getSUPPLIER().equals("")){viewholder.mis_sales_SUPPLIER.setTypeface(viewholder.mis_sales_SUPPLIER.getTypeface(), Typeface.BOLD);}
        if(!data.get(position).getBranch().equals("")){viewholder.mis_sales_Branch.setTypeface(viewholder.mis_sales_Branch.getTypeface(), Typeface.BOLD);}
        if(!data.get(position).getAREA().equals("")){viewholder.mis_sales_AREA.setTypeface(viewholder.mis_sales_AREA.getTypeface(), Typeface.BOLD);}
        if(!data.get(position).getCUSTOMER().equals("")){viewholder.mis_sales_CUSTOMER.setTypeface(viewholder.mis_sales_CUSTOMER.getTypeface(), Typeface.BOLD);}
        if(!data.get(position).getTYPE().equals("")){viewholder.mis_sales_TYPE.setTypeface(viewholder.mis_sales_TYPE.getTypeface(), Typeface.BOLD);}
        if(!data.get(position).getCATEGORY().equals("")){viewholder.mis_sales_CATEGORY.setTypeface(viewholder.mis_sales_CATEGORY.getTypeface(), Typeface.BOLD);}
        if(!data.get(position).getSUBCATEGORY().equals("")){viewholder.mis_sales_SUBCATEGORY.setTypeface(viewholder.mis_sales_SUBCATEGORY.getTypeface(), Typeface.BOLD);}
        if(!data.get(position).getVENDOR().equals("")){viewholder.mis_sales_VENDOR.setTypeface(viewholder.mis_sales_VENDOR.getTypeface(), Typeface.BOLD);}
        // The period fields are bolded without a check because they are always filled and shown.
        viewholder.mis_sales_PREVMNTH.setTypeface(viewholder.mis_sales_PREVMNTH.getTypeface(), Typeface.BOLD);
        viewholder.mis_sales_CURRMNTH.setTypeface(viewholder.mis_sales_CURRMNTH.getTypeface(), Typeface.BOLD);
        viewholder.mis_sales_PREVYEAR.setTypeface(viewholder.mis_sales_PREVYEAR.getTypeface(), Typeface.BOLD);
        viewholder.mis_sales_CURRYEAR.setTypeface(viewholder.mis_sales_CURRYEAR.getTypeface(), Typeface.BOLD);
    }

    @Override
    public int getItemCount()
    {
        // The count comes straight from the list size, so an empty list shows no rows and a null
        // list throws a NullPointerException here.
        return data.size();
    }

    /**
     * Keeps the lookups of one inflated card so binds don't search the view tree again.
     * RecyclerView reuses a holder for many positions, which is why each bind sets visibility,
     * typeface and background again rather than relying on what the card held before.
     */
    public class MyViewholder extends RecyclerView.ViewHolder
    {
        /**
         * Eighteen TextViews: fourteen text fields that are shown only when non-empty, plus the
         * four period values that are always written.
         */
        TextView mis_sales_Company,mis_sales_Channel,mis_sales_REGION,mis_sales_PRODUCT,mis_sales_Division,mis_sales_CustomerType,mis_sales_SUPPLIER,
                 mis_sales_Branch,mis_sales_AREA,mis_sales_CUSTOMER,mis_sales_TYPE,mis_sales_CATEGORY,mis_sales_SUBCATEGORY,
                 mis_sales_VENDOR,mis_sales_CURRMNTH,mis_sales_PREVMNTH,mis_sales_CURRYEAR,mis_sales_PREVYEAR;
        /**
         * li_cardview is the card root that gets the row colour. The other eighteen each wrap one
         * TextView; the adapter hides or shows only the fourteen text wrappers.
         */
        LinearLayout li_cardview,li_mis_sales_company,li_mis_sales_Channel,li_mis_sales_REGION,li_mis_sales_PRODUCT,li_mis_sales_Division,li_mis_sales_CustomerType,
                     li_mis_sales_SUPPLIER,li_mis_sales_Branch,li_mis_sales_AREA,li_mis_sales_CUSTOMER,li_mis_sales_TYPE,li_mis_sales_CATEGORY,li_mis_sales_SUBCATEGORY,
                     li_mis_sales_VENDOR,li_mis_sales_CURRMNTH,li_mis_sales_PREVMNTH,li_mis_sales_CURRYEAR,li_mis_sales_PREVYEAR;


        public MyViewholder(View view)
        {
            super(view);
            // Each id must exist in the inflated layout with a matching view type. The generic
            // findViewById result is cast on assignment, so an id that points to another view type
            // throws ClassCastException here. An id that is absent leaves the field null, and the
            // bind that uses it then fails.
            mis_sales_Company=view.findViewById(R.id.mis_sales_Company);
            mis_sales_Channel=view.findViewById(R.id.mis_sales_Channel);
            mis_sales_REGION=view.findViewById(R.id.mis_sales_REGION);
            mis_sales_PRODUCT=view.findViewById(R.id.mis_sales_PRODUCT);
            mis_sales_Division=view.findViewById(R.id.mis_sales_Division);
            mis_sales_CustomerType=view.findViewById(R.id.mis_sales_CustomerType);
            mis_sales_SUPPLIER=view.findViewById(R.id.mis_sales_SUPPLIER);
            mis_sales_Branch=view.findViewById(R.id.mis_sales_Branch);
            mis_sales_AREA=view.findViewById(R.id.mis_sales_AREA);
            mis_sales_CUSTOMER=view.findViewById(R.id.mis_sales_CUSTOMER);
            mis_sales_TYPE=view.findViewById(R.id.mis_sales_TYPE);
            mis_sales_CATEGORY=view.findViewById(R.id.mis_sales_CATEGORY);
            mis_sales_SUBCATEGORY=view.findViewById(R.id.mis_sales_SUBCATEGORY);
            mis_sales_VENDOR=view.findViewById(R.id.mis_sales_VENDOR);
            mis_sales_CURRMNTH=view.findViewById(R.id.mis_sales_CURRMNTH);
            mis_sales_PREVMNTH=view.findViewById(R.id.mis_sales_PREVMNTH);
            mis_sales_CURRYEAR=view.findViewById(R.id.mis_sales_CURRYEAR);
            mis_sales_PREVYEAR=view.findViewById(R.id.mis_sales_PREVYEAR);
            // The view with id card_view is read into a LinearLayout field, so in the layout it
            // must be a LinearLayout.
            li_cardview=view.findViewById(R.id.card_view);
            li_mis_sales_company=view.findViewById(R.id.li_mis_sales_company);
            li_mis_sales_Channel=view.findViewById(R.id.li_mis_sales_Channel);
            li_mis_sales_REGION=view.findViewById(R.id.li_mis_sales_REGION);
            li_mis_sales_PRODUCT=view.findViewById(R.id.li_mis_sales_PRODUCT);
            li_mis_sales_Division=view.findViewById(R.id.li_mis_sales_Division);
            li_mis_sales_CustomerType=view.findViewById(R.id.li_mis_sales_CustomerType);
            li_mis_sales_SUPPLIER=view.findViewById(R.id.li_mis_sales_SUPPLIER);
            li_mis_sales_Branch=view.findViewById(R.id.li_mis_sales_Branch);
            li_mis_sales_AREA=view.findViewById(R.id.li_mis_sales_AREA);
            li_mis_sales_CUSTOMER=view.findViewById(R.id.li_mis_sales_CUSTOMER);
            li_mis_sales_TYPE= view.findViewById(R.id.li_mis_sales_TYPE);
            li_mis_sales_CATEGORY=view.findViewById(R.id.li_mis_sales_CATEGORY);
            li_mis_sales_SUBCATEGORY=view.findViewById(R.id.li_mis_sales_SUBCATEGORY);
            li_mis_sales_VENDOR=view.findViewById(R.id.li_mis_sales_VENDOR);
            li_mis_sales_CURRMNTH=view.findViewById(R.id.li_mis_sales_CURRMNTH);
            li_mis_sales_PREVMNTH=view.findViewById(R.id.li_mis_sales_PREVMNTH);
            li_mis_sales_CURRYEAR=view.findViewById(R.id.li_mis_sales_CURRYEAR);
            li_mis_sales_PREVYEAR=view.findViewById(R.id.li_mis_sales_PREVYEAR);

        }
    }
}
