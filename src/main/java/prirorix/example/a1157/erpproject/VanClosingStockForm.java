/*
 * Runs a van closing-stock screen. On start it posts a request for the customer list and fills the
 * spinner with a placeholder row ahead of the returned customers. When a real customer is picked,
 * it posts a second request for that customer's products and shows them in a single-column list.
 * Saving, from the button or the confirm menu item, builds a header array and a product-details
 * array into fields and then posts both in one body. All three requests name this activity as
 * listener, and onSuccess_json_object tells the replies apart by comparing the reply URL with each
 * request URL.
 */
package prirorix.example.a1157.erpproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import prirorix.example.a1157.erpproject.App.AppConfig;
import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.App.MakePostRequest;
import prirorix.example.a1157.erpproject.adapter.CustomerAdapter;
import prirorix.example.a1157.erpproject.adapter.adptr_van_sale_item_list;
import prirorix.example.a1157.erpproject.model.M_CustomerDetails;
import prirorix.example.a1157.erpproject.model.NumberTextWatcherForThousand;
import prirorix.example.a1157.erpproject.model.VanSaleItemListElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MakePostRequest.OnResponseSuccess so the three request helpers can pass this activity
 * as the callback for every reply.
 */
public class VanClosingStockForm extends AppCompatActivity implements MakePostRequest.OnResponseSuccess {
    private LinearLayout no_data_li_adjust, data_available_li;
    /**
     * Request bodies built by the *_json_data and get_*_data helpers; each helper replaces its
     * array before filling it, so an exception partway never leaves the previous call's contents
     * behind.
     */
    private JSONArray getVanCustomerDetails_json_data, jsonArray_Send_van_details, getVanProductdetails_json_data, jsonArray_Send_van_header;
    /**
     * Null until the first product reply; each product reply replaces it with a new list that is
     * handed to a new adapter, and the save reads its rows from here.
     */
    private List<VanSaleItemListElement> productdata;
    private adptr_van_sale_item_list adptr_van;
    int id;
    private Toolbar _toolbar;
    private TextView toolbar_title, ret_van_total_sale, cash_collect_van;
    /**
     * store_van_customer_code holds the CUSTOMER_NO of the last real selection; it goes into both
     * the product request and the save header, and resetting the spinner does not clear it.
     */
    private String DESCRIPTION, BarCode, exp_code, Value, Sale, Clsg_Stk, PRICE, Received, opng_Stk, store_van_customer_code;
    private Spinner spr_van_customer;
    private RecyclerView rec_van_sale_item_list;
    /**
     * Starts as the object that show_customer_data labels as the placeholder and puts at index 0;
     * after a real selection it refers to the chosen customer instead.
     */
    private M_CustomerDetails m_sold = new M_CustomerDetails();
    private Button van_btn_save;
    Gson mGson;
    GsonBuilder builder;
    private VanSaleItemListElement vanClosingStockForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_van_closing_stock_form);
        spr_van_customer = (Spinner) findViewById(R.id.spr_van_customer);
        rec_van_sale_item_list = (RecyclerView) findViewById(R.id.rec_van_sale_stock_item_list);
        ret_van_total_sale = (TextView) findViewById(R.id.ret_van_total_sale);
        cash_collect_van = (TextView) findViewById(R.id.cash_collect_van);
        van_btn_save = (Button) findViewById(R.id.van_btn_save);

        no_data_li_adjust = (LinearLayout) findViewById(R.id.no_data_li_adjust);
        data_available_li = (LinearLayout) findViewById(R.id.data_available_li);
        // The empty-state panel stays visible until a product reply with flag true swaps the two
        // panels.
        no_data_li_adjust.setVisibility(View.VISIBLE);
        builder = new GsonBuilder();
        mGson = builder.create();
        rec_van_sale_item_list.setHasFixedSize(true);
        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        rec_van_sale_item_list.setLayoutManager(gridLayoutManager);

        spr_van_customer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 is the placeholder row, so picking it, or the reset to it after a save,
                // sends no product request.
                if (spr_van_customer.getSelectedItemPosition() != 0) {
                    m_sold = (M_CustomerDetails) spr_van_customer.getSelectedItem();
                    store_van_customer_code = m_sold.getCUSTOMER_NO();
                    getVanProductdetails();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        van_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: the two builders fill the fields that send_head_pro_data
                // reads. If no product list has loaded, productdata is null, the exception is
                // swallowed, and the details are sent empty.
                get_header_data();
                get_product_data();
                send_head_pro_data();

            }
        });
        // The customer list is the first request; every later step depends on the spinner it
        // fills.
        getVanCustomerDetails();
    }

    /**
     * Builds a one-element header array from the stored user id, the fixed function and company
     * codes, the chosen customer code and the two totals read back from their text views after
     * NumberTextWatcherForThousand.trimCommaOfString.
     */
    private void get_header_data() {
        try {
            jsonArray_Send_van_header = new JSONArray();
            JSONObject jsonobject_van_header = new JSONObject();
            jsonobject_van_header.put("user_Id", Common.GetFromPrefs(this, "user_Id"));
            jsonobject_van_header.put("Function_Code", Common.FUNCTION_CODE);
            jsonobject_van_header.put("Company_code", Common.COMPANY_CODE);
            jsonobject_van_header.put("sold_to_code", store_van_customer_code);
            // If either total fails to parse as a double, the throw comes before the put at index
            // 0, and the catch leaves the freshly created header array empty.
            jsonobject_van_header.put("total_sale", Double.parseDouble(NumberTextWatcherForThousand.trimCommaOfString(ret_van_total_sale.getText().toString())));
            jsonobject_van_header.put("cash_to_be_collected", Double.parseDouble(NumberTextWatcherForThousand.trimCommaOfString(cash_collect_van.getText().toString())));
            jsonArray_Send_van_header.put(0, jsonobject_van_header);
        } catch (Exception ex) {

        }
    }


    /**
     * Emits one object per product row with its code, description, opening, received, closing,
     * price, sale and value; a throw partway through keeps the rows already added.
     */
    private void get_product_data() {
        try {
            // Recreated on every call, so a save never resends the rows of an earlier save.
            jsonArray_Send_van_details = new JSONArray();
            if (!productdata.isEmpty()) {
                for (int i = 0; i < productdata.size(); i++) {
                    // Values are read from productdata, where the adapter keeps the closing stock
                    // typed into each row and the sale and value worked out from it, so rows
                    // scrolled out of view are sent too.
                    VanSaleItemListElement row = productdata.get(i);

                    JSONObject jsonobject_van_details = new JSONObject();
                    jsonobject_van_details.put("Matcode", row.getMAT_CODE());
                    jsonobject_van_details.put("desc", row.getMAT_CODE_DESC());
                    jsonobject_van_details.put("opening_value", row.getOPENING());
                    jsonobject_van_details.put("received_value", row.getRECEIVED());
                    jsonobject_van_details.put("closing_value", row.getCLOSING());
                    jsonobject_van_details.put("price", row.getMAT_CODE_PRICE());
                    jsonobject_van_details.put("sale", row.getSales());
                    jsonobject_van_details.put("value", row.getValue());
                    jsonArray_Send_van_details.put(jsonobject_van_details);
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Wraps the two arrays as Header_data and product_details and posts them to the preference
     * value under the key shown joined with AppConfig.SAVE_VAN_STOCK; get_header_data and
     * get_product_data must run first so the fields hold this save's data.
     */
    private void send_head_pro_data() {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Header_data", jsonArray_Send_van_header);
            jsonObject.put("product_details", jsonArray_Send_van_details);
            MakePostRequest.MakePostRequest(Common.GetFromPrefs(VanClosingStockForm.this, "asdasfsfwrewqdvbgsd545") + AppConfig.SAVE_VAN_STOCK,
                    Common.GetFromPrefs(VanClosingStockForm.this, "asdasfsfwrewqdvbgsd545") + AppConfig.SAVE_VAN_STOCK,
                    jsonObject,
                    this, true, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the products for store_van_customer_code with a body of json_data holding the one
     * request object; the reply lands in the GET_RETAILS_PRODUCT_LIST branch of
     * onSuccess_json_object.
     */
    private void getVanProductdetails() {
        try {
            // Must come first, because it rebuilds the array that the next lines wrap.
            getVanProductdetails_json_data();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("json_data", getVanProductdetails_json_data);
            MakePostRequest.MakePostRequest(Common.GetFromPrefs(VanClosingStockForm.this, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_RETAILS_PRODUCT_LIST,
                    Common.GetFromPrefs(VanClosingStockForm.this, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_RETAILS_PRODUCT_LIST,
                    jsonObject,
                    this, true, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getVanProductdetails_json_data() {
        try {
            getVanProductdetails_json_data = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_Id", Common.GetFromPrefs(this, "user_Id"));
            jsonObject.put("Function_Code", Common.FUNCTION_CODE);
            jsonObject.put("Company_Code", Common.COMPANY_CODE);
            jsonObject.put("Customer_Code", store_van_customer_code);
            getVanProductdetails_json_data.put(0, jsonObject);
        } catch (Exception ex) {

        }
    }

    /**
     * Same pattern as the product request but without a customer code; the reply fills the spinner
     * through show_customer_data.
     */
    private void getVanCustomerDetails() {
        try {
            getVanCustomerDetails_json_data();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("json_data", getVanCustomerDetails_json_data);
            MakePostRequest.MakePostRequest(Common.GetFromPrefs(VanClosingStockForm.this, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_RETAILS_CUSTOMER_LIST,
                    Common.GetFromPrefs(VanClosingStockForm.this, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_RETAILS_CUSTOMER_LIST,
                    jsonObject,
                    this, true, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getVanCustomerDetails_json_data() {
        try {
            getVanCustomerDetails_json_data = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_Id", Common.GetFromPrefs(VanClosingStockForm.this, "user_Id"));
            jsonObject.put("Function_Code", Common.FUNCTION_CODE);
            jsonObject.put("Company_Code", Common.COMPANY_CODE);
            getVanCustomerDetails_json_data.put(0, jsonObject);
        } catch (Exception ex) {

        }
    }


    /**
     * Dispatches with three separate checks against the same concatenation each request used, and
     * ignores a null response. Each branch reads a "flag" string, and a false flag shows "Msg". A
     * missing key throws and ends in the generic toast.
     */
    @Override
    public void onSuccess_json_object(String url, JSONObject response) {
        if (response != null) {
            try {
                if (url.equals(Common.GetFromPrefs(this, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_RETAILS_CUSTOMER_LIST)) {
                    if (response.getString("flag").equals("true")) {
                        show_customer_data(response);
                    } else {
                        Common.toast_message(this, response.getString("Msg"));
                    }
                }


                if (url.equals(Common.GetFromPrefs(this, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_RETAILS_PRODUCT_LIST)) {
                    if (response.getString("flag").equals("true")) {
                        no_data_li_adjust.setVisibility(View.GONE);
                        data_available_li.setVisibility(View.VISIBLE);
                        // A fresh list and adapter for each reply, so switching customers replaces
                        // the rows instead of appending to them.
                        productdata = new ArrayList<>();
                        productdata.addAll(Arrays.asList(mGson.fromJson(response.getJSONArray("PRODUCTDATA").toString(), VanSaleItemListElement[].class)));
                        adptr_van = new adptr_van_sale_item_list(this, productdata);
                        rec_van_sale_item_list.setAdapter(adptr_van);
                        adptr_van.notifyDataSetChanged();
                    } else {
                        // A refused request leaves no products, so the previous customer's rows
                        // are not saved under this one.
                        productdata = new ArrayList<>();
                        no_data_li_adjust.setVisibility(View.VISIBLE);
                        data_available_li.setVisibility(View.GONE);
                        // With the list emptied this sums nothing, so both totals are set from a
                        // sum of 0.
                        set_value_on_total_sale_van();
                    }
                }
                if (url.equals(Common.GetFromPrefs(this, "asdasfsfwrewqdvbgsd545") + AppConfig.SAVE_VAN_STOCK)) {
                    if (response.getString("flag").equals("true")) {
                        // On a successful save the form is reset before the server message is
                        // shown.
                        reset_all_value_van();
                        Common.f_alert_ok(this, "", response.getString("Msg"));
                    } else {
                        // A refused save says why and keeps the entries.
                        Common.f_alert_ok(this, "", response.getString("Msg"));
                    }
                }

            } catch (Exception e) {
                Common.toast_message(this, getString(R.string.something_went_wrong));
            }
        }
    }

    @Override
    public void onSuccess_json_array(String url, JSONArray response) {

    }

    /**
     * On a failed request the stored "static_ip" preference is parsed as a JSON array and handed
     * to Common.check_active_url; a parse failure is ignored.
     */
    @Override
    public void onError_json_object(String url, JSONObject response) {
        try {
            JSONArray jsonArray_iP = new JSONArray(Common.GetFromPrefs(this, "static_ip"));
            Common.check_active_url(this, jsonArray_iP);
        } catch (Exception ex) {

        }

    }

    /**
     * Returns the spinner to the placeholder and both totals to 0. If productdata is still null,
     * the isEmpty check throws after those three steps, and the catch ends the reset there.
     */
    private void reset_all_value_van() {
        try {
            spr_van_customer.setSelection(0);
            ret_van_total_sale.setText("0");
            cash_collect_van.setText("0");
            if (!productdata.isEmpty()) {
                no_data_li_adjust.setVisibility(View.VISIBLE);
                data_available_li.setVisibility(View.GONE);
                productdata.clear();
            }

        } catch (Exception ex) {
            ex.toString();
        }
    }


    /**
     * Puts the placeholder customer, CUSTOMER_NO -99, ahead of the parsed CUSTOMERS array, so real
     * customers start at spinner index 1; a parse error is logged and leaves the spinner as it
     * was.
     */
    private void show_customer_data(JSONObject jsonObject_data_customer) {
        try {
            m_sold.setCUSTOMER_NO("-99");
            m_sold.setCUSTOMERNAME("Select Customer");
            ArrayList<M_CustomerDetails> customer_data_element = new ArrayList<M_CustomerDetails>();
            customer_data_element.addAll(Arrays.asList(mGson.fromJson(jsonObject_data_customer.getJSONArray("CUSTOMERS").toString(), M_CustomerDetails[].class)));
            customer_data_element.add(0, m_sold);
            CustomerAdapter customerAdapter = new CustomerAdapter(VanClosingStockForm.this, 0, customer_data_element);
            spr_van_customer.setAdapter(customerAdapter);
        } catch (Exception ex) {
            Log.e("show_customer_data", ex.toString());
        }
    }

    /**
     * Sums getValue over every row into an int and shows it as the total sale. Cash to collect is
     * then copied from that total's text, so after this call both show the same figure. For
     * example, rows valued 150 and 250 give 400 in both.
     */
    public void set_value_on_total_sale_van() {
        try {

            int sum_of_value = 0;
            for (int i = 0; i < productdata.size(); i++) {
                sum_of_value += productdata.get(i).getValue();
            }
            ret_van_total_sale.setText(NumberTextWatcherForThousand.getDecimalFormattedString(NumberTextWatcherForThousand.trimCommaOfString(String.valueOf(sum_of_value))));
            cash_collect_van.setText(NumberTextWatcherForThousand.getDecimalFormattedString(NumberTextWatcherForThousand.trimCommaOfString(ret_van_total_sale.getText().toString())));
        } catch (Exception ex) {
            ex.toString();
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The confirm item runs the same build-then-send order as the save button.
        int id = item.getItemId();
        if (id == R.id.action_confirm) {
            get_header_data();
            get_product_data();
            send_head_pro_data();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * After the default back handling, showMain starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP
     * and finishes this activity. If a MainActivity is already in the task, it is brought forward
     * and the activities above it are cleared.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showMain();
    }

    private void showMain() {
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivityIntent);
        finish();
    }

}
