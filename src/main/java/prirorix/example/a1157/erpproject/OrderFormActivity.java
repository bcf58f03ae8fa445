/*
 * Builds a sales order on one screen: the user picks a customer and ship-to party, adds products
 * by barcode scan or text search, and either stores the lines through SQLiteHandler or posts them
 * to the server with MakePostRequest. Two modes share the activity. With no "column_name" extra it
 * starts a new order held in m_order_list_filter; with that extra it reopens stored rows held in
 * m_order_list_filter_after_data. show_product_details must run before any add, because the add
 * paths look up m_order_list by position in the "product_list_filter" preference that it writes.
 * Shared preferences and static fields on Common carry catalogue data and the chosen parties
 * between methods, and the server's reply comes back through onSuccess_json_object.
 */
package prirorix.example.a1157.erpproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import prirorix.example.a1157.erpproject.App.AppConfig;
import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.App.MakePostRequest;
import prirorix.example.a1157.erpproject.App.RecyclerItemTouchHelper;
import prirorix.example.a1157.erpproject.Fragments.OrderHistoryFragment;
import prirorix.example.a1157.erpproject.Helper.SQLiteHandler;
import prirorix.example.a1157.erpproject.adapter.CustomerAdapter;
import prirorix.example.a1157.erpproject.adapter.SearchItemAdapter;
import prirorix.example.a1157.erpproject.adapter.ShipToAdapter;
import prirorix.example.a1157.erpproject.adapter.adptr_order_item_list;
import prirorix.example.a1157.erpproject.model.M_CustomerDetails;
import prirorix.example.a1157.erpproject.model.M_shiptoparty;
import prirorix.example.a1157.erpproject.model.OrderItemListElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RecyclerItemTouchHelperListener so that swiped rows reach onSwiped. Implements
 * MakePostRequest.OnResponseSuccess so that the order post's replies reach onSuccess_json_object
 * and onError_json_object.
 */
public class OrderFormActivity extends AppCompatActivity implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener, MakePostRequest.OnResponseSuccess {
    /**
     * Distribution channel code used to filter products and sent as Channel_Code. It is set from
     * the selected customer, or from db.dist_channel(columnName) when stored rows are reopened.
     */
    private String DIST_CHANNEL;
    /**
     * Request code passed to startActivityForResult for the scanner; onActivityResult ignores
     * results that carry any other code.
     */
    private static final int SCAN_REQUEST = 10;
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * itemList shows m_order_list_filter for a new order, and itemList_after_draft shows
     * m_order_list_filter_after_data for reopened rows. Each adapter is rebuilt whenever a product
     * is added.
     */
    private adptr_order_item_list itemList,itemList_after_draft;
    private static List<OrderItemListElement> data;
    private TextView total_value_id,view_order_txt_id;
    private SQLiteHandler db;
    /**
     * Order_Details payloads. jsonArray_Send is filled by getProductDetailsFromList and
     * jsonArray_Send_databse by getProductDetailsFrom_database; each must be rebuilt just before
     * its send method runs, since the send reads whatever the array holds.
     */
    private JSONArray jsonArray_Send,jsonArray_Send_databse;
    ProgressDialog progress_count;
    private M_CustomerDetails selectedCustomer;
    private M_shiptoparty selectedShipTo;

    private ArrayList<String> numberlist=new ArrayList<>();
    private ImageView barcode_scanner_id;
    private ImageView ask_party_id,search_product_item;
    /**
     * columnName and shipto_draft are the customer and ship-to names from the launching intent,
     * and an empty columnName selects new-order mode throughout this class. The two
     * DATABASE_*_CODE values are looked up from those names and used in place of Common.SOLD_TO
     * and Common.SHIP_TO.
     */
    private String columnName,shipto_draft,company_code,DATABASE_SOLD_TO_CODE,DATABASE_SHIP_TO_CODE;
    private LinearLayout no_data_li,data_available_li,ask_party_linear_id;
    private Button confirm_save_button_id,draft_save_button_id;

    private Gson mGson;
    private GsonBuilder builder;
    private  String TAG="OrderFormActivity";
    /**
     * m_order_list holds the products of the current company and channel, in the same order as the
     * MAT_CODE rows saved under "product_list_filter", so index j in one matches index j in the
     * other. The two filter lists hold each mode's order lines, newest first.
     */
    private List<OrderItemListElement>  m_order_list,m_order_list_filter=new ArrayList<>(),m_order_list_filter_after_data=new ArrayList<>();
    private OrderItemListElement listElement,orderItemListElement;
    private ArrayList<M_CustomerDetails> m_customerDetails;
    private ArrayList<M_shiptoparty> m_shiptoparty=new ArrayList<>();

    private SearchView searchView;
    private SearchItemAdapter  searchItemAdapter;

    private RecyclerView rec_search_list;
    private ImageView search_close,new_product_add_id,info_img;

    private Spinner spr_customer_list,spr_ship_to_list ;
    private BigDecimal mutipleTotalValue = new BigDecimal(BigInteger.ZERO);


