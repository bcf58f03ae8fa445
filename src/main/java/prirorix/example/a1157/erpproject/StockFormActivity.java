/*
 * Runs a settlement form for one customer's stock and cash. On start it asks the server for the
 * customer list. Choosing a customer requests that customer's products and expenses in one reply.
 * Product rows give a rounded total sale, and the chosen expenses form an adjustment list whose
 * amounts give a total adjustment. Cash to be collected is total sale minus total adjustment minus
 * the opening shortfall, and typing the cash collected shows the difference from it. Saving checks
 * the form, gathers header, product and adjustment arrays into fields, then posts them together;
 * every reply returns through one callback that routes by URL.
 */
package prirorix.example.a1157.erpproject;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import prirorix.example.a1157.erpproject.App.AppConfig;
import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.App.MakePostRequest;
import prirorix.example.a1157.erpproject.adapter.CustomerAdapter;
import prirorix.example.a1157.erpproject.adapter.ExpenseAdapter;
import prirorix.example.a1157.erpproject.adapter.adptr_adjustment_item_list;
import prirorix.example.a1157.erpproject.adapter.adptr_stock_item_list;
import prirorix.example.a1157.erpproject.model.AdjustmentListElement;
import prirorix.example.a1157.erpproject.model.M_CustomerDetails;
import prirorix.example.a1157.erpproject.model.M_Expense;
import prirorix.example.a1157.erpproject.model.StockItemListElement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself as the listener for each post request it makes, so customer, product
 * and save replies all arrive in onSuccess_json_object.
 */
public class StockFormActivity extends AppCompatActivity implements MakePostRequest.OnResponseSuccess {
    private Spinner
            spr_retails_customer, spr_retails_expense;

    private RecyclerView rec_stock_item_list
            , rec_adjustment_item_list;

    private TextView ret_stock_total_sale, opening_shortfall, excess_shortfall
            , ret_total_adjust, cash_to_be_collected;

    private LinearLayout no_data_li, data_available_li
            , no_data_li_adjust, data_available_li_adjust;

    private Button save_btn_retails;

    private EditText edt_cash_collect;
    /**
     * Cash difference last worked out by the cash watcher, rounded to two decimals.
     * set_value_on_total_sale and set_value_on_total_adjust use their own local variable of the
     * same name instead.
     */
    double roundOff;
    /**
     * Expenses added to the adjustment list, newest first. It backs the adjustment adapter, is
     * summed for the total adjustment, and is what get_adjusted_data sends.
     */
    List<M_Expense> m_expenseDetails_spi;
    // Empty until a customer's products arrive, so the "no products" check can run before then.
    private List<StockItemListElement> productdata = new ArrayList<>();
    private List<AdjustmentListElement> adjustmentdata;


    /**
     * Starts as an empty object, which show_customer_data turns into the placeholder at spinner
     * position 0. It is later replaced by whichever customer is chosen.
     */
    private M_CustomerDetails m_sold = new M_CustomerDetails();
    private M_Expense m_expense = new M_Expense();

    private adptr_stock_item_list itemList;
    private adptr_adjustment_item_list adjustmentlist;

    GsonBuilder builder;
    Gson mGson;

    /**
     * Customer number of the chosen customer. It is sent in the product request and again as
     * sold_to_code in the save header.
     */
    private String store_customer_code;

    StockItemListElement stockItemListElement;
    AdjustmentListElement adjustmentListElement;

    /**
     * Request bodies are kept in fields so that the sending methods can read what the builder
     * methods left there. Each builder recreates its array before filling it.
     */
    private JSONArray
            jsonArray_getCustomerDetails, jsonArray_getRetailsProductdetails_json_data
            , jsonArray_Send_van_header, jsonArray_Send_van_details, jsonArray_Send_adjusted_details;

