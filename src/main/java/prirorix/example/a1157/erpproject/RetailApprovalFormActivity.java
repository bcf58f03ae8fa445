/*
 * Lists the draft orders kept in the local SQLite database for the logged-in user and for the
 * company code passed in the comp_code extra, showing either the list or a no-data layout. Leaving
 * the screen takes two back presses within two seconds.
 */
package prirorix.example.a1157.erpproject;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.Helper.SQLiteHandler;
import prirorix.example.a1157.erpproject.adapter.adptr_retail_approval_item_list;
import prirorix.example.a1157.erpproject.model.RetailApprovalListElement;

import java.util.ArrayList;
import java.util.List;

public class RetailApprovalFormActivity extends AppCompatActivity {

    private adptr_retail_approval_item_list retailApprovaltemList;
    private RetailApprovalListElement retailApprovalListElement;
    RecyclerView recyclerView;
    int id;
    private static List<RetailApprovalListElement> data;
    private SQLiteHandler db;
    private LinearLayout no_data_li, data_available_li;
    private String customer_name_id, customer_name_value_id;
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retail_approval_form);
        db = new SQLiteHandler(this);
        data_available_li = (LinearLayout) findViewById(R.id.data_available_li);
        no_data_li = (LinearLayout) findViewById(R.id.no_data_li);
        getSupportActionBar().setTitle(R.string.draft_order);

        recyclerView = (RecyclerView) findViewById(R.id.retail_approval_item_list);
        data = new ArrayList<>();
        String comp_code=getIntent().getStringExtra("comp_code");
        // The drafts are queried twice, once here to pick the layout and once below to fill the
        // adapter. Only one of the two layouts is made visible, so the other keeps the visibility
        // set in the layout file.
        if (db.getAllDraftOrder("","", Common.GetFromPrefs(this, "user_Id"),comp_code).isEmpty()) {
            no_data_li.setVisibility(View.VISIBLE);
        } else {
            data_available_li.setVisibility(View.VISIBLE);
        }
        retailApprovaltemList = new adptr_retail_approval_item_list(this, db.getAllDraftOrder("","", Common.GetFromPrefs(this, "user_Id"), comp_code));
        recyclerView.setHasFixedSize(true);

        GridLayoutManager gd1 = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gd1);
        recyclerView.setAdapter(retailApprovaltemList);
    }

    @Override
    public void onBackPressed() {
        // The first press only sets the flag and shows a toast. A second press within 2000 ms
        // finishes the activity; otherwise the posted runnable clears the flag and a later single
        // press starts over.
        if (doubleBackToExitPressedOnce) {
            finish();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
