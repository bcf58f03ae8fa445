/*
 * Lists editable collection entries. Each row shows the document number, customer description and
 * received amount, and its edit button opens CollectionFormAcivity with that entry's document
 * number, sold-to party code and description as extras. Rows alternate background by position. On
 * a tap, the entry is fetched by its current adapter position, so the extras match the row shown
 * even if the list shifted after binding.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.CollectionFormAcivity;
import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.model.M_collection_edit;

import java.util.List;

public class adpt_edit_collection extends RecyclerView.Adapter<adpt_edit_collection.MyViewholder> {

    /**
     * Entries indexed by position; the caller's list reference is used, not a copy.
     */
    private List<M_collection_edit> data_sales;
   private Context ctx;

    /**
     * The activity is started from this context with no intent flags. Started from a non-Activity
     * context, that launch would need FLAG_ACTIVITY_NEW_TASK.
     */
    public adpt_edit_collection(Context ctx, List<M_collection_edit> data_sales) {

    this.ctx=ctx;
        this.data_sales=data_sales;

    }

    @NonNull
    @Override
    public MyViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adpt_edit_collection_form, parent, false);
        MyViewholder myViewholder=new MyViewholder(view);
        return myViewholder;

    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewholder myViewholder, final int i) {


        // Even rows get description and odd rows lighter_gray; both branches run so recycled
        // holders are repainted.
        if(i%2==0)
            myViewholder.card_view_edit.setBackgroundColor(ContextCompat.getColor(ctx, R.color.description));
        else
            myViewholder.card_view_edit.setBackgroundColor(ContextCompat.getColor(ctx, R.color.lighter_gray));


        myViewholder.txt_doc_no.setText(data_sales.get(i).getDoc_No());
        myViewholder.txt_customer.setText(data_sales.get(i).getDescription());
        // The received amount is shown exactly as the getter returns it, without formatting.
        myViewholder.txt_received_amt.setText(data_sales.get(i).getReceived_amt());


        // A new listener is attached on each bind, replacing the one a recycled holder carried.
        myViewholder.edit_single_item_button_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(ctx, CollectionFormAcivity.class);
                // The extra keys "Doc_No", "customer_code" and "customer_name" are what the
                // receiving activity must read. Renaming one here changes what it finds. The
                // customer code comes from the sold-to party and the name from the description.
                intent.putExtra("Doc_No",data_sales.get(myViewholder.getAdapterPosition()).getDoc_No());
               intent.putExtra("customer_code",data_sales.get(myViewholder.getAdapterPosition()).getSold_to_party());
               intent.putExtra("customer_name",data_sales.get(myViewholder.getAdapterPosition()).getDescription());
               ctx.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data_sales.size();
    }


    /**
     * Caches the three text views, the edit button and the row container once per inflated layout.
     */
    public class MyViewholder extends RecyclerView.ViewHolder {

        TextView txt_doc_no, txt_customer,txt_received_amt;
        Button edit_single_item_button_id;

        LinearLayout card_view_edit;

        public MyViewholder(View itemView) {
            super(itemView);


            txt_doc_no =  itemView.findViewById(R.id.txt_doc_no);
            txt_customer =  itemView.findViewById(R.id.txt_customer);
            txt_received_amt =  itemView.findViewById(R.id.txt_received_amt);
            edit_single_item_button_id = itemView.findViewById(R.id.edit_single_item_button_id);
            card_view_edit =  itemView.findViewById(R.id.card_view_edit);

        }
    }
}