    int i = 0;
    private ArrayList<String> numberlist = new ArrayList<>();
    private String Amount, Value, PRICE, BarCode, Desc1, Desc2, Adj, Sale, Clsg_Stk, opng_Stk, Received, DESCRIPTION;
    private String exp_code;
    private int id;
    /**
     * Raw EXPENSEDATA array from the most recent successful product reply.
     */
    JSONArray js;
    private  String[] adjust;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_form);
        try {
            // Common.FUNCTION_CODE picks between the retail and the van sale title. Any exception
            // here, such as a missing action bar, is swallowed so the rest of the setup still
            // runs.
            if (Common.FUNCTION_CODE.equals("MMGR18AP")) {
                getSupportActionBar().setTitle(R.string.retail_form);
            } else {
                getSupportActionBar().setTitle(R.string.van_sale_form);
            }
        }catch (Exception e){e.toString();}

        spr_retails_customer = (Spinner) findViewById(R.id.spr_retails_customer);
        spr_retails_expense = (Spinner) findViewById(R.id.spr_retails_expense);

        rec_stock_item_list = (RecyclerView) findViewById(R.id.rec_stock_item_list);
        rec_adjustment_item_list = (RecyclerView) findViewById(R.id.rec_adjustment_item_list);

        ret_stock_total_sale = (TextView) findViewById(R.id.ret_stock_total_sale);
        opening_shortfall = (TextView) findViewById(R.id.opening_shortfall);
        ret_total_adjust = (TextView) findViewById(R.id.ret_total_adjust);
        cash_to_be_collected = (TextView) findViewById(R.id.cash_to_be_collected);
        excess_shortfall = (TextView) findViewById(R.id.excess_shortfall);

        no_data_li = (LinearLayout) findViewById(R.id.no_data_li);
        data_available_li = (LinearLayout) findViewById(R.id.data_available_li);
        no_data_li_adjust = (LinearLayout) findViewById(R.id.no_data_li_adjust);
        data_available_li_adjust = (LinearLayout) findViewById(R.id.data_available_li_adjust);
        save_btn_retails = (Button) findViewById(R.id.save_btn_retails);
        edt_cash_collect = (EditText) findViewById(R.id.edt_cash_collect);

        // The empty-products panel stays visible until a product request succeeds.
        no_data_li.setVisibility(View.VISIBLE);
        // Gson turns the JSON arrays of products, expenses and customers into arrays of the model
        // classes.
        builder = new GsonBuilder();
        mGson = builder.create();
        js = new JSONArray();

        adjustmentdata = new ArrayList<>();
        m_expenseDetails_spi = new ArrayList<>();

        rec_adjustment_item_list.setHasFixedSize(true);
        rec_stock_item_list.setHasFixedSize(true);


        // A span count of 1 makes each grid a single-column list.
        GridLayoutManager grid_stock_inventory = new GridLayoutManager(this, 1);
        GridLayoutManager adjustedlist = new GridLayoutManager(this, 1);

        rec_stock_item_list.setLayoutManager(grid_stock_inventory);
        rec_adjustment_item_list.setLayoutManager(adjustedlist);

        spr_retails_customer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder added by show_customer_data, so selecting it does
                // nothing. Any other choice stores the customer and requests its products; the
                // reply then replaces productdata.
                if (spr_retails_customer.getSelectedItemPosition() != 0) {
                    m_sold = (M_CustomerDetails) spr_retails_customer.getSelectedItem();
                    store_customer_code = m_sold.getCUSTOMER_NO();
                    getRetailsProductdetails();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spr_retails_expense.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Position 0 is the placeholder added by setValueOneExpense and hides the
                    // adjustment panel. A real expense shows the panel and goes into the
                    // adjustment list, unless one with the same description is already there.
                    if (spr_retails_expense.getSelectedItemPosition() == 0) {
                        no_data_li_adjust.setVisibility(View.VISIBLE);
                        data_available_li_adjust.setVisibility(View.GONE);
                    } else {
                        no_data_li_adjust.setVisibility(View.GONE);
                        data_available_li_adjust.setVisibility(View.VISIBLE);

                        m_expense = (M_Expense) spr_retails_expense.getSelectedItem();

                      setValueInAdjustedList(m_expense);

                    }
                }catch (Exception e){e.toString();}
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Unlike the menu's save, the button posts at once, with no confirmation dialog.
        save_btn_retails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                        // The three collectors must run first, because send_head_pro_adjust_data
                        // only packs the arrays they leave in the fields. The same checks as the
                        // menu's save come before them.
                        if (cash_collect_validation()) {
                            get_header_data();
                            get_product_data();
                            get_adjusted_data();
                            send_head_pro_adjust_data();
                        }


            }
        });

        edt_cash_collect.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // When characters are removed (the new text is shorter than the span it replaces),
                // the difference is reset to 0.0 first. afterTextChanged then recomputes it if the
                // field is still non-empty.
                if (after<count){
                    excess_shortfall.setText("0.0");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field leaves the difference as it was, which is 0.0 after a deletion.
                if (editable.length()!=0){

                    try{

                        // Difference is cash typed minus cash to be collected. For example, 150
                        // against 123.456 gives 26.544; times 100 that is 2654.4, which rounds to
                        // 2654, so 26.54 is shown. Text that does not parse leaves the shown
                        // difference unchanged.
                        double calculated_value=Double.parseDouble(editable.toString())-Double.parseDouble(cash_to_be_collected.getText().toString());

                        roundOff = (double) Math.round(calculated_value * 100) / 100;
                        excess_shortfall.setText(String.valueOf(roundOff));

                    }catch (Exception e){}
                }
            }
        });

        // The customer list is requested last, after every listener is in place, so the reply can
        // fill the customer spinner.
        getCustomerDetails();
    }

    /**
     * Builds the adjustment array for the save body, with one object per listed expense holding
     * its code and amount. The objects follow list order, newest first.
     */
    private void get_adjusted_data() {
        try {
            // Recreated on every call, so an earlier save's adjustments are never resent.
            jsonArray_Send_adjusted_details = new JSONArray();
            if (!m_expenseDetails_spi.isEmpty()) {

                for (int i = 0; i < m_expenseDetails_spi.size(); i++) {

                    JSONObject obj = new JSONObject();
                    obj.put("adjusted_code",m_expenseDetails_spi.get(i).getEXP_CODE());
                    // The amount is the one the adjustment list keeps for this expense (an
                    // emptied field counts as 0), so rows out of view are sent too.
                    obj.put("amount",m_expenseDetails_spi.get(i).getAMOUNT());

                    jsonArray_Send_adjusted_details.put(obj);

                }
            } else {

                // With no expenses, the array holds a single empty string instead of being empty.
                jsonArray_Send_adjusted_details.put("");

            }

        }catch (Exception e){}
    }

    /**
     * Turns every row of productdata into one product_details object, keeping list order.
     */
    private void get_product_data() {
        try {
            // Recreated on every call, so a save never resends the rows of an earlier save.
            jsonArray_Send_van_details = new JSONArray();
            if (!productdata.isEmpty()) {

                for (int i = 0; i < productdata.size(); i++) {

                    // Values are read from productdata, where the adapter keeps the closing and
                    // adjustment typed into each row and the sale and value worked out from
                    // them, so rows scrolled out of view are sent too.
                    StockItemListElement row = productdata.get(i);

                    JSONObject obj = new JSONObject();

                    obj.put("Matcode", row.getMAT_CODE());
                    obj.put("desc", row.getMAT_CODE_DESC());
                    obj.put("opening_value", row.getOPENING());
                    obj.put("received_value", row.getRECEIVED());

                    // Closing and adjustment not entered are sent as 0.0.
                    if (row.getCLOSING() == null){
                        obj.put("closing_value",0.0);
                    }else {
                        obj.put("closing_value",row.getCLOSING());
                    }

                    if (row.getADJUSTED() == null){
                        obj.put("adjusted_value",0.0);
                    }else {
                        obj.put("adjusted_value",row.getADJUSTED());
                    }

                    // Price, sale and value are sent as stored in the row, with no rounding here.
                    obj.put("price", row.getMAT_CODE_PRICE());
                    obj.put("sale", row.getSales());
                    obj.put("value", row.getValue());

                    jsonArray_Send_van_details.put(obj);

                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the single header object from the user id in preferences, the function and company
     * codes, the customer code, and the totals read back from the on-screen views.
     */
    private void get_header_data() {

        jsonArray_Send_van_header = new JSONArray();
        try {

            JSONObject obj = new JSONObject();

            obj.put("user_Id", Common.GetFromPrefs(this, "user_Id"));
            obj.put("Function_Code", Common.FUNCTION_CODE);
            obj.put("Company_code", Common.COMPANY_CODE);
            obj.put("sold_to_code", store_customer_code);
            // If any of these three views holds text that is not a number, the catch ends the
            // method before the object is put, so the header array is sent empty.
            obj.put("total_sale", Double.parseDouble(ret_stock_total_sale.getText().toString()));
            obj.put("total_adjust", Double.parseDouble(ret_total_adjust.getText().toString()));
            obj.put("open_shortfall_excess", Double.parseDouble(opening_shortfall.getText().toString()));

            // An empty cash field is sent as 0.0.
            if (edt_cash_collect.getText().toString().equals("")){
                obj.put("cash_collect",0.0);

            }else {
                obj.put("cash_collect", Double.parseDouble(edt_cash_collect.getText().toString()));

            }

            if (cash_to_be_collected.getText().toString().equals("")){
                obj.put("cash_to_be_collected",0.0);

            }else {
                obj.put("cash_to_be_collected", Double.parseDouble(cash_to_be_collected.getText().toString()));

            }

            // Put at index 0, the only element in the header array.
            jsonArray_Send_van_header.put(0, obj);

        } catch (Exception e) {
        }

    }

    /**
     * Wraps the three arrays left by the get_* methods under Header_data, product_details and
     * adjusted_details and posts them. The reply is handled in the SAVE_RETAILS_STOCK branch of
     * onSuccess_json_object.
     */
    private void send_head_pro_adjust_data() {

        try {

            JSONObject obj = new JSONObject();

            obj.put("Header_data", jsonArray_Send_van_header);
            obj.put("product_details", jsonArray_Send_van_details);
            obj.put("adjusted_details", jsonArray_Send_adjusted_details);

            // The base address is read from preferences and joined with the AppConfig path. That
            // exact string is the url later compared in the callback.
            MakePostRequest.MakePostRequest(
                    Common.GetFromPrefs(this, "asdasfsfwrewqdvbgsd545")+AppConfig.SAVE_RETAILS_STOCK,
                    Common.GetFromPrefs(this, "asdasfsfwrewqdvbgsd545")+AppConfig.SAVE_RETAILS_STOCK, obj, this, true, false);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds a chosen expense to the adjustment list. If an expense with the same description is
     * already listed, a toast is shown and the list stays unchanged.
     */
    private void setValueInAdjustedList(M_Expense expense){
        try{

            if (contains(m_expenseDetails_spi,expense.getEXP_DESCRIPTION())){
                Toast.makeText(this, R.string.expense_already_exit, Toast.LENGTH_SHORT).show();

            }else {

                // New expenses go to the front of the list, so the newest one is shown on top.
                m_expenseDetails_spi.add(0,expense);

                // A new adapter over the same list is built on each add.
                adjustmentlist = new adptr_adjustment_item_list(this, m_expenseDetails_spi);

                rec_adjustment_item_list.setAdapter(adjustmentlist);
                adjustmentlist.notifyDataSetChanged();

            }
        }catch (Exception e){e.toString();}
    }

    /**
     * Linear search by description, not by code, so two different expenses with equal descriptions
     * count as duplicates. A listed expense with a null description makes this throw, and
     * setValueInAdjustedList's catch swallows it.
     */
    boolean contains(List<M_Expense> spi_expence, String desc) {

        for (M_Expense expence : spi_expence) {

            if (expence.getEXP_DESCRIPTION().equals(desc)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts the product request for store_customer_code. The body is {json_data: [one object]},
     * built just before by getRetailsProductdetails_json_data.
     */
    private void getRetailsProductdetails() {

        try {

            getRetailsProductdetails_json_data();

            JSONObject obj = new JSONObject();

            obj.put("json_data",jsonArray_getRetailsProductdetails_json_data);

            MakePostRequest.MakePostRequest(
                    Common.GetFromPrefs(this, "asdasfsfwrewqdvbgsd545")+AppConfig.GET_RETAILS_PRODUCT_LIST,
                    Common.GetFromPrefs(this, "asdasfsfwrewqdvbgsd545")+AppConfig.GET_RETAILS_PRODUCT_LIST, obj, this, true, false);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds the one-element product request array from the user id in preferences, the function
     * and company codes, and the chosen customer code.
     */
    private void getRetailsProductdetails_json_data() {

        try {

            jsonArray_getRetailsProductdetails_json_data = new JSONArray();

            JSONObject obj = new JSONObject();

            obj.put("user_Id", Common.GetFromPrefs(this, "user_Id"));
            obj.put("Function_Code", Common.FUNCTION_CODE);
            obj.put("Company_Code", Common.COMPANY_CODE);
            obj.put("Customer_Code", store_customer_code);

            jsonArray_getRetailsProductdetails_json_data.put(0,obj);

        }catch (Exception e){}
    }

    /**
     * Posts the customer-list request; the reply fills the customer spinner through
     * show_customer_data.
     */
    private void getCustomerDetails() {

        try {

            getCustomerDetails_json_data();

            JSONObject obj = new JSONObject();

            obj.put("json_data",jsonArray_getCustomerDetails);

            MakePostRequest.MakePostRequest(
                    Common.GetFromPrefs(this, "asdasfsfwrewqdvbgsd545")+AppConfig.GET_RETAILS_CUSTOMER_LIST,
                    Common.GetFromPrefs(this, "asdasfsfwrewqdvbgsd545")+AppConfig.GET_RETAILS_CUSTOMER_LIST, obj, this, true, false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the one-element customer request array from the user id, function code and company
     * code, with no customer code.
     */
    private void getCustomerDetails_json_data() {

        try {

            jsonArray_getCustomerDetails = new JSONArray();

            JSONObject obj = new JSONObject();

            obj.put("user_Id", Common.GetFromPrefs(this, "user_Id"));
            obj.put("Function_Code", Common.FUNCTION_CODE);
            obj.put("Company_Code", Common.COMPANY_CODE);

            jsonArray_getCustomerDetails.put(0,obj);

        }catch (Exception e){}
    }

    @Override
    public void onSuccess_json_object(String url, JSONObject response) {

        // A null response is ignored.
        if (response != null) {
            try {

                // Each response is routed by comparing url with the URL string used for the
                // request. The prefs value and the AppConfig path must be joined exactly as in the
                // matching MakePostRequest call, or no branch runs.
                if (url.equals(Common.GetFromPrefs(this, "asdasfsfwrewqdvbgsd545")+AppConfig.GET_RETAILS_CUSTOMER_LIST)) {
                    // The flag is compared as the string "true". Any other value shows the
                    // server's Msg instead.
                    if (response.getString("flag").equals("true")) {
                        show_customer_data(response);
                    } else {
                        Toast.makeText(this, response.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }

                }

                if (url.equals(Common.GetFromPrefs(this, "asdasfsfwrewqdvbgsd545")+AppConfig.GET_RETAILS_PRODUCT_LIST)) {
                    if (response.getString("flag").equals("true")) {

                        // Swaps from the empty panel to the product list.
                        no_data_li.setVisibility(View.GONE);
                        data_available_li.setVisibility(View.VISIBLE);

                        // A fresh list replaces the old one, and a new stock adapter is built over
                        // it.
                        productdata = new ArrayList<>();
                        productdata.addAll(Arrays.asList(mGson.fromJson(response.getJSONArray("PRODUCTDATA").toString(), StockItemListElement[].class)));
                        itemList = new adptr_stock_item_list(this, productdata);
                        rec_stock_item_list.setAdapter(itemList);
                        itemList.notifyDataSetChanged();
                        // The same reply's EXPENSEDATA refills the expense spinner.
                        setValueOneExpense(response);


                        // The opening shortfall comes from the first product only. An empty
                        // PRODUCTDATA array throws here, and the outer catch logs it after the
                        // list and expense spinner are already set.
                        opening_shortfall.setText(String.valueOf(response.getJSONArray("PRODUCTDATA").getJSONObject(0).getDouble("OPEN_SHORTAGE_EXCESS")));


                    } else {
                        // A refused request leaves no products, so the previous customer's rows
                        // are not saved under this one.
                        productdata = new ArrayList<>();
                        no_data_li.setVisibility(View.VISIBLE);
                        data_available_li.setVisibility(View.GONE);
                        // Recomputes the totals over the now-empty list, so the total sale becomes
                        // 0.0 and cash to be collected is refreshed.
                        set_value_on_total_sale();
                    }

                }

                if (url.equals(Common.GetFromPrefs(this, "asdasfsfwrewqdvbgsd545")+AppConfig.SAVE_RETAILS_STOCK)) {
                    if (response.getString("flag").equals("true")) {
                        // The server's message is shown in an OK alert.
                        Common.f_alert_ok(this, "", response.getString("Msg"));

                        // The form is reset only after the server reports flag "true". On any
                        // other flag, the entered values stay on screen and the server's reason
                        // is shown.
                        reset_all_value_retail();

                    } else {
                        Common.f_alert_ok(this, "", response.getString("Msg"));
                    }

                }

            } catch (Exception e) {
                // Any parsing failure is logged, and the rest of that reply is skipped.
                Log.e("onSuccess_json_object", e.toString());
            }
        }

    }

    /**
     * Array replies are ignored.
     */
    @Override
    public void onSuccess_json_array(String url, JSONArray response) {

    }

    /**
     * On an error reply, the list stored under the static_ip preference is parsed and passed to
     * Common.check_active_url. Any failure in that step is swallowed.
     */
    @Override
    public void onError_json_object(String url, JSONObject response) {
        try {
            Common.check_active_url(this, new JSONArray(Common.GetFromPrefs(this,"static_ip")));

        } catch (Exception e) {


        }
    }

    /**
     * Returns the form to its starting state: both spinners go back to their placeholders, and the
     * totals and cash views are set to "0".
     */
    private void reset_all_value_retail() {

        try {

            // When the selection changes, the expense listener hides the adjustment panel. The
            // customer listener makes no request, because position 0 is skipped.
            spr_retails_expense.setSelection(0);
            spr_retails_customer.setSelection(0);
            cash_to_be_collected.setText("0");
            edt_cash_collect.setText("0");
            opening_shortfall.setText("0");
            ret_stock_total_sale.setText("0");
            ret_total_adjust.setText("0");

            // The product and expense lists are cleared, and the empty panel shown, only when
            // products had been loaded.
            if (!productdata.isEmpty()) {

                no_data_li.setVisibility(View.VISIBLE);
                data_available_li.setVisibility(View.GONE);
                productdata.clear();
                m_expenseDetails_spi.clear();

            }

        }catch (Exception e){e.toString();}

    }

    private void setValueOneExpense(JSONObject response) {

        try {
            // The "-99" entry is a placeholder that gets inserted at position 0 of the expense
            // spinner, which the selection listener treats as "nothing chosen". It is a new object,
            // because m_expense may be the chosen expense, which the adjustment list holds.
            m_expense = new M_Expense();
            m_expense.setEXP_CODE("-99");
            m_expense.setEXP_DESCRIPTION(getString(R.string.select_expense));


            // The expenses from the reply follow the placeholder, keeping server order.
            List<M_Expense> Arraylist_m_mExpense = new ArrayList<>();
            Arraylist_m_mExpense.addAll(Arrays.asList(mGson.fromJson(response.getJSONArray("EXPENSEDATA").toString(), M_Expense[].class)));

            Arraylist_m_mExpense.add(0, m_expense);
           js= response.getJSONArray("EXPENSEDATA");


            // A new adapter is set on each successful product reply, so the spinner's entries
            // always match the latest customer.
            ExpenseAdapter expenseAdapter = new ExpenseAdapter(this, 0, Arraylist_m_mExpense);
            spr_retails_expense.setAdapter(expenseAdapter);




        } catch (Exception e) {

            // The logging call is wrapped in its own try, so the method never throws.
            try {
                Log.e("show_customer_data", e.toString());
            } catch (Exception er) {
                er.toString();
            }

        }
    }

    /**
     * Fills the customer spinner from the CUSTOMERS array, with a "-99" placeholder at position 0.
     * Both the selection listener and cash_collect_validation treat that position as no customer
     * chosen.
     */
    private void show_customer_data(JSONObject response) {

        try {
            // Unlike setValueOneExpense, this edits the current m_sold object instead of creating
            // a new one.
            m_sold.setCUSTOMER_NO("-99");
            m_sold.setCUSTOMERNAME(getString(R.string.select_customer));


            List<M_CustomerDetails> Arraylist_m_mCustomerDetails = new ArrayList<>();
            Arraylist_m_mCustomerDetails.addAll(Arrays.asList(mGson.fromJson(response.getJSONArray("CUSTOMERS").toString(), M_CustomerDetails[].class)));

            Arraylist_m_mCustomerDetails.add(0, m_sold);
            CustomerAdapter customerAdapter = new CustomerAdapter(this, 0, Arraylist_m_mCustomerDetails);
            spr_retails_customer.setAdapter(customerAdapter);

        } catch (Exception e) {
            Log.e("show_customer_data", e.toString());
        }
    }


    /**
     * Sums getValue over every product row, rounds to two decimals, shows the result as the total
     * sale, then refreshes cash to be collected. For example, 10.456 + 5.2 = 15.656; times 100
     * that is 1565.6, which rounds to 1566, so 15.66 is shown. It is public, so it can be called
     * from outside this class.
     */
    public void set_value_on_total_sale() {

        try {
            double total_value = 0;
            for (int i = 0; i < productdata.size(); i++) {
                total_value = total_value + productdata.get(i).getValue();
            }

            double roundOff = (double) Math.round(total_value * 100) / 100;

            ret_stock_total_sale.setText(String.valueOf(roundOff));
            set_value_onCash_to_be_collected();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Cash to be collected is total sale minus total adjustment minus opening shortfall, each read
     * back from its view's text. BigDecimal.valueOf keeps the subtraction free of binary noise:
     * 100.3 − 20.1 − 5.05 gives exactly 75.15. The result is not rounded. Empty or non-numeric
     * text throws, and with no catch here the exception reaches the caller's catch.
     */
    private void set_value_onCash_to_be_collected() {
        BigDecimal bd_Total_sale = BigDecimal.valueOf(Double.parseDouble(ret_stock_total_sale.getText().toString()));

          BigDecimal bd_Total_adjust = BigDecimal.valueOf(Double.parseDouble(ret_total_adjust.getText().toString()));

        BigDecimal bd_opening_short = BigDecimal.valueOf(Double.parseDouble(opening_shortfall.getText().toString()));

            BigDecimal bd_total = bd_Total_sale.subtract( bd_Total_adjust);

        bd_total = bd_total.subtract(bd_opening_short);

          cash_to_be_collected.setText(bd_total.toString());

        
    }

    /**
     * Sums getAMOUNT over the adjustment list, rounds to two decimals, shows the result as the
     * total adjustment, then refreshes cash to be collected. For example, 12.5 + 3.333 = 15.833;
     * times 100 that is 1583.3, which rounds to 1583, so 15.83 is shown.
     */
    public void set_value_on_total_adjust() {
        try {
            double total_expense = 0;

            for (int i = 0; i < m_expenseDetails_spi.size(); i++) {
                total_expense = total_expense + m_expenseDetails_spi.get(i).getAMOUNT();

            }
            double roundOff = (double) Math.round(total_expense * 100) / 100;
            ret_total_adjust.setText(String.valueOf(roundOff));
            set_value_onCash_to_be_collected();
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The menu's confirm action checks the form first, then asks for confirmation while
        // showing the current cash difference. Only Yes runs the same four-step save as the
        // button; No just closes the dialog.
        if (item.getItemId() == R.id.action_confirm) {

            if (cash_collect_validation()){
                new AlertDialog.Builder(this).setTitle(R.string.confrim_save).setIcon(R.drawable.confirm_save_alert).setMessage(getString(R.string.que)+excess_shortfall.getText().toString())
                        .setCancelable(false).setPositiveButton(getString(R.string.yes),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        get_header_data();
                        get_product_data();
                        get_adjusted_data();
                        send_head_pro_adjust_data();
                    }
                }).setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();

            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks three things in order: a real customer rather than position 0, at least one loaded
     * product, and a non-empty cash field. The first failure shows its toast and returns false. An
     * exception during the checks is swallowed, and the method returns true.
     */
    private boolean cash_collect_validation(){

        try{

            if (spr_retails_customer.getSelectedItemPosition()==0){
                Common.toast_message(this,getString(R.string.stock_customer));

                return false;
            }else

            if (productdata.isEmpty()){
                Common.toast_message(this,getString(R.string.no_pro));

                return false;

            }else

            if (edt_cash_collect.getText().toString().isEmpty()){
                Common.toast_message(this,getString(R.string.cash_co_enter));

                return false;

            }


        }catch (Exception e){}

        return true;

    }

    /**
     * After the default back handling, this starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP. An
     * existing MainActivity in the task is brought forward, and the activities above it are
     * cleared.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showMain();

    }

    private void showMain() {

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // This activity is finished explicitly as well.
        finish();

    }

}
