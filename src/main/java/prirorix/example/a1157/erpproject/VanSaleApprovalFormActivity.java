/*
 * Shows a single-column list of approval rows read from the bundled asset retailapprovedata.json.
 * Each element of its "data" array supplies an id, a Customer_Name and a Value for one
 * VanSaleActivityElement. The adapter is given the list before loading, and rows are added to that
 * same list with a notify after each.
 */
package prirorix.example.a1157.erpproject;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.adapter.adptr_van_sale_approval_item_list;
import prirorix.example.a1157.erpproject.model.VanSaleActivityElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This shows approval rows from a list that is shared by the static field. onCreate replaces the
 * list and fills it from the asset.
 */
public class VanSaleApprovalFormActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    adptr_van_sale_approval_item_list vansaleApprovaltemList;
    private static List<VanSaleActivityElement> data;
    int id;
    String customer_name_id,customer_name_value_id;
    VanSaleActivityElement vanSaleActivityElement;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_van_sale_approval_form);

        recyclerView = (RecyclerView) findViewById(R.id.retail_approval_item_list);
        data= new ArrayList<>();
        vansaleApprovaltemList =  new adptr_van_sale_approval_item_list(this,data);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(VanSaleApprovalFormActivity.this,1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(vansaleApprovaltemList);
        // Loading runs after the adapter is attached, which is why each add is followed by a
        // notify.
        showOrderListitemsFromJson();
    }

    private void showOrderListitemsFromJson() {
        try {

            String json = Common.loadJSONFromAsset(this,"retailapprovedata.json");
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for(int i = 0 ; i<jsonArray.length();i++){
                JSONObject jsnobject = jsonArray.getJSONObject(i);
                // getInt and getString throw on a missing key or a wrong type, which stops the
                // loop; rows added before that stay shown.
                id = jsnobject.getInt("id");
                customer_name_id = jsnobject.getString("Customer_Name");
                customer_name_value_id = jsnobject.getString("Value");
                vanSaleActivityElement = new VanSaleActivityElement(id,customer_name_id,customer_name_value_id);

                data.add(vanSaleActivityElement);
                vansaleApprovaltemList.notifyDataSetChanged();
            }


        } catch (JSONException e) {  e.printStackTrace();}
    }



    /**
     * Converts dp to pixels using the display density; for example, 8 dp at density 2.0 gives 16
     * px.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }
}