    /**
     * Reads the launch extras, binds the views and fills both spinners with placeholders. When a
     * customer name was passed, it replaces the placeholders with single entries for that customer
     * and ship-to and loads the stored rows. The swipe helper and all click and selection
     * listeners are attached last, after the adapters exist.
     */
    @Override
    /**This method is called when the activity is first created.*/
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_form);
        getSupportActionBar().setTitle(R.string.order_process);

        db = new SQLiteHandler(OrderFormActivity.this);
        builder = new GsonBuilder();
        mGson = builder.create();
        listElement = new OrderItemListElement();

        /**getting pass parameters*/
        if (getIntent().hasExtra("column_name")) {
            Bundle extras = getIntent().getExtras();
            columnName = extras.getString("column_name");
            shipto_draft = extras.getString("ship_to_name");
            company_code = extras.getString("company_code");
        } else {
            // Empty strings rather than null mark new-order mode, so the equals("") checks here
            // and in the other methods can run without a null check.
            columnName = "";
            shipto_draft = "";
            company_code = "";
        }

        /**declaring the widget */
        recyclerView = (RecyclerView)findViewById(R.id.rec_order_item_list);
        total_value_id = (TextView)findViewById(R.id.total_value_id);
        spr_customer_list = (Spinner)findViewById(R.id.spr_customer_list);
        spr_ship_to_list = (Spinner)findViewById(R.id.spr_ship_to_list);
        ask_party_linear_id = (LinearLayout)findViewById(R.id.ask_party_linear_id);
        view_order_txt_id = (TextView)findViewById(R.id.view_order_txt_id);

        search_product_item = (ImageView)findViewById(R.id.search_product_item);
        ask_party_id = (ImageView)findViewById(R.id.ask_party_id);
        barcode_scanner_id = findViewById(R.id.barcode_scanner_id);
        info_img = (ImageView)findViewById(R.id.info_img);
        confirm_save_button_id = (Button)findViewById(R.id.confirm_save_button_id);
        draft_save_button_id = (Button)findViewById(R.id.draft_save_button_id);
        no_data_li = (LinearLayout) findViewById(R.id.no_data_li);
        data_available_li = (LinearLayout) findViewById(R.id.data_available_li);
        /**Create the list of items */
        data = new ArrayList<>();

        /**define the recycler view */
        recyclerView.setHasFixedSize(true);

        rootView=findViewById(R.id.root_layout);
        /**set the layout manager to the RecyclerView*/
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        // A grid with one span lays the rows out as a single column, one order line per row.
        recyclerView.setLayoutManager(mLayoutManager);


        // An empty columnName shows the no-data panel until a product is added. Otherwise the list
        // panel appears at once, because stored rows are about to load.
        if (columnName.equals("")) {
            no_data_li.setVisibility(View.VISIBLE);
        }else {
            data_available_li.setVisibility(View.VISIBLE);
        }

        // Runs before the stored-order block, so that in that mode the placeholder adapters set
        // here are then replaced by the single-entry ones.
        show_customer_details();

        if (!columnName.equals("")) {
            try {

                // The channel is looked up by customer name, so products can be filtered later
                // even though no customer is picked in the spinner in this mode.
                DIST_CHANNEL= db.dist_channel(columnName);
                M_CustomerDetails draft_customer=new M_CustomerDetails();
                M_shiptoparty draft_ship_to=new M_shiptoparty();

                ArrayList<M_CustomerDetails>    draft_customers=new ArrayList<>();
                ArrayList<M_shiptoparty>        draft_ship_tos = new ArrayList<>();

                draft_customer.setCUSTOMERNAME(columnName);
                draft_customer.setDISTCHANNEL_CODE(DIST_CHANNEL);
                draft_ship_to.setSHIPTOPARTY_NAME(shipto_draft);

                // These Common fields are written into each row by insert_into_draft_product_list
                // when the lines are saved again from show_draft.
                Common.DATABASE_SOLD_TO=columnName;
                Common.DATABASE_SHIP_TO=shipto_draft;

                // Codes are looked up from the names. They become Sold_To and Ship_To in
                // send_product_details_after_draft, and the code is the SOLDTOPARTY match when
                // prices are applied in this mode.
                DATABASE_SOLD_TO_CODE= db.sold_code(columnName);
                DATABASE_SHIP_TO_CODE= db.ship_code(shipto_draft);

                // Stored rows load only when the "store_product_list" preference is non-empty. If
                // it is empty, the list stays empty and both spinners keep their placeholders.
                if(!Common.GetFromPrefs(OrderFormActivity.this,"store_product_list").equals("")){

                    m_order_list_filter_after_data=    db.getAllDraftOrder(columnName,shipto_draft, Common.GetFromPrefs(OrderFormActivity.this, "user_Id"),company_code);
                    itemList_after_draft = new adptr_order_item_list(OrderFormActivity.this, m_order_list_filter_after_data, "true");
                    itemList_after_draft.notifyDataSetChanged();
                    recyclerView.setAdapter(itemList_after_draft);

                    // Each spinner gets a one-entry list, so position 0 holds the real customer
                    // and ship-to rather than a placeholder.
                    draft_customers.add(draft_customer);
                    spr_customer_list.setAdapter(new CustomerAdapter(OrderFormActivity.this, 0, draft_customers));


                    draft_ship_tos.add(draft_ship_to);
                    spr_ship_to_list.setAdapter(new ShipToAdapter(OrderFormActivity.this, 0, draft_ship_tos));
                }

            }catch (Exception ex){
                // Any lookup or parse failure is swallowed, leaving the screen as the steps above
                // set it.
                ex.toString();
            }
        }

        /**adding item touch helper to recycler view to handle the swipe function*/
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, this);
        // RecyclerItemTouchHelper passes left and right swipes back to this activity's onSwiped,
        // which removes the row and offers undo.
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);

        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
            }

            public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        ItemTouchHelper mIth = new ItemTouchHelper(simpleItemTouchCallback);
        mIth.attachToRecyclerView(recyclerView);

        ask_party_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_ask_party_dialog();
            }
        });

        // OrderHistoryFragment is shown as a dialog over this screen, under the tag "Dialogue".
        view_order_txt_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderHistoryFragment orderHistoryFragment=new OrderHistoryFragment();
                orderHistoryFragment.show(getSupportFragmentManager(), "Dialogue");

            }
        });

        // Selecting a customer copies its number, name and channel into Common and DIST_CHANNEL,
        // then rebuilds the product list for that channel. The ship-to list is reloaded only for a
        // real customer at a position above 0, so the placeholder never filters it.
        spr_customer_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCustomer = (M_CustomerDetails) spr_customer_list.getSelectedItem();
                Common.SOLD_TO= selectedCustomer.getCUSTOMER_NO();
                Common.DATABASE_SOLD_TO=selectedCustomer.getCUSTOMERNAME();
                DIST_CHANNEL=selectedCustomer.getDISTCHANNEL_CODE();
                // Must follow the DIST_CHANNEL assignment, because show_product_details filters on
                // it.
                show_product_details();
                if (spr_customer_list.getSelectedItemPosition() != 0) {
                    show_ship_to_party(view);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_search);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The chosen ship-to's partner number goes to Common.SHIP_TO for the post, and its name
        // goes to Common.DATABASE_SHIP_TO for local saving.
        spr_ship_to_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedShipTo = (M_shiptoparty) spr_ship_to_list.getSelectedItem();
                Common.SHIP_TO = selectedShipTo.getPARTNER_NO();
                Common.DATABASE_SHIP_TO=selectedShipTo.getSHIPTOPARTY_NAME();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        search_product_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In new-order mode, search opens only after both spinners have left their
                // placeholders. In reopened mode no spinner selection has set the channel or the
                // product list, so both are rebuilt here before the dialog opens.
                if (columnName.equals("")){
                    if (spr_customer_list.getSelectedItemPosition()==0){
                        Common.toast_message(OrderFormActivity.this,getString(R.string.select_customer));
                    }else if (spr_ship_to_list.getSelectedItemPosition()==0){
                        Common.toast_message(OrderFormActivity.this,getString(R.string.select_ship_to));
                    }else {
                        show_desc_search_dialog();
                    }
                }
                else {
                    DIST_CHANNEL= db.dist_channel(columnName);
                    show_product_details();
                    show_desc_search_dialog();

                }

            }
        });

        info_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_oustanding();
            }
        });
    }

    /**filter the product list by company and distribution channel*/
    private void show_product_details() {
        // Parses the "product_list" preference twice: once with Gson into objects and once as a
        // JSONArray, so element k of each describes the same product. The raw JSON supplies
        // COMPANY_CODE and DISTCHANNEL_CODE for the test, and the Gson object is what gets kept.
        // For example, if only product 2 of three matches, m_order_list becomes [product 2] and
        // "product_list_filter" holds one MAT_CODE row.
        try {

            List<OrderItemListElement> all_products= new ArrayList<OrderItemListElement>();

            all_products.addAll(Arrays.asList(mGson.fromJson(Common.GetFromPrefs(this, "product_list"), OrderItemListElement[].class)));
            JSONArray jsonArray=new JSONArray(Common.GetFromPrefs(OrderFormActivity.this, "product_list"));

            JSONArray filtered_mat_codes = new JSONArray();
            // A fresh list on each call, so switching customer drops the products of the previous
            // channel.
            m_order_list=new ArrayList<>();

                for (int k = 0; k < jsonArray.length(); k++) {
                    // Both tests must pass. The company is compared as a number, the channel as a
                    // string.
                    if (Common.COMPANY_CODE==jsonArray.getJSONObject(k).getInt("COMPANY_CODE")) {
                        if (DIST_CHANNEL.equals(jsonArray.getJSONObject(k).getString("DISTCHANNEL_CODE"))) {
                            m_order_list.add(all_products.get(k));

                            JSONObject mat_code_row=new JSONObject();
                            mat_code_row.put("MAT_CODE",all_products.get(k).getMAT_CODE());
                            filtered_mat_codes.put(mat_code_row);
                        }
                    }
                }

            // Saved in step with m_order_list, so later callers can turn a MAT_CODE into an
            // m_order_list index by its position in this array.
            Common.SaveInPrefs(OrderFormActivity.this,"product_list_filter",filtered_mat_codes.toString());

        }catch (Exception e){
            e.toString();
        }
    }

    /**show oustanding list */
    private void show_oustanding() {
        // Shows credit_outstanding_layout in a dialog with no title; no widgets in it are bound
        // here.
        try {
            View view = LayoutInflater.from(OrderFormActivity.this).inflate(R.layout.credit_outstanding_layout, null);
            final Dialog  dialog = new Dialog(OrderFormActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.show();

        }catch (Exception e){


        }
    }

    /**get product details from List; false when a line cannot be read, so no order is sent*/
    private boolean getProductDetailsFromList() {
        // Rebuilds jsonArray_Send from scratch, so a repeated confirm never sends a line twice.
        // When "store_product_list" is empty the loop is skipped, and true comes back with an
        // empty array.
        try {
            jsonArray_Send=new JSONArray();

            if(!Common.GetFromPrefs(OrderFormActivity.this,"store_product_list").equals("")){

                for (int i = 0; i <m_order_list_filter.size(); i++) {
                        // From the list, not the row views, so rows not laid out are sent too.
                        OrderItemListElement item = m_order_list_filter.get(i);

                        JSONObject order_line=new JSONObject();
                        order_line.put("MAT_CODE",item.getMAT_CODE());
                        order_line.put("DESC",item.getDESCRIPTION());
                        order_line.put("PACK_QTY",item.getPACK_QTY());
                        order_line.put("PACK_UOM",item.getPACK_UOM());
                        order_line.put("PACK_SIZE",item.getPACKSIZE());
                        order_line.put("QTY",item.getQTY());
                        order_line.put("UOM",item.getUOM());
                        // PRICE and VALUE are held as strings and sent as numbers, so "12.50" goes
                        // out as 12.5. A null or non-numeric string throws here and ends the whole
                        // build with false.
                        order_line.put("PRICE",Double.parseDouble(item.getPRICE()));
                        order_line.put("VALUE",Double.parseDouble(item.getVALUE()));

                        // The discounts and the cash-sale flag are copied exactly as the line
                        // holds them, with no conversion.
                        order_line.put("Discount_Value", m_order_list_filter.get(i).getDiscount_Value() );
                        order_line.put("Discount_Perc", m_order_list_filter.get(i).getDiscount_Perc());
                        order_line.put("Cash_Sale",m_order_list_filter.get(i).getCash_Sale());

                        jsonArray_Send.put(order_line);

                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**delete the stored draft records of the current customer and ship to party*/
    private void deleteDrafRecordFromDB() {
        // Acts only in reopened mode and only while "store_product_list" is non-empty. Rows are
        // matched by customer name, user id, ship-to name and the "Company_code" preference.
        if (!columnName.equals("")) {
            if (!Common.GetFromPrefs(OrderFormActivity.this,"store_product_list").equals("")){
                db.deleteRecordFromDraftAsPerColumn(columnName,Common.GetFromPrefs(OrderFormActivity.this, "user_Id"),shipto_draft, Common.GetFromPrefs(OrderFormActivity.this, "Company_code"));
            }
        }
    }

    /**send product details to application server*/
    private void send_product_details_to_database() {
        // New-order payload: the parties come from Common.SOLD_TO and Common.SHIP_TO as set by the
        // spinners, and the company comes from Common.COMPANY_CODE. Call this only after
        // getProductDetailsFromList returns true.
        try {
            JSONObject job=new JSONObject();

            job.put("token",  Common.GetFromPrefs(OrderFormActivity.this, "token"));
            job.put("user_Id",  Common.GetFromPrefs(OrderFormActivity.this, "user_Id"));
            job.put("Company_Code",  Common.COMPANY_CODE);
            job.put("Function_Code",  Common.FUNCTION_CODE);
            job.put("Sold_To",  Common.SOLD_TO);
            job.put("Ship_To",  Common.SHIP_TO);
            job.put("Channel_Code",  DIST_CHANNEL);

            job.put("Order_Details",  jsonArray_Send);

            // The same concatenated string is passed twice. onSuccess_json_object recognises the
            // reply by comparing c_url with this concatenation, so it must be built from the same
            // preference key and AppConfig.PRODUCT_INSERT on both sides.
            MakePostRequest.MakePostRequest(Common.GetFromPrefs(OrderFormActivity.this,"asdasfsfwrewqdvbgsd545")+ AppConfig.PRODUCT_INSERT, Common.GetFromPrefs(OrderFormActivity.this,"asdasfsfwrewqdvbgsd545")+
                    AppConfig.PRODUCT_INSERT, job,OrderFormActivity.this,true,false);

        }catch (Exception e){
            Log.e(TAG+"send_product_details",e.toString());
        }

    }
    /**show ship to party depend on customer details*/
    private void show_ship_to_party(View view) {

        // Rebuilds the ship-to spinner for the selected customer from the "ship_to_party"
        // preference, with a placeholder first.
        ArrayList<M_shiptoparty> m_shiptoparty= new ArrayList<M_shiptoparty>();
        m_shiptoparty.addAll(Arrays.asList(mGson.fromJson(Common.GetFromPrefs(this, "ship_to_party"), M_shiptoparty[].class)));

        ArrayList<M_shiptoparty> customer_ship_tos=new ArrayList<M_shiptoparty>(m_shiptoparty.size());

        ShipToAdapter shipToAdapter;

        try {

            selectedCustomer = (M_CustomerDetails) spr_customer_list.getSelectedItem();
            selectedShipTo = new M_shiptoparty();
            // A CUSTOMER_NO of -99 marks the placeholder. It sits at index 0, so the position
            // checks elsewhere treat 0 as no choice made.
            selectedShipTo.setCUSTOMER_NO("-99");
            selectedShipTo.setSHIPTOPARTY_NAME("Select Ship to Party");
            customer_ship_tos.add(0, selectedShipTo);

            for (int i = 0; i < m_shiptoparty.size(); i++) {
                // Ship-tos are matched to the customer by CUSTOMER_NO string equality.
                if (m_shiptoparty.get(i).getCUSTOMER_NO().equals(selectedCustomer.getCUSTOMER_NO())) {
                    customer_ship_tos.add(m_shiptoparty.get(i));
                }
            }


            // A size of 1 means only the placeholder is present, so the spinner gets the full
            // unfiltered ship-to list instead. A customer with two matching ship-tos gets three
            // entries, placeholder first.
            if (customer_ship_tos.size() == 1) {

                shipToAdapter = new ShipToAdapter(view.getContext(), 0, m_shiptoparty);
                spr_ship_to_list.setAdapter(shipToAdapter);
            }else {

                shipToAdapter = new ShipToAdapter(view.getContext(), 0, customer_ship_tos);
                spr_ship_to_list.setAdapter(shipToAdapter);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**show customer details widget*/
    private void show_customer_details() {

        // Fills the customer spinner from the "customer_details" preference with a placeholder at
        // position 0, and resets the ship-to spinner to a lone placeholder until a customer is
        // chosen. onSuccess_json_object calls it again to clear both spinners after a reopened
        // order is posted.
        ArrayList<M_CustomerDetails>     m_customerDetails= new ArrayList<M_CustomerDetails>();
        CustomerAdapter   customerAdapter;

        try {
            selectedCustomer = new M_CustomerDetails();
            selectedCustomer.setCUSTOMER_NO("-99");
            selectedCustomer.setCUSTOMERNAME(getString(R.string.select_customer));

            m_customerDetails.addAll(Arrays.asList(mGson.fromJson(Common.GetFromPrefs(this, "customer_details"), M_CustomerDetails[].class)));
            // Inserted after parsing, so the real customers move to positions 1 and up.
            m_customerDetails.add(0, selectedCustomer);

            customerAdapter = new CustomerAdapter(OrderFormActivity.this, 0, m_customerDetails);
            spr_customer_list.setAdapter(customerAdapter);


            ArrayList<M_shiptoparty>    m_shiptoparty = new ArrayList<M_shiptoparty>(1);

            selectedShipTo = new M_shiptoparty();
            selectedShipTo.setCUSTOMER_NO("-99");
            selectedShipTo.setSHIPTOPARTY_NAME(getString(R.string.select_ship_to));
            m_shiptoparty.add(0, selectedShipTo);

            ShipToAdapter shipToAdapter = new ShipToAdapter(this, 0, m_shiptoparty);
            spr_ship_to_list.setAdapter(shipToAdapter);
        }catch (Exception  e){
            Log.e(TAG,e.toString());

        }
    }

    /**Show the Ask Party Details Dialogue*/
    void show_ask_party_dialog() {
        // Shows ask_party_dialog_details in a dialog with no title. If inflation throws, the error
        // is swallowed and nothing is shown.
        try {
            View view = LayoutInflater.from(OrderFormActivity.this).inflate(R.layout.ask_party_dialog_details, null);
            final Dialog  dialog = new Dialog(OrderFormActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.show();


        }catch (Exception e){
        }

    }


    /**SHOW the searchDialogue*/
    void show_desc_search_dialog() {
        // Opens a non-cancelable search dialog over m_order_list, so show_product_details must
        // already have filled that list for the current channel. Only the close icon dismisses it.
        try {
            View view = LayoutInflater.from(OrderFormActivity.this).inflate(R.layout.show_search_layout_dialogue, null);
            final Dialog  infoDialog = new Dialog(OrderFormActivity.this);
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.setContentView(view);
            infoDialog.setCancelable(false);

            searchView = (android.widget.SearchView)view. findViewById(R.id.search_product);


            // The search plate is found by its framework id name at run time. If it is not found,
            // its background is left unchanged.
            int searchPlateId = searchView.getContext().getResources().getIdentifier
                    ("android:id/search_plate", null, null);
            View searchPlateView = searchView.findViewById(searchPlateId);

            if (searchPlateView!=null) {
                searchPlateView.setBackgroundColor(Color.TRANSPARENT);
            }

            search_close=view.findViewById(R.id.search_close);
            search_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoDialog.dismiss();
                }
            });

            rec_search_list=view.findViewById(R.id.rec_search_list);
            rec_search_list.setLayoutManager(new LinearLayoutManager(OrderFormActivity.this));

            // The results list starts hidden and appears only once the query is long enough.
            rec_search_list.setVisibility(View.GONE);
                searchItemAdapter=new SearchItemAdapter(OrderFormActivity.this,m_order_list);

            rec_search_list.setHasFixedSize(true);
            rec_search_list.setAdapter(searchItemAdapter);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    // Filtering starts at three characters: "ab" hides the list, while "abc" shows
                    // it and filters m_order_list through the adapter's Filter.
                    if (newText.length() >=3) {
                        if (newText.equals("")){
                            rec_search_list.setVisibility(View.GONE);
                        }else {
                            rec_search_list.setVisibility(View.VISIBLE);
                        }
                        searchItemAdapter.getFilter().filter(newText);
                    }
                    else {
                        rec_search_list.setVisibility(View.GONE);
                    }
                    // Returning false lets the SearchView carry out its own default handling as
                    // well.
                    return false;
                }
            });

            infoDialog.show();
        }catch (Exception e){
        }
    }


    /**add new product to list*/
    void show_new_product_addition_dialog() {
        try {
            View view = LayoutInflater.from(OrderFormActivity.this).inflate(R.layout.custome_dialog_item_add, null);
            final Dialog  infoDialog = new Dialog(OrderFormActivity.this);
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.setContentView(view);
            Button    dialog_button_save=(Button)view.findViewById(R.id.dialog_button_save);

            EditText new_added_barcode_id=(EditText)view.findViewById(R.id.new_added_barcode_id);
            EditText new_added_description_id=(EditText)view.findViewById(R.id.new_added_description_id);
            EditText new_added_packqty_id=(EditText)view.findViewById(R.id.new_added_packqty_id);
            EditText new_added_packsize_id=(EditText)view.findViewById(R.id.new_added_packsize_id);
            EditText new_added_oum_id=(EditText)view.findViewById(R.id.new_added_oum_id);
            EditText new_added_qty_id=(EditText)view.findViewById(R.id.new_added_qty_id);
            EditText new_added_uom_id=(EditText)view.findViewById(R.id.new_added_uom_id);
            EditText new_added_price_id=(EditText)view.findViewById(R.id.new_added_price_id);
            EditText new_added_value_id=(EditText)view.findViewById(R.id.new_added_value_id);


            dialog_button_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderItemListElement itemListElement=new OrderItemListElement();
                    data.add(itemListElement);
                    itemList.notifyDataSetChanged();
                    infoDialog.dismiss();
                }
            });

            infoDialog.show();
        }catch (Exception e){
        }
    }


    /**scan barcode function */
    public void scan_barcode(View view) {

        // Public with a View parameter, the signature an XML onClick handler uses. Scanning is
        // allowed only when neither spinner is at position 0.
        if (spr_customer_list.getSelectedItemPosition()==0||spr_ship_to_list.getSelectedItemPosition()==0){
            Common.toast_message(OrderFormActivity.this,getString(R.string.customer_ship));
        }else {
            scan_material();

        }
    }

    /**scan barcode*/
    private void scan_material() {

        try {
            // Asks any installed app that handles the ZXing SCAN action for a barcode; the result
            // comes back to onActivityResult under SCAN_REQUEST. SCAN_MODE limits scanning to
            // one-dimensional codes, and SCAN_FORMATS lists the accepted symbologies.
            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
            intent.putExtra("SCAN_MODE", "ONE_D_MODE");
            intent.putExtra("SCAN_FORMATS", "CODE_39,CODE_93,CODE_128,DATA_MATRIX,ITF,CODABAR,EAN_13,EAN_8,UPC_A,QR_CODE");
            startActivityForResult(intent, SCAN_REQUEST);
        } catch (ActivityNotFoundException anfe) {

            // ActivityNotFoundException means no app handles that action, so the user is offered
            // the store download instead.
            showDialog(OrderFormActivity.this, getString(R.string.n_scanner_found), getString(R.string.download_scanner), getString(R.string.yes), getString(R.string.no)).show();
        }
    }

    /**show the download scanner dialog*/
    private static AlertDialog showDialog(final Activity act, CharSequence title,
                                          CharSequence message, CharSequence buttonYes, CharSequence buttonNo) {
        // Yes opens a store search for the ZXing package through the market URI scheme; if no app
        // handles that link, the failure is ignored. No just closes the dialog.
        AlertDialog.Builder downloadDialog = new AlertDialog.Builder(act);
        downloadDialog.setTitle(title);
        downloadDialog.setMessage(message);
        downloadDialog.setPositiveButton(buttonYes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Uri uri = Uri.parse("market://search?q=pname:" + "com.google.zxing.client.android");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    act.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {

                }
            }
        });
        downloadDialog.setNegativeButton(buttonNo, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        // AlertDialog.Builder.show() builds the dialog, displays it and returns it.
        return downloadDialog.show();
    }

    /**
     * Maps a scanned barcode to a material code through "barcode_matcode_link" and finds that code
     * in "product_list_filter". It then sets the customer's price from "customer_material_price"
     * and puts the product at the top of the active mode's list. Cancelled scans and other request
     * codes do nothing.
     */
    @Override
    /**This method is used to get the result from the scan barcode*/
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String contents;
        if (requestCode == SCAN_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // SCAN_RESULT carries the decoded text of the barcode.
                    contents = intent.getStringExtra("SCAN_RESULT");

                    JSONArray barcode_mat_code=new JSONArray(Common.GetFromPrefs(OrderFormActivity.this,"barcode_matcode_link"));
                    JSONArray product_list_filter=new JSONArray(Common.GetFromPrefs(OrderFormActivity.this,"product_list_filter"));
                    JSONArray jsonArray_price=new JSONArray(Common.GetFromPrefs(OrderFormActivity.this,"customer_material_price"));

                    // Any filtered product at all switches the screen to the list panel, whether
                    // or not this scan matches one.
                    if (product_list_filter.length()==0){
                    }else {
                        no_data_li.setVisibility(View.GONE);
                        data_available_li.setVisibility(View.VISIBLE);
                    }
                    // New-order mode: duplicates are detected with contains on
                    // m_order_list_filter, which compares elements with equals.
                    if (columnName.equals("")){

                        for (int i = 0; i < barcode_mat_code.length(); i++) {

                            if (barcode_mat_code.getJSONObject(i).getString("BARCODE").equals(contents)){
                                String mat_code= barcode_mat_code.getJSONObject(i).getString("MAT_CODE");

                                for (int j = 0; j < product_list_filter.length(); j++) {
                                    if (product_list_filter.getJSONObject(j).getString("MAT_CODE").equals(mat_code)){

                                        // Index j is valid here only because show_product_details
                                        // wrote m_order_list and "product_list_filter" in the same
                                        // order.
                                        OrderItemListElement  itemListElement=m_order_list.get(j);

                                        if (m_order_list_filter.contains(itemListElement)){
                                            Common.f_alert_ok(OrderFormActivity.this,"",getString(R.string.product_already_present));
                                        }else {
                                            // Every price row for this customer and material is
                                            // applied and none breaks the loop, so the last match
                                            // wins: with prices 10 then 12, the line ends at 12.
                                            // With no match, the product keeps its existing PRICE.
                                            for (int k = 0; k < jsonArray_price.length(); k++) {
                                                if (Common.SOLD_TO.equals(jsonArray_price.getJSONObject(k).getString("SOLDTOPARTY"))){
                                                    if (mat_code.equals(jsonArray_price.getJSONObject(k).getString("MAT_CODE"))){
                                                        m_order_list.get(j).setPRICE(jsonArray_price.getJSONObject(k).getString("Price"));
                                                    }
                                                }
                                            }
                                            // Index 0 puts the newest product first. A new adapter
                                            // is set rather than the old one being notified.
                                            // Saving the list's toString makes
                                            // "store_product_list" non-empty, which later gates
                                            // draft saving and sending.
                                            m_order_list_filter.add(0,m_order_list.get(j));
                                            itemList = new adptr_order_item_list(OrderFormActivity.this, m_order_list_filter, "false");
                                            itemList.notifyDataSetChanged();
                                            recyclerView.setAdapter(itemList);
                                            Common.SaveInPrefs(OrderFormActivity.this,"store_product_list",m_order_list_filter.toString());
                                        }

                                    }
                                }
                            }
                        }

                    }else {

                        // Reopened mode: duplicates are detected by MAT_CODE through
                        // return_flag_value, and prices match DATABASE_SOLD_TO_CODE instead of
                        // Common.SOLD_TO.
                        for (int i = 0; i < barcode_mat_code.length(); i++) {

                            if (barcode_mat_code.getJSONObject(i).getString("BARCODE").equals(contents)){

                                if(return_flag_value(barcode_mat_code.getJSONObject(i).getString("MAT_CODE"), m_order_list_filter_after_data)){
                                    Common.f_alert_ok(OrderFormActivity.this,"",getString(R.string.product_already_present));

                                }else {
                                    String mat_code= barcode_mat_code.getJSONObject(i).getString("MAT_CODE");
                                    for (int j = 0; j < product_list_filter.length(); j++) {

                                        if (product_list_filter.getJSONObject(j).getString("MAT_CODE").equals(mat_code)) {
                                            for (int k = 0; k < jsonArray_price.length(); k++) {
                                                if (DATABASE_SOLD_TO_CODE.equals(jsonArray_price.getJSONObject(k).getString("SOLDTOPARTY"))){
                                                    if (mat_code.equals(jsonArray_price.getJSONObject(k).getString("MAT_CODE"))){
                                                        m_order_list.get(j).setPRICE(jsonArray_price.getJSONObject(k).getString("Price"));
                                                    }
                                                }
                                            }
                                            Toast.makeText(OrderFormActivity.this, getString(R.string.product_added), Toast.LENGTH_SHORT).show();
                                            // In this branch "store_product_list" is not
                                            // rewritten; the stored rows already made it non-empty
                                            // in onCreate.
                                            m_order_list_filter_after_data.add(0,m_order_list.get(j));
                                            itemList_after_draft = new adptr_order_item_list(OrderFormActivity.this, m_order_list_filter_after_data, "false");
                                            itemList_after_draft.notifyDataSetChanged();
                                            recyclerView.setAdapter(itemList_after_draft);
                                        }


                                    }
                                }
                            }
                        }
                    }

                }catch (Exception e){
                    Log.e(TAG,e.toString());

                }

            }
        }

    }

    /**
     * Shows t_sum unrounded, and only when is_total_first is true. A call with false leaves the
     * total text as it was.
     */
    public void updateTotalValue(double t_sum,boolean is_total_first) {

        if(is_total_first){

              total_value_id.setText(String.valueOf(t_sum));

        }
    }

    /**
     * Both branches add up getTOTAL over the given list and round to two decimals. For example,
     * 10.006 and 5.5 give 15.506; times 100 that is 1550.6, which rounds to 1551, shown as 15.51.
     * With an empty list the text becomes 0.0. The branch is chosen by the field
     * m_order_list_filter, not by the parameter.
     */
    public void updateTotalValue_first(List<OrderItemListElement>  order_list_filter) {

        try {

            if(!m_order_list_filter.isEmpty()){
                double t_sum=0.0;
                double roundOff=0.0;

                for (int i = 0; i <order_list_filter.size(); i++) {

                    t_sum =t_sum+ (order_list_filter.get(i).getTOTAL());
                }

                roundOff = Math.round(t_sum * 100.0) / 100.0;
                total_value_id.setText(String.valueOf(roundOff));
            }else {
                double t_sum=0.0;
                double roundOff=0.0;

                for (int i = 0; i <order_list_filter.size(); i++) {

                    t_sum =t_sum+ (order_list_filter.get(i).getTOTAL());
                    roundOff = Math.round(t_sum * 100.0) / 100.0;
                }

                total_value_id.setText(String.valueOf(roundOff));
            }
        }catch (Exception e){
            e.toString();
        }



    }
    /**swipe to remove an item */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {


        // Only order-line rows are handled. The list is chosen by whether m_order_list_filter is
        // empty: non-empty means a new order, and otherwise the reopened rows in
        // m_order_list_filter_after_data are used.
        if (viewHolder instanceof adptr_order_item_list.MyViewHolder) {

            try {
                if (!m_order_list_filter.isEmpty()) {
                    String name = m_order_list_filter.get(viewHolder.getAdapterPosition()).getDESCRIPTION();
                    String deletedValue = m_order_list_filter.get(viewHolder.getAdapterPosition()).getVALUE();
                    // The swiped line's VALUE is rounded to two decimals before it is subtracted.
                    double roundOffDeleteValue = Math.round(Double.parseDouble(deletedValue) * 100.0) / 100.0;
                    // The item and its index are captured before removal, because the undo action
                    // runs later, after the adapter position no longer exists.
                    final OrderItemListElement deletedItem = m_order_list_filter.get(viewHolder.getAdapterPosition());
                    final int deletedIndex = viewHolder.getAdapterPosition();

                    double t_sum=0.0;
                    double roundOff_old=0.0;

                    for (int i = 0; i <m_order_list_filter.size(); i++) {

                        t_sum =t_sum+ (m_order_list_filter.get(i).getTOTAL());
                    }
                    roundOff_old = Math.round(t_sum * 100.0) / 100.0;

                    /**total updation of value*/
                    double total_value_not_rounded=roundOff_old-roundOffDeleteValue;
                    // The new total is the rounded sum of every getTOTAL minus the rounded VALUE
                    // of the swiped line. With totals summing to 40.25 and a VALUE of "10.004", it
                    // shows 40.25 - 10.0 = 30.25.
                    double roundOff = Math.round(total_value_not_rounded * 100.0) / 100.0;
                    total_value_id.setText(String.valueOf(roundOff));

                    // itemList must be the adapter showing m_order_list_filter here, because the
                    // position was read from that list.
                    itemList.removeItem(viewHolder.getAdapterPosition());
                    itemList.notifyDataSetChanged();

                    // showing snack bar with Undo option
                    Snackbar snackbar = Snackbar.make(recyclerView, name + getString(R.string.remove_cart), Snackbar.LENGTH_LONG);
                    snackbar.setAction(R.string.undo, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // After the restore, the total is recomputed over the whole list
                            // rather than the deleted value being added back.
                            itemList.restoreItem(deletedItem, deletedIndex);

                            double t_sum=0.0;
                            double roundOff_old=0.0;

                            for (int i = 0; i <m_order_list_filter.size(); i++) {

                                t_sum =t_sum+ (m_order_list_filter.get(i).getTOTAL());
                            }
                            roundOff_old = Math.round(t_sum * 100.0) / 100.0;
                            total_value_id.setText(String.valueOf(roundOff_old));
                        }
                    });
                    snackbar.setActionTextColor(Color.YELLOW);
                    snackbar.show();
                }else {

                    // Same steps for the reopened rows, using m_order_list_filter_after_data and
                    // itemList_after_draft.
                    String name = m_order_list_filter_after_data.get(viewHolder.getAdapterPosition()).getDESCRIPTION();
                    String deletedValue = m_order_list_filter_after_data.get(viewHolder.getAdapterPosition()).getVALUE();
                    double roundOffDeleteValue = Math.round(Double.parseDouble(deletedValue) * 100.0) / 100.0;
                    final OrderItemListElement deletedItem = m_order_list_filter_after_data.get(viewHolder.getAdapterPosition());
                    final int deletedIndex = viewHolder.getAdapterPosition();

                    double t_sum=0.0;
                    double roundOff_old=0.0;

                    for (int i = 0; i <m_order_list_filter_after_data.size(); i++) {

                        t_sum =t_sum+ (m_order_list_filter_after_data.get(i).getTOTAL());
                    }
                    roundOff_old = Math.round(t_sum * 100.0) / 100.0;

                    /**total updation of value*/
                    double total_value_not_rounded=roundOff_old-roundOffDeleteValue;
                    double roundOff = Math.round(total_value_not_rounded * 100.0) / 100.0;
                    total_value_id.setText(String.valueOf(roundOff));

                    itemList_after_draft.removeItem(viewHolder.getAdapterPosition());
                    itemList_after_draft.notifyDataSetChanged();

                    // showing snack bar with Undo option
                    Snackbar snackbar = Snackbar.make(recyclerView, name + getString(R.string.remove_cart), Snackbar.LENGTH_LONG);
                    snackbar.setAction(R.string.undo, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            itemList_after_draft.restoreItem(deletedItem, deletedIndex);

                            double t_sum=0.0;
                            double roundOff_old=0.0;

                            for (int i = 0; i <m_order_list_filter_after_data.size(); i++) {

                                t_sum =t_sum+ (m_order_list_filter_after_data.get(i).getTOTAL());
                            }
                            roundOff_old = Math.round(t_sum * 100.0) / 100.0;
                            total_value_id.setText(String.valueOf(roundOff_old));



                        }
                    });
                    snackbar.setActionTextColor(Color.YELLOW);
                    snackbar.show();
                }
            }catch (Exception e){
                e.toString();
            }


        }
    }

    private void set_default_setter_remove(OrderItemListElement orderItemListElement) {


        orderItemListElement.setDiscount_Value(0.0);
        orderItemListElement.setDiscount_Perc(0.0);
    }

    @Override
    public void onSuccess_json_array(String c_url, JSONArray jobj) {

    }

    /**Response from the application*/
    @Override
    public void onSuccess_json_object(String c_url, JSONObject jobj) {
        // Handles only replies whose c_url equals the product-insert address built in both send
        // methods. A flag of "true" means the order was accepted, and data then holds its number.
        // The mode is told apart by whether m_order_list_filter is empty.
        try{
            if (jobj != null) {

                if (c_url.equals(Common.GetFromPrefs(OrderFormActivity.this, "asdasfsfwrewqdvbgsd545") + AppConfig.PRODUCT_INSERT)){

                    if (jobj.getString("flag").equals("true")){
                        if (!m_order_list_filter.isEmpty()){
                            Common.f_alert_ok(OrderFormActivity.this,"",getString(R.string.order_no_gen)+jobj.getString("data")+getString(R.string.gen_succ));
                            // The lines get default quantities and discounts before the list is
                            // cleared; these objects are shared with m_order_list, from which they
                            // were added.
                            set_default_setter(m_order_list_filter);
                            m_order_list_filter.clear();
                            itemList.notifyDataSetChanged();
                            // Runs after the clear, but deletes rows only in reopened mode,
                            // because it tests columnName.
                            deleteDrafRecordFromDB();
                            total_value_id.setText("0");
                            // Selecting position 0 returns both spinners to their placeholders.
                            spr_customer_list.setSelection(0);
                            spr_ship_to_list.setSelection(0);
                            data_available_li.setVisibility(View.GONE);
                            no_data_li.setVisibility(View.VISIBLE);
                        }else {
                            // Reopened-mode success: the stored rows for this customer and ship-to
                            // are deleted and the spinners reset, and the OK button then leaves
                            // for the stored-order list.
                            data_available_li.setVisibility(View.GONE);
                            no_data_li.setVisibility(View.VISIBLE);
                             deleteDrafRecordFromDB();
                            show_customer_details();
                            total_value_id.setText("0");
                            new android.support.v7.app.AlertDialog.Builder(OrderFormActivity.this)
                                    .setTitle("")
                                    .setMessage(getString(R.string.order_no_gen)+jobj.getString("data")+getString(R.string.gen_succ))
                                    .setCancelable(false)
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            show_draft_list();
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                            }
                    }else {
                        // A flag other than "true" shows the server's data field as the title and
                        // its Msg field as the message.
                        Common.f_alert_ok(OrderFormActivity.this,  jobj.getString("data"), jobj.getString("Msg"));
                    }
                }
            }
        }catch (Exception e){
            Log.e(TAG+"orderformActivity",e.toString());
        }
    }
    @Override
    public void onError_json_object(String c_url, JSONObject json) {
        try{
            // Any failed post calls Common.check_active_url with the "static_ip" preference parsed
            // as a JSONArray; a parse error is ignored.
            Common.check_active_url(OrderFormActivity.this, new JSONArray(Common.GetFromPrefs(OrderFormActivity.this, "static_ip")));
        }catch (Exception e){}
    }

    /**copy the app database to the app's private storage*/
    private void exportDB() {
        // Copies the database file order_manage_app from the app's databases folder to
        // Order_Management/erp.db under getFilesDir(), creating the folder first. FileOutputStream
        // overwrites any earlier copy.
        File sd = new File(getFilesDir(), "Order_Management");
        if (!sd.exists()) {
            sd.mkdirs();
        }

        File data = Environment.getDataDirectory();
        FileChannel source = null;
        FileChannel destination = null;
        String currentDBPath = "/data/" + getPackageName() + "/databases/order_manage_app";
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, "erp.db");
        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            // transferFrom copies up to source.size() bytes into the destination, starting at
            // position 0.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**resume the activity*/
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**add item from the search view*/
    public void addItemFromSearchView(String contents) {

        // Adds the product whose MAT_CODE equals contents. It follows the barcode path in
        // onActivityResult without the barcode lookup: the same duplicate test, the same
        // last-match price rule, newest first.
        try {
            JSONArray jsonArray_price=new JSONArray(Common.GetFromPrefs(OrderFormActivity.this,"customer_material_price"));
            JSONArray product_list_filter=new JSONArray(Common.GetFromPrefs(OrderFormActivity.this,"product_list_filter"));
            if (product_list_filter.length()==0){
            }else {
                no_data_li.setVisibility(View.GONE);
                data_available_li.setVisibility(View.VISIBLE);
            }
            if (columnName.equals("")){

                for (int j = 0; j < product_list_filter.length(); j++) {
                    if (product_list_filter.getJSONObject(j).getString("MAT_CODE").equals(contents)){

                        // Index j taken from "product_list_filter" picks the same product in
                        // m_order_list.
                        OrderItemListElement  itemListElement=m_order_list.get(j);

                        if (m_order_list_filter.contains(itemListElement)){
                            Common.f_alert_ok(OrderFormActivity.this,"",getString(R.string.product_already_present));
                        }else {
                            for (int k = 0; k < jsonArray_price.length(); k++) {
                                if (Common.SOLD_TO.equals(jsonArray_price.getJSONObject(k).getString("SOLDTOPARTY"))){
                                    if (contents.equals(jsonArray_price.getJSONObject(k).getString("MAT_CODE"))){
                                        m_order_list.get(j).setPRICE(jsonArray_price.getJSONObject(k).getString("Price"));

                                    }
                                }
                            }
                            Toast.makeText(this, R.string.product_added, Toast.LENGTH_SHORT).show();

                            m_order_list_filter.add(0,m_order_list.get(j));
                            itemList = new adptr_order_item_list(OrderFormActivity.this, m_order_list_filter, "false");
                            itemList.notifyDataSetChanged();

                            recyclerView.setAdapter(itemList);
                            // Saving the list text makes "store_product_list" non-empty, which
                            // getProductDetailsFromList and show_draft require.
                            Common.SaveInPrefs(OrderFormActivity.this,"store_product_list",m_order_list_filter.toString());

                        }

                    }
                }

            }else {

                // Reopened mode checks for duplicates by MAT_CODE before the loop, so a code
                // already listed is refused even when it is held by a different object.
                if(return_flag_value(contents, m_order_list_filter_after_data)){
                    Common.f_alert_ok(OrderFormActivity.this,"",getString(R.string.product_already_present));
                } else {
                    for (int i = 0; i < product_list_filter.length(); i++) {

                        if (product_list_filter.getJSONObject(i).getString("MAT_CODE").equals(contents)) {
                            for (int k = 0; k < jsonArray_price.length(); k++) {
                                if (DATABASE_SOLD_TO_CODE.equals(jsonArray_price.getJSONObject(k).getString("SOLDTOPARTY"))){
                                    if (contents.equals(jsonArray_price.getJSONObject(k).getString("MAT_CODE"))){
                                        m_order_list.get(i).setPRICE(jsonArray_price.getJSONObject(k).getString("Price"));
                                    }
                                }
                            }
                            Toast.makeText(this, R.string.product_added, Toast.LENGTH_SHORT).show();
                            m_order_list_filter_after_data.add(0,m_order_list.get(i));
                            itemList_after_draft = new adptr_order_item_list(OrderFormActivity.this, m_order_list_filter_after_data, "false");
                            itemList_after_draft.notifyDataSetChanged();
                            recyclerView.setAdapter(itemList_after_draft);
                        }
                    }

                }
            }
        }catch (Exception e){
            Log.e(TAG,e.toString());

        }

    }

    /**
     * Linear scan that returns true at the first element whose MAT_CODE equals mat_code. An empty
     * list gives false, and an element with a null MAT_CODE throws.
     */
    public boolean return_flag_value(String mat_code, List<OrderItemListElement>  target) {
        for (int i = 0; i < target.size(); i++) {
            if(target.get(i).getMAT_CODE().equals(mat_code)){
                return true;
            }
        }
        return false;
    }



    /**
     * Badge on Menu icons**/
    int mCartItemCount = 10;

    private TextView textCartItemCount;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.draftand_confirm, menu);
        return true;
    }

    private void setupBadge() {

        if (textCartItemCount != null) {
            if (db.getDraftCount() == 0) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                textCartItemCount.setText(String.valueOf(db.getDraftCount()));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * action_draft saves the lines locally and action_confirm posts them; in both cases the item
     * is still passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.action_draft) {
            show_draft();
        }
        if (id == R.id.action_confirm) {
           show_confirm();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Validates before asking for confirmation. In new-order mode both spinners must be past their
     * placeholders and at least one line must exist; in reopened mode only a line is needed.
     */
    private void show_confirm() {

        if (columnName.equals("")){
            if (spr_customer_list.getSelectedItemPosition()==0||spr_ship_to_list.getSelectedItemPosition()==0){
                Common.toast_message(OrderFormActivity.this,getString(R.string.customer_ship));
            }else {

                if (m_order_list_filter.isEmpty()){
                    Common.toast_message(OrderFormActivity.this,getString(R.string.pleease_scan_bar));
                }else {
                    new android.support.v7.app.AlertDialog.Builder(OrderFormActivity.this)
                            .setTitle(R.string.confrim_save)
                            .setIcon(R.drawable.confirm_save_alert)
                            .setMessage(getString(R.string.alert_sure_confrim))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The build must succeed first, because the send reads
                                    // jsonArray_Send exactly as this call leaves it.
                                    if (getProductDetailsFromList()) {
                                        send_product_details_to_database();
                                    }
                                }
                            })

                            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        }else {
            if (m_order_list_filter_after_data.isEmpty()){
                Common.toast_message(OrderFormActivity.this,getString(R.string.please_add_product));
            }
            else {
                new android.support.v7.app.AlertDialog.Builder(OrderFormActivity.this)
                        .setTitle(R.string.confrim_save)
                        .setIcon(R.drawable.confirm_save_alert)
                        .setMessage(R.string.alert_sure_confrim)
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (getProductDetailsFrom_database()) {
                                    send_product_details_after_draft();
                                }
                            }
                        })

                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }

    }

    /**
     * Reopened-mode payload: the company comes from the "Company_code" preference and the parties
     * from the codes looked up in onCreate, not from Common. It posts to the same address as
     * send_product_details_to_database, so one reply handler serves both.
     */
    private void send_product_details_after_draft() {

        try {
            JSONObject job=new JSONObject();

            job.put("token",  Common.GetFromPrefs(OrderFormActivity.this, "token"));
            job.put("user_Id",  Common.GetFromPrefs(OrderFormActivity.this, "user_Id"));
            job.put("Company_Code",  Common.GetFromPrefs(OrderFormActivity.this, "Company_code"));
            job.put("Function_Code",  Common.FUNCTION_CODE);
            job.put("Sold_To",  DATABASE_SOLD_TO_CODE);
            job.put("Ship_To",  DATABASE_SHIP_TO_CODE);
            job.put("Channel_Code",  DIST_CHANNEL);

            job.put("Order_Details",  jsonArray_Send_databse);

            MakePostRequest.MakePostRequest(Common.GetFromPrefs(OrderFormActivity.this,"asdasfsfwrewqdvbgsd545")+ AppConfig.PRODUCT_INSERT, Common.GetFromPrefs(OrderFormActivity.this,"asdasfsfwrewqdvbgsd545")+
                    AppConfig.PRODUCT_INSERT, job,OrderFormActivity.this,true,false);

        }catch (Exception e){
            Log.e(TAG+"send_product_details",e.toString());
        }

    }

    /**false when a line cannot be read, so no order is sent*/
    private boolean getProductDetailsFrom_database() {
        // Builds jsonArray_Send_databse from m_order_list_filter_after_data with the same fields
        // as getProductDetailsFromList. Unlike that method, it does not check
        // "store_product_list".
        try {
            jsonArray_Send_databse=new JSONArray();

                for (int i = 0; i <m_order_list_filter_after_data.size(); i++) {
                        // From the list, not the row views, so rows not laid out are sent too.
                        OrderItemListElement item = m_order_list_filter_after_data.get(i);

                        JSONObject order_line=new JSONObject();
                        order_line.put("MAT_CODE",item.getMAT_CODE());
                        order_line.put("DESC",item.getDESCRIPTION());
                        order_line.put("PACK_QTY",item.getPACK_QTY());
                        order_line.put("PACK_UOM",item.getPACK_UOM());
                        order_line.put("PACK_SIZE",item.getPACKSIZE());
                        order_line.put("QTY",item.getQTY());
                        order_line.put("UOM",item.getUOM());
                        order_line.put("PRICE",Double.parseDouble(item.getPRICE()));
                        order_line.put("VALUE",Double.parseDouble(item.getVALUE()));

                        order_line.put("Discount_Value", m_order_list_filter_after_data.get(i).getDiscount_Value() );
                        order_line.put("Discount_Perc", m_order_list_filter_after_data.get(i).getDiscount_Perc());
                        order_line.put("Cash_Sale",m_order_list_filter_after_data.get(i).getCash_Sale());
                        jsonArray_Send_databse.put(order_line);

                }

        }catch (Exception e){
            e.toString();
            return false;
        }
        return true;
    }

    /**
     * Saves the current lines to the local database after a confirmation. New-order mode needs
     * both parties chosen and at least one line. Reopened mode needs a line and replaces the
     * stored rows for that customer.
     */
    private void show_draft() {

        if (columnName.equals("")){

            if (spr_customer_list.getSelectedItemPosition()==0||spr_ship_to_list.getSelectedItemPosition()==0){
                Common.toast_message(OrderFormActivity.this,getString(R.string.customer_ship));
            }else {

                if (m_order_list_filter.isEmpty()) {
                    Common.toast_message(OrderFormActivity.this, getString(R.string.pleease_scan_bar));

                } else {

                    new android.support.v7.app.AlertDialog.Builder(OrderFormActivity.this)
                            .setTitle(R.string.draft_save_product)
                            .setIcon(R.drawable.draft_save_alert)
                            .setMessage(getString(R.string.want_draft_order_save) + "\n  \n" +getString(R.string.note))
                            .setCancelable(false)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    // With an empty "store_product_list" the insert is skipped,
                                    // and only the message below is shown.
                                    if (!Common.GetFromPrefs(OrderFormActivity.this, "store_product_list").equals("")) {
                                        try {

                                            for (int i = 0; i < m_order_list_filter.size(); i++) {
                                                // Inserts one row per line, tagged with the user id,
                                                // the customer and ship-to names and numbers from
                                                // Common, the company and DIST_CHANNEL. Numeric
                                                // fields are stored as strings.
                                                db.insert_into_draft_product_list(Common.GetFromPrefs(OrderFormActivity.this, "user_Id"), m_order_list_filter.get(i).getMAT_CODE(), m_order_list_filter.get(i).getDESCRIPTION(), String.valueOf(m_order_list_filter.get(i).getPACK_QTY()), m_order_list_filter.get(i).getPACK_UOM(),
                                                        String.valueOf(m_order_list_filter.get(i).getPACKSIZE()), m_order_list_filter.get(i).getPRICE(), String.valueOf(m_order_list_filter.get(i).getQTY()), m_order_list_filter.get(i).getUOM(), m_order_list_filter.get(i).getVALUE(), Common.DATABASE_SOLD_TO,
                                                        Common.DATABASE_SHIP_TO, String.valueOf(m_order_list_filter.get(i).getTOTAL()), Common.SOLD_TO, Common.SHIP_TO, String.valueOf(Common.COMPANY_CODE), String.valueOf(m_order_list_filter.get(i).getDiscount_Value()),
                                                        String.valueOf(m_order_list_filter.get(i).getDiscount_Perc()), m_order_list_filter.get(i).getCash_Sale(), String.valueOf(m_order_list_filter.get(i).getSTOCK()),DIST_CHANNEL);

                                            }

                                            // The lines get default quantities and discounts
                                            // before the clear, because they are the same objects
                                            // held in m_order_list.
                                            set_default_setter(m_order_list_filter);
                                            m_order_list_filter.clear();
                                            itemList.notifyDataSetChanged();
                                            spr_customer_list.setSelection(0);
                                            spr_ship_to_list.setSelection(0);
                                            total_value_id.setText("0");

                                        } catch (Exception e) {
                                            // On failure only the selected customer is logged; the
                                            // database copy and the message still follow.
                                            Log.e(TAG + "draft Save button", selectedCustomer.toString());
                                        }

                                        // exportDB refreshes the file copy after each save.
                                        exportDB();

                                    }
                                    Common.f_alert_ok(OrderFormActivity.this, "", getString(R.string.order_draft_successfully));

                                }
                            })
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();

                }
            }
        }else {
            if (!m_order_list_filter_after_data.isEmpty()) {

                new android.support.v7.app.AlertDialog.Builder(OrderFormActivity.this)
                        .setTitle(R.string.draft_save_product)
                        .setIcon(R.drawable.draft_save_alert)
                        .setMessage(getString(R.string.want_draft_order_save) + "\n  \n" +getString(R.string.note))
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                try {
                                    // The existing stored rows for this customer are deleted
                                    // first, so saving again replaces them rather than adding
                                    // duplicates.
                                    deleteDrafRecordFromDB();
                                    for (int i = 0; i < m_order_list_filter_after_data.size(); i++) {

                                        db.insert_into_draft_product_list(Common.GetFromPrefs(OrderFormActivity.this, "user_Id"), m_order_list_filter_after_data.get(i).getMAT_CODE(), m_order_list_filter_after_data.get(i).getDESCRIPTION(),
                                                String.valueOf(m_order_list_filter_after_data.get(i).getPACK_QTY()), m_order_list_filter_after_data.get(i).getPACK_UOM(), String.valueOf(m_order_list_filter_after_data.get(i).getPACKSIZE()),
                                                m_order_list_filter_after_data.get(i).getPRICE(), String.valueOf(m_order_list_filter_after_data.get(i).getQTY()), m_order_list_filter_after_data.get(i).getUOM(), m_order_list_filter_after_data.get(i).getVALUE(),
                                                Common.DATABASE_SOLD_TO, Common.DATABASE_SHIP_TO, String.valueOf(m_order_list_filter_after_data.get(i).getTOTAL()), DATABASE_SOLD_TO_CODE, DATABASE_SHIP_TO_CODE, String.valueOf(Common.COMPANY_CODE),
                                                 String.valueOf(m_order_list_filter_after_data.get(i).getDiscount_Value()), String.valueOf(m_order_list_filter_after_data.get(i).getDiscount_Perc()),
                                                m_order_list_filter_after_data.get(i).getCash_Sale(), String.valueOf(m_order_list_filter_after_data.get(i).getSTOCK()),DIST_CHANNEL);

                                    }

                                    set_default_setter(m_order_list_filter_after_data);
                                    m_order_list_filter_after_data.clear();
                                    itemList_after_draft.notifyDataSetChanged();
                                    total_value_id.setText("0");

                                } catch (Exception e) {
                                    Log.e(TAG + "draft Save button", selectedCustomer.toString());
                                }

                                exportDB();

                                // After the message, OK leaves for the stored-order list through
                                // show_draft_list.
                                new android.support.v7.app.AlertDialog.Builder(OrderFormActivity.this)
                                        .setTitle("")
                                        .setMessage(R.string.order_draft_successfully)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                show_draft_list();
                                                dialog.dismiss();
                                            }
                                            })
                                            .show();
                                        }
                                    })
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();

            }
        }
    }

    /**
     * Opens RetailApprovalFormActivity with the company code from the launch intent, then finishes
     * this activity so Back does not return to the emptied form.
     */
    private void show_draft_list() {
        Intent intent=new Intent(OrderFormActivity.this,RetailApprovalFormActivity.class);
        intent.putExtra("comp_code",company_code);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        finish();

    }

    /**set default setter*/
    private void set_default_setter(List<OrderItemListElement>  m_order_list_filter) {

        // Resets each element in place: pack quantity to 1, and quantity, total and both discounts
        // to 0. PRICE and VALUE are left unchanged. The parameter shadows the field of the same
        // name, so either mode's list can be passed.
        for (int i = 0; i <m_order_list_filter.size(); i++) {

            m_order_list_filter.get(i).setPACK_QTY(1.0);
            m_order_list_filter.get(i).setQTY(0.0);
            m_order_list_filter.get(i).setTOTAL(0.0);

            m_order_list_filter.get(i).setDiscount_Value(0.0);
            m_order_list_filter.get(i).setDiscount_Perc(0.0);
        }
    }

    /**onback pressed*/
    @Override
    public void onBackPressed() {
        // The superclass call finishes this activity, and showMain then starts MainActivity, so
        // Back lands on the main screen.
        super.onBackPressed();
        showMain();
    }

    private void showMain() {
        startActivity(new Intent(OrderFormActivity.this, MainActivity.class));
        finish();
    }
    private boolean check_form_to_active(String start_date,String end_date){
        Date date=new Date();
        Date startDate =null;
        Date endDate=null;
        try {
            startDate = new SimpleDateFormat("yyyy-MM-dd").parse(start_date);
            endDate=new SimpleDateFormat("yyyy-MM-dd").parse(end_date);

            if(date.before(startDate)||date.after(endDate)){
                return false;
            }
            else {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }
}
