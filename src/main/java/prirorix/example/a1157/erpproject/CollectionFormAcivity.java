/*
 * Lets the user record a received payment against a customer's open bills and post it to a server,
 * either as a new entry or as an edit of an existing document. When the intent carries a Doc_No
 * the screen is in edit mode: the company and customer spinners each hold one fixed entry and the
 * bills are fetched at once. Otherwise choosing a company fetches customers, payment modes and
 * banks, and then choosing a customer fetches that customer's bills. Every request goes through
 * MakePostRequest, and every reply comes back to onSuccess_json_object, which routes it by the
 * request URL string. Saving validates the form, builds a header array from the widgets and a
 * detail array from the bill rows, and posts both in one body.
 */
package prirorix.example.a1157.erpproject;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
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
import prirorix.example.a1157.erpproject.adapter.BankAdapter;
import prirorix.example.a1157.erpproject.adapter.CompanyAdapter;
import prirorix.example.a1157.erpproject.adapter.CustomerAdapter;
import prirorix.example.a1157.erpproject.adapter.PaymentAdapter;
import prirorix.example.a1157.erpproject.adapter.adptr_collection_bill_item_list;
import prirorix.example.a1157.erpproject.model.CollectionBillListElement;
import prirorix.example.a1157.erpproject.model.M_Bank_data;
import prirorix.example.a1157.erpproject.model.M_CustomerDetails;
import prirorix.example.a1157.erpproject.model.M_Payment_mode;
import prirorix.example.a1157.erpproject.model.M_companyDetails;
import prirorix.example.a1157.erpproject.model.NumberTextWatcherForThousand;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server replies arrive through the OnResponseSuccess callbacks. The chosen codes, the mode flag
 * Doc_No and the bill list live in fields that the listeners, the request builders and those
 * callbacks all read and write.
 */
public class CollectionFormAcivity extends AppCompatActivity implements MakePostRequest.OnResponseSuccess {
    /**
     * Adapter over the bill list. It is created in onSuccess_json_object only when a detail reply
     * has at least one bill, and it is replaced on each such reply.
     */
    adptr_collection_bill_item_list billItemList;
    private RecyclerView recyclerView;
    private EditText edt_remarks;
    private EditText date_of_collection;
    private EditText collection_cheque_no;
    private EditText receipt_number;
    private Spinner spr_pay_mode_collection, spr_sold_to_list_collection, spr_customer_list_collection, spr_bank_collection;
    private TextView total_balance_amt, total_adjust_amt;
    /**
     * Doc_No also serves as the mode flag: an empty string means a new collection, and any other
     * value means editing that document. customer_code and customer_name are used only in edit
     * mode, as the fixed customer.
     */
    private String Doc_No, customer_code, customer_name;
    private EditText collection_credit_limit, collection_outstanding, collection_due, collection_received_amount;
    private Button collection_auto_adjust_btn, collection_save_btn;
    /**
     * sdf gives the yyyy-MM-dd form that is stored in Store_date and shown in the date field.
     * dateFormat only parses the string built in the picker callback; T and Z are quoted literals,
     * so the parsed value is midnight in the device time zone and sdf writes back the same day.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * Holds the last picked date. The picker callback writes it, but the save header sends
     * Store_date.
     */
    private Date current_date = Calendar.getInstance().getTime();
    /**
     * Model objects that are reused as placeholder or single entries when the spinner lists are
     * built. The listeners reassign them to the selected items, so each field can point at
     * different objects over time.
     */
    private M_companyDetails m_company = new M_companyDetails();
    private M_Payment_mode m_pay = new M_Payment_mode();
    private M_CustomerDetails m_sold = new M_CustomerDetails();
    private M_Bank_data m_bank = new M_Bank_data();
    /**
     * Values copied into the save header. Store_pay_mode and Store_bank come from spinner
     * selections or edit-mode replies, Store_date from today, the picker or the reply, and
     * store_customer_code from the customer spinner. edit_cheque_no holds the number from an
     * edit-mode reply.
     */
    private String Store_pay_mode, Store_date, Store_bank, edit_cheque_no, store_customer_code;
    /**
     * Stays 0 until a real company is picked, so the first list request in new mode sends company
     * code 0.
     */
    private int store_company_code = 0;
    /**
     * Captured once in onCreate, so the picker always opens at the day the screen was created, not
     * at the last picked date.
     */
    private int Nday, nMonth, nYear;
    private LinearLayout no_data_li, data_available_li;

    /**
     * Static, so a single bill list is shared by every instance of this class and outlives any one
     * of them. Each successful detail reply replaces it, and auto adjust, save and reset all read
     * it.
     */
    private static List<CollectionBillListElement> data;

    private TextInputLayout text_input_layout, text_input_date;
    Gson mGson;
    GsonBuilder builder;

    /**
     * Request and save payloads, each rebuilt right before use. The request and header arrays hold
     * one object at index 0, and the detail array holds one object per bill.
     */
    private JSONArray jsonArray_get_collection_data;
    private JSONArray jsonArray_get_collection_details;
    private JSONArray jsonArray_Send_collection_header;
    private JSONArray jsonArray_Send_collection_details;

    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable.
     */
    boolean doubleBackToExitPressedOnce=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_form_acivity);

        recyclerView = (RecyclerView) findViewById(R.id.rec_bill_item_list);
        date_of_collection = (EditText) findViewById(R.id.date_of_collection);
        collection_cheque_no = (EditText) findViewById(R.id.collection_cheque_no);
        collection_credit_limit = (EditText) findViewById(R.id.collection_credit_limit);
        collection_outstanding = (EditText) findViewById(R.id.collection_outstanding);
        collection_due = (EditText) findViewById(R.id.collection_due);
        receipt_number = (EditText) findViewById(R.id.receipt_number);
        total_adjust_amt = (TextView) findViewById(R.id.total_adjust_amt);
        total_balance_amt = (TextView) findViewById(R.id.total_balance_amt);
        collection_received_amount = (EditText) findViewById(R.id.collection_received_amount);
        edt_remarks = (EditText) findViewById(R.id.edt_remarks);
        collection_auto_adjust_btn = (Button) findViewById(R.id.collection_auto_adjust_btn);

        spr_customer_list_collection = (Spinner) findViewById(R.id.spr_customer_list_collection);
        spr_sold_to_list_collection = (Spinner) findViewById(R.id.spr_sold_to_list_collection);
        spr_pay_mode_collection = (Spinner) findViewById(R.id.spr_pay_mode_collection);
        spr_bank_collection = (Spinner) findViewById(R.id.spr_bank_collection);
        collection_save_btn = (Button) findViewById(R.id.collection_save_btn);
        no_data_li = (LinearLayout) findViewById(R.id.no_data_li);
        data_available_li = (LinearLayout) findViewById(R.id.data_available_li);
        text_input_layout = (TextInputLayout) findViewById(R.id.text_input_layout);
        text_input_date = (TextInputLayout) findViewById(R.id.text_input_date);

        // One Gson instance parses the company list from preferences and the customer, payment
        // mode, bank and bill arrays from replies.
        builder = new GsonBuilder();
        mGson = builder.create();

        getSupportActionBar().setTitle(R.string.collection_from);
        // The customer spinner stays disabled until a real company is chosen, because its list
        // depends on that company.
        spr_sold_to_list_collection.setEnabled(false);

        // Only Doc_No is tested. When it is present, the customer code and name are read from the
        // same bundle and used as the fixed customer.
        if (getIntent().hasExtra("Doc_No")) {
            Bundle bundle = getIntent().getExtras();
            Doc_No = bundle.getString("Doc_No");
            customer_code = bundle.getString("customer_code");
            customer_name = bundle.getString("customer_name");
        } else {
            Doc_No = "";
            customer_code = "";
            customer_name = "";
        }
        // Edit mode fetches the saved bills straight away, because the customer listener needs
        // both spinners off position 0, and in edit mode each spinner holds its only entry at
        // position 0. New mode instead requests customers, payment modes and banks for company
        // code 0.
        if (!Doc_No.equals("")) {
            data_available_li.setVisibility(View.VISIBLE);
            setValueonCompany(Doc_No);
            getCollectiondetails();
        } else {
            no_data_li.setVisibility(View.VISIBLE);
            setValueonCompany(Doc_No);
            showCollectionData();

        }
        recyclerView.setHasFixedSize(true);

        // A one-column grid, which lays the bill rows out like a vertical list.
        GridLayoutManager grid_layout_manager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(grid_layout_manager);

        // Fills the date field with today before the picker is ever used, so Store_date has a
        // value in new mode.
        show_value_date();

        final Calendar calendar = Calendar.getInstance();
        nYear = calendar.get(Calendar.YEAR);
        nMonth = calendar.get(Calendar.MONTH);
        Nday = calendar.get(Calendar.DAY_OF_MONTH);

        date_of_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final DatePickerDialog d = new DatePickerDialog(CollectionFormAcivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                try {

                                    // DatePicker months start at 0, hence month + 1. For example,
                                    // month 2 and day 7 build Y-3-7T00:00:00.000Z, which sdf
                                    // writes back as Y-03-07. A parse failure only prints the
                                    // trace, and Store_date keeps its value.
                                    current_date = dateFormat.parse(year + "-" + (month + 1) + "-" + dayOfMonth + "T00:00:00.000Z");
                                    Store_date = sdf.format(current_date);
                                    date_of_collection.setText(Store_date);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }, nYear, nMonth, Nday);
                d.setTitle(getString(R.string.select_date));
                d.show();
            }
        });

        spr_customer_list_collection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the placeholder at position 0 neither clears store_company_code nor
                // disables the customer spinner again. A real company reloads the customer,
                // payment mode and bank lists for that company.
                if (spr_customer_list_collection.getSelectedItemPosition() != 0) {
                    m_company = (M_companyDetails) spr_customer_list_collection.getSelectedItem();
                    store_company_code = m_company.getCOMPANY_CODE();
                    spr_sold_to_list_collection.setEnabled(true);
                    // The reply replaces the customer adapter in new mode, so the earlier customer
                    // choice is dropped and the list starts again at its placeholder.
                    showCollectionData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        spr_sold_to_list_collection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both spinners must be off their placeholders. The received amount field is
                // enabled, and the bills for this company and customer are requested.
                if (spr_customer_list_collection.getSelectedItemPosition() != 0 && spr_sold_to_list_collection.getSelectedItemPosition() != 0) {
                    m_sold = (M_CustomerDetails) spr_sold_to_list_collection.getSelectedItem();
                    store_customer_code = m_sold.getCUSTOMER_NO();
                    collection_received_amount.setEnabled(true);
                    getCollectiondetails();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        collection_cheque_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only shows a hint: the click is not consumed and no state changes.
                if (spr_pay_mode_collection.getSelectedItemPosition() == 0) {
                    Common.toast_message(CollectionFormAcivity.this, getString(R.string.select_payment_type));
                }
            }
        });

        spr_bank_collection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // With no selected item the getter call throws. The exception is ignored, and
                    // Store_bank keeps its previous code.
                    m_bank = (M_Bank_data) spr_bank_collection.getSelectedItem();
                    Store_bank = m_bank.getBANK_CODE();
                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spr_bank_collection.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // In edit mode the bank spinner starts with only the saved bank. The first touch
                // requests the full lists once, and that reply rebuilds both the payment and bank
                // spinners with placeholders. Returning false lets the spinner still handle the
                // touch and open.
                if (temp_count_bank == 0 && !Doc_No.equals("")) {
                    temp_count_bank = 1;
                    showCollectionData();
                }

                return false;
            }
        });

        spr_pay_mode_collection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {

                    m_pay = (M_Payment_mode) spr_pay_mode_collection.getSelectedItem();
                    // Store_pay_mode is updated for every position, including the placeholder code
                    // 99, which validate_btn_on_save checks in edit mode.
                    Store_pay_mode = m_pay.getPAYMENT_MODE();

                    // Position 0 clears the number hint. The number field is set to not required
                    // and disabled only in new mode, so an edit keeps the number it loaded.
                    if (spr_pay_mode_collection.getSelectedItemPosition()==0){
                        text_input_layout.setHint("");
                        text_input_date.setHint(getString(R.string.enter_date));
                        if (Doc_No.equals("")) {
                            collection_cheque_no.setText(R.string.not_required);
                            collection_cheque_no.setEnabled(false);
                        }
                    }else {
                        check_switch(m_pay.getPAYMENT_MODE());
                    }
                } catch (Exception ex) {
                    String t = ex.toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spr_pay_mode_collection.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Mirrors the bank spinner. Because the two counters are separate, touching the
                // other spinner later sends one more list request.
                if (temp_count_pay_mode == 0 && !Doc_No.equals("")) {
                    temp_count_pay_mode = 1;
                    showCollectionData();
                }
                return false;
            }
        });

        collection_auto_adjust_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_logic_for_adjust_amount();
            }
        });

        // Each edit of the received amount goes to NumberTextWatcherForThousand, together with the
        // bill list view and the total adjust label.
        collection_received_amount.addTextChangedListener(new NumberTextWatcherForThousand(collection_received_amount,
                CollectionFormAcivity.this, recyclerView, total_adjust_amt));

    }


    /**
     * Sets the number field and the pair of hints for a payment mode code. Codes 1 and 3 to 7
     * enable the field, set their own hints, fill it with edit_cheque_no in edit mode or clear it
     * in new mode, and move focus to it. Code 2 disables it with the not required text. Any other
     * code, such as the placeholder 99, changes nothing.
     */
    private void check_switch(String payment_mode) {
        switch (payment_mode) {
            case "1":
                collection_cheque_no.setEnabled(true);
                text_input_layout.setHint(getString(R.string.enter_cheque_no));
                text_input_date.setHint(getString(R.string.cheque_date));

                if (Doc_No.equals("")) {
                    collection_cheque_no.setText("");
                } else {
                    collection_cheque_no.setText(edit_cheque_no);
                }
                collection_cheque_no.requestFocus();
                break;
            case "2":
                text_input_layout.setHint("");
                text_input_date.setHint(getString(R.string.enter_date));
                // Unlike the position-0 branch in the spinner listener, this overwrites the field
                // in edit mode as well.
                collection_cheque_no.setText(R.string.not_required);
                collection_cheque_no.setEnabled(false);
                break;
            case "3":
                collection_cheque_no.setEnabled(true);
                text_input_layout.setHint(getString(R.string.enter_dd_no));
                text_input_date.setHint(getString(R.string.dd_date));

                if (Doc_No.equals("")) {
                    collection_cheque_no.setText("");
                } else {
                    collection_cheque_no.setText(edit_cheque_no);
                }
                collection_cheque_no.requestFocus();
                break;
            case "4":
                collection_cheque_no.setEnabled(true);
                text_input_layout.setHint(getString(R.string.enter_lc_no));
                text_input_date.setHint(getString(R.string.lc_date));

                if (Doc_No.equals("")) {
                    collection_cheque_no.setText("");
                } else {
                    collection_cheque_no.setText(edit_cheque_no);
                }
                collection_cheque_no.requestFocus();
                break;
            case "5":
                collection_cheque_no.setEnabled(true);
                text_input_layout.setHint(getString(R.string.enter_hundi));
                text_input_date.setHint(getString(R.string.hundi_date));

                if (Doc_No.equals("")) {
                    collection_cheque_no.setText("");
                } else {
                    collection_cheque_no.setText(edit_cheque_no);
                }
                collection_cheque_no.requestFocus();
                break;
            case "6":
                collection_cheque_no.setEnabled(true);
                text_input_layout.setHint(getString(R.string.enter_foreign_exchange));
                text_input_date.setHint(getString(R.string.foreign_date));

                if (Doc_No.equals("")) {
                    collection_cheque_no.setText("");
                } else {
                    collection_cheque_no.setText(edit_cheque_no);
                }
                collection_cheque_no.requestFocus();
                break;
            case "7":
                collection_cheque_no.setEnabled(true);
                text_input_layout.setHint(getString(R.string.enter_virement));
                text_input_date.setHint(getString(R.string.viremnt_date));

                if (Doc_No.equals("")) {
                    collection_cheque_no.setText("");
                } else {
                    collection_cheque_no.setText(edit_cheque_no);
                }
                collection_cheque_no.requestFocus();
                break;
        }
    }

    //show today's date in the EditText of date OF Collection and store in Global variable of Current date
    private void show_value_date() {
        try {
            Date today = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // Uses its own formatter with the same pattern as sdf, so Store_date and the field
            // match what the picker produces.
            Store_date = formatter.format(today);
            date_of_collection.setText(Store_date);

        } catch (Exception ex) {
            String t = ex.toString();
        }
    }

    //show Value on TextView Of Total Adjust Amount
    public void set_value_on_adjusted(double result, boolean expression) {
        // When expression is true, result is ignored and the received amount is copied across with
        // commas stripped and then reformatted; an empty received amount leaves the label as it
        // was. When it is false, the double is shown, for example 1500.5 becomes "1500.5" before
        // formatting.
        if (expression) {
            if (!collection_received_amount.getText().toString().isEmpty()) {
                String ab = NumberTextWatcherForThousand.trimCommaOfString(collection_received_amount.getText().toString());
                total_adjust_amt.setText(NumberTextWatcherForThousand.getDecimalFormattedString(ab));
            }
        } else {
            String r = String.valueOf(result);
            r = NumberTextWatcherForThousand.trimCommaOfString(r);
            total_adjust_amt.setText(NumberTextWatcherForThousand.getDecimalFormattedString(r));

        }
    }

    //show Value on TextView Of Total Balance Amount
    private void set_value_on_bal(JSONArray jsonArray) {
        // Adds up BALANCE over the reply's DETAILDATA and rounds to two places. For example, 10.25
        // + 5.333 = 15.583; times 100 that is 1558.3, which rounds to 1558, so 15.58 is shown. A
        // missing BALANCE key throws, and the label keeps its old text.
        double res = 0.0;
        try {

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject c = jsonArray.getJSONObject(i);

                res = res + c.getDouble("BALANCE");
            }
            res = Math.round(res * 100.0) / 100.0;
            String r = String.valueOf(res);
            total_balance_amt.setText(NumberTextWatcherForThousand.getDecimalFormattedString(r));
        } catch (Exception ex) {
        }
    }


    //get Collection details data from recycler view layout
    private void get_collection_details_data() {
        try {

            // Rebuilt on every save, so a customer without bills sends no rows of an earlier save.
            jsonArray_Send_collection_details = new JSONArray();
            if (!data.isEmpty()) {
                TextView bill_no, bill_date, bill_due_date, bill_amt, bill_balance;
                EditText bill_adj_amt;

                // Values are read from the on-screen row views, so edited adjust amounts are
                // included. Rows that are not laid out return a null holder and are sent from the
                // data list, which keeps each row's adjust amount. An empty adjust field is sent
                // as 0.0, and a parse failure drops the rows and stops the save.
                for (int i = 0; i < data.size(); i++) {
                    final RecyclerView.ViewHolder item_view = recyclerView.findViewHolderForLayoutPosition(i);
                    if (item_view == null) {
                        JSONObject c = new JSONObject();
                        c.put("BILL_NO", data.get(i).getBILL_NO());
                        c.put("DATE", data.get(i).getDATE());
                        c.put("DUEDATE", data.get(i).getDUE_DATE());
                        c.put("AMOUNT", data.get(i).getAMOUNT());
                        c.put("BALANCE", data.get(i).getBALANCE());
                        c.put("ADJUSTAMNT", data.get(i).getADJUSTAMNT());
                        jsonArray_Send_collection_details.put(c);
                    } else {

                        // The row view is fetched again through the layout manager. The holder is
                        // used only to tell whether the row is laid out.
                        final View v1 = recyclerView.getLayoutManager().findViewByPosition(i);
                        bill_amt = (TextView) v1.findViewById(R.id.bill_amt_id);
                        bill_due_date = (TextView) v1.findViewById(R.id.bill_due_date_id);
                        bill_date = (TextView) v1.findViewById(R.id.bill_date_id);
                        bill_no = (TextView) v1.findViewById(R.id.bill_no_id);
                        bill_balance = (TextView) v1.findViewById(R.id.bill_balance_id);
                        bill_adj_amt = (EditText) v1.findViewById(R.id.bill_adj_amt_id);

                        JSONObject c = new JSONObject();
                        c.put("BILL_NO", bill_no.getText().toString());
                        c.put("DATE", bill_date.getText().toString());
                        c.put("DUEDATE", bill_due_date.getText().toString());
                        // Amounts are shown with thousand separators, so commas are stripped
                        // before parsing. A value that still fails to parse ends in the catch
                        // below.
                        c.put("AMOUNT", Double.parseDouble(NumberTextWatcherForThousand.trimCommaOfString(bill_amt.getText().toString())));
                        c.put("BALANCE", Double.parseDouble(NumberTextWatcherForThousand.trimCommaOfString(bill_balance.getText().toString())));
                        if (bill_adj_amt.getText().toString().equals("")) {
                            c.put("ADJUSTAMNT", 0.0);
                        } else {
                            c.put("ADJUSTAMNT", Double.parseDouble(NumberTextWatcherForThousand.trimCommaOfString(bill_adj_amt.getText().toString())));
                        }
                        jsonArray_Send_collection_details.put(c);
                    }
                }
            }
        } catch (Exception ex) {
            jsonArray_Send_collection_details = null;
            Common.toast_message(this, getString(R.string.something_went_wrong));
        }
    }

    //get Collection header details from UI
    private void get_header_details_col() {
        // The header array is created before the try block, so a failure inside it leaves the
        // array empty and the save is not sent. In edit mode company and customer come from
        // Common and the intent; in new mode they come from the spinner choices.
        jsonArray_Send_collection_header = new JSONArray();
        try {
            JSONObject c = new JSONObject();

            // user_Id is read from preferences and sent as stored.
            c.put("user_Id", Common.GetFromPrefs(this, "user_Id"));
            c.put("Function_Code", Common.FUNCTION_CODE);
            if (Doc_No.equals("")) {
                c.put("Company_code", store_company_code);
                c.put("sold_to_code", store_customer_code);
            } else {
                c.put("Company_code", Common.COMPANY_CODE);
                c.put("sold_to_code", customer_code);
            }
            c.put("payment_mode", Store_pay_mode);
            c.put("bank_code", Store_bank);
            c.put("date", Store_date);

            // Credit limit, outstanding and due are empty after a reply with no bills or after a
            // reset, and they are then sent as 0.
            if (collection_credit_limit.getText().toString().equals("")) {
                c.put("credit_limit", 0);
            } else {
                c.put("credit_limit", Double.parseDouble(NumberTextWatcherForThousand.trimCommaOfString(collection_credit_limit.getText().toString())));
            }

            if (collection_outstanding.getText().toString().equals("")) {
                c.put("outstanding", 0);
            } else {
                c.put("outstanding", Double.parseDouble(NumberTextWatcherForThousand.trimCommaOfString(collection_outstanding.getText().toString())));
            }

            if (collection_due.getText().toString().equals("")) {
                c.put("due", 0);
            } else {
                c.put("due", Double.parseDouble(NumberTextWatcherForThousand.trimCommaOfString(collection_due.getText().toString())));
            }

            // There is no empty check here, because validate_btn_on_save runs first and rejects an
            // empty received amount.
            c.put("recived_amount", Double.parseDouble(NumberTextWatcherForThousand.trimCommaOfString(collection_received_amount.getText().toString())));

            c.put("cheque_no", collection_cheque_no.getText().toString());

            // Both totals are read back from their labels, which reset_all_value sets to 0.
            c.put("total_balance_amt", Double.parseDouble(NumberTextWatcherForThousand.trimCommaOfString(total_balance_amt.getText().toString())));

            c.put("total_received_amt", Double.parseDouble(NumberTextWatcherForThousand.trimCommaOfString(total_adjust_amt.getText().toString())));

            c.put("receipt_number", receipt_number.getText().toString());
            c.put("remarks", edt_remarks.getText().toString());

            c.put("doc_no", Doc_No);

            jsonArray_Send_collection_header.put(0, c);

        } catch (Exception ex) {
            Common.toast_message(this, getString(R.string.something_went_wrong));
        }
    }

    //send collection data to the server
    private void send_collection_data() {
        try {
            // The body pairs the two arrays under HEADERDATA and DETAILDATA. The same URL string
            // is also the identifier that onSuccess_json_object matches for the save reply. A JSON
            // failure here is swallowed, so nothing is sent and no message is shown.
            JSONObject collection_full_data = new JSONObject();
            collection_full_data.put("HEADERDATA", jsonArray_Send_collection_header);
            collection_full_data.put("DETAILDATA", jsonArray_Send_collection_details);
            MakePostRequest.MakePostRequest(Common.GetFromPrefs(this, "asdasfsfwrewqdvbgsd545") + AppConfig.SAVE_COLLECTION_DATA_DETAIL, Common.GetFromPrefs(this, "asdasfsfwrewqdvbgsd545") + AppConfig.SAVE_COLLECTION_DATA_DETAIL, collection_full_data, CollectionFormAcivity.this, true, false);
        } catch (Exception ex) {

        }
    }

    /**
     * Spreads the received amount over the bills in list order. Each bill takes its full balance
     * while the running total of balances stays within the amount. The first bill that pushes the
     * total past the amount takes the remainder and ends the loop, and later bills keep their
     * current adjust amounts. Example: received 100 with balances 30, 50 and 40 gives 30, 50 and
     * 20.
     */
    private void set_logic_for_adjust_amount() {
        try {
            // An empty amount only moves focus here; the check below then skips the spreading as
            // well.
            if (collection_received_amount.getText().toString().isEmpty()) {
                collection_received_amount.requestFocus();
            }
            if (!collection_received_amount.getText().toString().equals("") && !data.isEmpty()) {

                TextView bill_blnc;
                EditText bill_adj_amt_id;
                double adjust_amt = 0.0;
                String amt1 = NumberTextWatcherForThousand.trimCommaOfString(collection_received_amount.getText().toString());
                for (int i = 0; i < data.size(); i++) {

                    // Rows without a bound view holder (not laid out on screen) take their balance
                    // from the data list and get their share there, shown when they are bound.
                    final RecyclerView.ViewHolder item_view = recyclerView.findViewHolderForLayoutPosition(i);
                    if (item_view == null) {
                        adjust_amt = adjust_amt + data.get(i).getBALANCE();
                        if (Double.parseDouble(amt1) >= (adjust_amt)) {
                            data.get(i).setADJUSTAMNT(data.get(i).getBALANCE());
                        } else {
                            // The remainder is balance minus (running total minus received),
                            // rounded to two places and stored on the model. For the third bill in
                            // the example above: 40 - (120 - 100) = 20.
                            data.get(i).setADJUSTAMNT(Math.round(BigDecimal.valueOf(data.get(i).getBALANCE()).subtract(BigDecimal.valueOf(adjust_amt).subtract(BigDecimal.valueOf(Double.parseDouble(amt1)))).doubleValue() * 100.0) / 100.0);
                            break;
                        }
                    } else {

                        final View v1 = recyclerView.getLayoutManager().findViewByPosition(i);

                        bill_blnc = (TextView) v1.findViewById(R.id.bill_balance_id);
                        bill_adj_amt_id = (EditText) v1.findViewById(R.id.bill_adj_amt_id);

                        String a1 = bill_blnc.getText().toString();
                        a1 = NumberTextWatcherForThousand.trimCommaOfString(a1);
                        adjust_amt = (adjust_amt + (Double.parseDouble(a1)));

                        if (Double.parseDouble(amt1) >= (adjust_amt)) {
                            // The balance text is copied as shown, separators included.
                            bill_adj_amt_id.setText(bill_blnc.getText().toString());
                        } else if (Double.parseDouble(amt1) <= (adjust_amt)) {
                            // the last bill only gets what is left of the received amount
                            // BigDecimal.valueOf goes through the shortest decimal string of each
                            // double, so the subtraction works on values like 30 rather than on
                            // binary fractions. Only the final result is rounded to two places.
                            BigDecimal r1 = BigDecimal.valueOf(adjust_amt);
                            r1 = r1.subtract(BigDecimal.valueOf(Double.parseDouble(NumberTextWatcherForThousand.trimCommaOfString(amt1))));

                            BigDecimal r2 = BigDecimal.valueOf(Double.parseDouble(a1));
                            r2 = r2.subtract(BigDecimal.valueOf(Double.parseDouble(NumberTextWatcherForThousand.trimCommaOfString(r1.toString()))));

                            String ans = r2.toString();
                            double amt_res = Math.round(Double.parseDouble(ans) * 100.0) / 100.0;
                            String p = String.valueOf(amt_res);

                            p = NumberTextWatcherForThousand.getDecimalFormattedString(p);
                            bill_adj_amt_id.setText(p);
                            break;
                        }
                    }
                }
                // The adapter is told to read the adjust fields once the loop has set them.
                billItemList.get_value_from_edt_adjust();
            } else {
                collection_received_amount.requestFocus();
            }

        } catch (Exception ex) {
            // A parse failure stops the spreading part way and is dropped. Rows that were already
            // set keep their new values.
            String t = ex.toString();
        }
    }

    //get json data for get collection details data from server in case of update list
    private void getCollectiondetails_json_data() {
        // Builds the one-element request for a customer's bills. In new mode Doc_No is empty and
        // the codes come from the spinner choices. In edit mode the saved document is sent with
        // the company code from Common and the customer code from the intent.
        try {
            jsonArray_get_collection_details = new JSONArray();
            JSONObject c = new JSONObject();

            c.put("user_Id", Common.GetFromPrefs(this, "user_Id"));
            c.put("Function_Code", Common.FUNCTION_CODE);
            if (Doc_No.equals("")) {
                c.put("Doc_No", "");
                c.put("Company_code", store_company_code);
                c.put("Customer_Code", store_customer_code);
            } else {
                c.put("Doc_No", Doc_No);
                c.put("Company_code", Common.COMPANY_CODE);
                c.put("Customer_Code", customer_code);
            }
            jsonArray_get_collection_details.put(0, c);

        } catch (Exception ex) {

        }
    }

    //get collection bill details data from server api
    private void getCollectiondetails() {
        try {
            getCollectiondetails_json_data();

            JSONObject post_data = new JSONObject();
            post_data.put("json_data", jsonArray_get_collection_details);

            // The same string serves as the URL and as the identifier, so the reply is handled in
            // the COLLECTION_DATA_DETAIL branch of onSuccess_json_object. A JSON failure only
            // prints the trace, and nothing is sent.
            MakePostRequest.MakePostRequest(Common.GetFromPrefs(this, "asdasfsfwrewqdvbgsd545") + AppConfig.COLLECTION_DATA_DETAIL, Common.GetFromPrefs(this, "asdasfsfwrewqdvbgsd545") + AppConfig.COLLECTION_DATA_DETAIL, post_data, this, true, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the one-element request for a company's lists. New mode sends store_company_code,
     * which is 0 before a choice is made; edit mode sends Common.COMPANY_CODE.
     */
    private void getcollectjsondata() {
        try {
            jsonArray_get_collection_data = new JSONArray();
            JSONObject c = new JSONObject();

            c.put("user_Id", Common.GetFromPrefs(this, "user_Id"));
            c.put("Function_Code", Common.FUNCTION_CODE);
            if (Doc_No.equals("")) {
                c.put("Company_code", store_company_code);
            } else {
                c.put("Company_code", Common.COMPANY_CODE);
            }
            jsonArray_get_collection_data.put(0, c);

        } catch (Exception ex) {
        }
    }

    private void showCollectionData() {
        try {
            getcollectjsondata();

            JSONObject post_data = new JSONObject();
            post_data.put("json_data", jsonArray_get_collection_data);

            // The reply fills the customers (in new mode only), the payment modes and the banks.
            MakePostRequest.MakePostRequest(Common.GetFromPrefs(this, "asdasfsfwrewqdvbgsd545") + AppConfig.COLLECTION_DATA, Common.GetFromPrefs(this, "asdasfsfwrewqdvbgsd545") + AppConfig.COLLECTION_DATA, post_data, this, true, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * In new mode, a placeholder with code 99 sits at index 0, followed by the company array
     * stored in preferences under company_details; the listener skips the placeholder by its
     * position, not by its code. In edit mode, the company and customer spinners each get one
     * entry from Common and the intent, and both are disabled so these choices cannot change.
     */
    private void setValueonCompany(String Doc_no) {
        try {

            if (Doc_no.equals("")) {
                m_company.setCOMPANY_CODE(99);
                m_company.setCOMPANY_NAME(getString(R.string.select_company));
                ArrayList<M_companyDetails> s = new ArrayList<>();
                s.addAll(Arrays.asList(mGson.fromJson(Common.GetFromPrefs(CollectionFormAcivity.this, "company_details"), M_companyDetails[].class)));
                s.add(0, m_company);
                spr_customer_list_collection.setAdapter(new CompanyAdapter(this, 0, s));
            } else {
                m_company.setCOMPANY_CODE(Common.COMPANY_CODE);
                m_company.setCOMPANY_NAME(Common.COMPANY_NAME);
                ArrayList<M_companyDetails> s = new ArrayList<>();
                s.add(m_company);
                spr_customer_list_collection.setAdapter(new CompanyAdapter(this, 0, s));

                m_sold.setCUSTOMER_NO(customer_code);
                m_sold.setCUSTOMERNAME(customer_name);
                ArrayList<M_CustomerDetails> p = new ArrayList<>();
                p.add(0, m_sold);
                spr_sold_to_list_collection.setAdapter(new CustomerAdapter(this, 0, p));
                spr_customer_list_collection.setEnabled(false);
                spr_sold_to_list_collection.setEnabled(false);

            }
        } catch (Exception ex) {
            String t = ex.toString();
        }
    }

    @Override
    public void onSuccess_json_array(String identifier, JSONArray result) {

    }

    @Override
    public void onSuccess_json_object(String identifier, JSONObject result) {
        // Routes the reply by comparing identifier with each request string. A flag other than the
        // string "true" skips the list and detail replies silently, while a save reply shows the
        // server message either way. Any JSON error is logged under one tag, and the screen keeps
        // its state.
        if (result != null) {
            try {

                if (identifier.equals(Common.GetFromPrefs(CollectionFormAcivity.this, "asdasfsfwrewqdvbgsd545") + AppConfig.COLLECTION_DATA)) {

                    if (result.getString("flag").equals("true")) {
                        // In edit mode the customer spinner keeps its single fixed entry.
                        if (Doc_No.equals("")) {
                            show_customer_data(result);
                        }
                        show_data_of_payment(result, true);
                        show_data_of_bank(result, true);
                    }
                }
                if (identifier.equals(Common.GetFromPrefs(CollectionFormAcivity.this, "asdasfsfwrewqdvbgsd545") + AppConfig.COLLECTION_DATA_DETAIL)) {
                    if (result.getString("flag").equals("true")) {
                        // A new list object replaces data on every successful detail reply.
                        data = new ArrayList<>();
                        data.addAll(Arrays.asList(mGson.fromJson(result.getJSONArray("DETAILDATA").toString(), CollectionBillListElement[].class)));

                        // With no bills, the panels swap and the header numbers and received
                        // amount are cleared. The received amount field keeps its enabled state.
                        if (data.isEmpty()) {
                            no_data_li.setVisibility(View.VISIBLE);
                            data_available_li.setVisibility(View.GONE);
                            collection_due.setText("");
                            collection_outstanding.setText("");
                            collection_credit_limit.setText("");
                            collection_received_amount.setText("");
                        } else {

                            no_data_li.setVisibility(View.GONE);
                            data_available_li.setVisibility(View.VISIBLE);
                            collection_received_amount.setEnabled(true);
                            // The received amount is cleared before the new adapter is attached;
                            // in edit mode it is refilled from the header below.
                            collection_received_amount.setText("");
                            billItemList = new adptr_collection_bill_item_list(this, data, recyclerView, collection_received_amount, Doc_No);
                            recyclerView.setAdapter(billItemList);
                            billItemList.notifyDataSetChanged();
                            // The raw DETAILDATA JSON is also kept in preferences under
                            // detail_data.
                            Common.SaveInPrefs(this, "detail_data", result.getJSONArray("DETAILDATA").toString());
                            set_value_on_bal(result.getJSONArray("DETAILDATA"));
                            collection_credit_limit.setText(NumberTextWatcherForThousand.getDecimalFormattedString(result.getJSONArray("HEADERDATA").getJSONObject(0).getString("CREDITLIMIT")));
                            collection_outstanding.setText(NumberTextWatcherForThousand.getDecimalFormattedString(result.getJSONArray("HEADERDATA").getJSONObject(0).getString("OUTSTANDING")));
                            collection_due.setText(NumberTextWatcherForThousand.getDecimalFormattedString(result.getJSONArray("HEADERDATA").getJSONObject(0).getString("DUE")));
                            // Edit mode only: header values fill the rest of the form. The
                            // single-entry payment and bank spinners are built last, and
                            // show_data_of_payment sets edit_cheque_no before it calls
                            // check_switch.
                            if (!Doc_No.equals("")) {
                                collection_received_amount.setText(NumberTextWatcherForThousand.getDecimalFormattedString(result.getJSONArray("HEADERDATA").getJSONObject(0).getString("Received_Amt")));
                                edt_remarks.setText(result.getJSONArray("HEADERDATA").getJSONObject(0).getString("Remarks"));
                                date_of_collection.setText(result.getJSONArray("HEADERDATA").getJSONObject(0).getString("Payment_Date"));
                                // Store_date is set here as well, because the save header uses
                                // Store_date and not the date field's text.
                                Store_date = result.getJSONArray("HEADERDATA").getJSONObject(0).getString("Payment_Date");
                                receipt_number.setText(result.getJSONArray("HEADERDATA").getJSONObject(0).getString("receipt_no"));
                                show_data_of_payment(result, false);
                                show_data_of_bank(result, false);
                            }


                        }
                    }
                }

                if (identifier.equals(Common.GetFromPrefs(CollectionFormAcivity.this, "asdasfsfwrewqdvbgsd545") + AppConfig.SAVE_COLLECTION_DATA_DETAIL)) {
                    if (result.getString("flag").equals("true")) {
                        Common.f_alert_ok(CollectionFormAcivity.this, "", result.getString("Msg"));
                        // The form is reset only after a successful save; a failed save leaves
                        // everything as typed.
                        reset_all_value();
                        if (!Doc_No.equals("")) {
                            // After an edit is saved, the edit list screen is started; this
                            // activity is not finished.
                            show_edit_form();
                        }
                    } else {
                        Common.f_alert_ok(CollectionFormAcivity.this, "", result.getString("Msg"));
                    }
                }

            } catch (Exception ex) {
                Log.e("Collection Form 1", ex.toString());
            }

        }

    }

    private void show_edit_form() {
        Intent intent = new Intent(this, EditCollectionForm.class);
        startActivity(intent);
    }

    @Override
    public void onError_json_object(String identifier, JSONObject result) {
        // Any error reply parses the static_ip preference as a JSON array and passes it to
        // Common.check_active_url. A parse failure is ignored, and no request is retried here.
        try {
            JSONArray urljson = new JSONArray(Common.GetFromPrefs(CollectionFormAcivity.this, "static_ip"));
            Common.check_active_url(CollectionFormAcivity.this, urljson);
        } catch (Exception e) {

        }
    }


    /**
     * One-shot flags for the first touch on each spinner in edit mode. They are never reset, so
     * each touch-triggered reload happens at most once per instance.
     */
    private int temp_count_pay_mode = 0;
    private int temp_count_bank = 0;

    /**
     * Returns the form to new-mode defaults: spinners at position 0, fields emptied, totals at 0
     * and the date set to today. If a selection changes to position 0, the payment listener runs
     * and, in new mode, sets the number field to not required. Bills are cleared only when some
     * are present, and then the no-data panel is shown.
     */
    private void reset_all_value() {
        try {
            spr_bank_collection.setSelection(0);
            spr_pay_mode_collection.setSelection(0);
            spr_sold_to_list_collection.setSelection(0);
            spr_sold_to_list_collection.setEnabled(false);
            spr_customer_list_collection.setSelection(0);
            collection_received_amount.setText("");
            edt_remarks.setText("");
            collection_cheque_no.setText("");
            collection_credit_limit.setText("");
            collection_outstanding.setText("");
            collection_due.setText("");
            total_balance_amt.setText("0");
            total_adjust_amt.setText("0");
            receipt_number.setText("");
            show_value_date();
            if (!data.isEmpty()) {
                data.clear();
                no_data_li.setVisibility(View.VISIBLE);
                data_available_li.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            String t = ex.toString();
        }
    }

    /**
     * Builds the new-mode customer list: a placeholder with number -99 at index 0, then the
     * CUSTOMERS array. Because the new adapter starts at position 0, no customer is selected after
     * a company change.
     */
    private void show_customer_data(JSONObject result) {
        try {
            m_sold.setCUSTOMER_NO("-99");
            m_sold.setCUSTOMERNAME(getString(R.string.select_customer));
            ArrayList<M_CustomerDetails> s = new ArrayList<>();
            s.addAll(Arrays.asList(mGson.fromJson(result.getJSONArray("CUSTOMERS").toString(), M_CustomerDetails[].class)));
            s.add(0, m_sold);
            spr_sold_to_list_collection.setAdapter(new CustomerAdapter(this, 0, s));

        } catch (Exception ex) {
            Log.e("show_customer_data", ex.toString());
        }
    }

    /**
     * With flag true, all banks are listed after a placeholder with code 99. With flag false, only
     * the bank saved in the header is shown, and Store_bank is set right away as well as by the
     * selection listener.
     */
    private void show_data_of_bank(JSONObject result, boolean flag) {
        try {
            if (flag) {
                m_bank.setBANK_CODE("99");
                m_bank.setBANK_NAME(getString(R.string.select_bank));
                ArrayList<M_Bank_data> s1 = new ArrayList<>();
                s1.addAll(Arrays.asList(mGson.fromJson(result.getJSONArray("BANK").toString(), M_Bank_data[].class)));
                s1.add(0, m_bank);
                spr_bank_collection.setAdapter(new BankAdapter(this, 0, s1));
            } else {
                m_bank.setBANK_CODE(result.getJSONArray("HEADERDATA").getJSONObject(0).getString("Bank_Code"));
                m_bank.setBANK_NAME(result.getJSONArray("HEADERDATA").getJSONObject(0).getString("Bank_Name"));

                ArrayList<M_Bank_data> s1 = new ArrayList<>();
                s1.add(m_bank);
                spr_bank_collection.setAdapter(new BankAdapter(this, 0, s1));
                Store_bank = m_bank.getBANK_CODE();
            }

        } catch (Exception ex) {
            Log.e("show_data_of_bank", ex.toString());
        }
    }

    /**
     * With flag true, all payment modes are listed after a placeholder with code 99. With flag
     * false, only the saved mode is shown, and Store_pay_mode is set directly from it.
     */
    private void show_data_of_payment(JSONObject result, boolean flag) {
        try {
            if (flag) {
                m_pay.setPAYMENT_MODE("99");
                m_pay.setDESCRIPTION(getString(R.string.select_payment_type));
                ArrayList<M_Payment_mode> s1 = new ArrayList<>();
                s1.addAll(Arrays.asList(mGson.fromJson(result.getJSONArray("PAYMENTMODE").toString(), M_Payment_mode[].class)));
                s1.add(0, m_pay);
                spr_pay_mode_collection.setAdapter(new PaymentAdapter(this, 0, s1));
            } else {
                m_pay.setPAYMENT_MODE(result.getJSONArray("HEADERDATA").getJSONObject(0).getString("Payment_Mode"));
                m_pay.setDESCRIPTION(result.getJSONArray("HEADERDATA").getJSONObject(0).getString("Payment_desc"));
                ArrayList<M_Payment_mode> s2 = new ArrayList<>();
                s2.add(m_pay);
                spr_pay_mode_collection.setAdapter(new PaymentAdapter(this, 0, s2));

                // edit_cheque_no must be set before check_switch runs, because in edit mode
                // check_switch copies it into the number field.
                edit_cheque_no = result.getJSONArray("HEADERDATA").getJSONObject(0).getString("cheque_no");
                Store_pay_mode = m_pay.getPAYMENT_MODE();
                check_switch(m_pay.getPAYMENT_MODE());
            }
        } catch (Exception ex) {
            Log.e("show_data_of_payment", ex.toString());
        }
    }


    Boolean validate_btn_on_save() {
        Boolean result = true;
        // The company and customer checks apply only in new mode, because in edit mode position 0
        // is the saved entry and not a placeholder. In edit mode payment mode and bank are checked
        // once their lists are reloaded with the placeholder (code "99") at position 0. Only the
        // first failing check is reported.
        if (spr_customer_list_collection.getSelectedItemPosition() == 0  && Doc_No.equals("")) {
            Common.toast_message(this, getString(R.string.select_company));
            spr_customer_list_collection.requestFocus();
            spr_customer_list_collection.setFocusable(true);
            result = false;
        } else if (spr_sold_to_list_collection.getSelectedItemPosition() == 0 && Doc_No.equals("")) {
            Common.toast_message(this, getString(R.string.select_customer));
            spr_sold_to_list_collection.requestFocus();
            spr_sold_to_list_collection.setFocusable(true);
            result = false;
        } else if (spr_pay_mode_collection.getSelectedItemPosition() == 0  && (Doc_No.equals("") || "99".equals(Store_pay_mode))) {
            Common.toast_message(this, getString(R.string.select_payment_type));
            spr_pay_mode_collection.requestFocus();
            spr_pay_mode_collection.setFocusable(true);
            result = false;
        } else if (spr_bank_collection.getSelectedItemPosition() == 0  && (Doc_No.equals("") || "99".equals(Store_bank))) {
            Common.toast_message(this, getString(R.string.select_bank));
            spr_bank_collection.requestFocus();
            spr_bank_collection.setFocusable(true);
            result = false;
        } else if (collection_received_amount.getText().toString().isEmpty()) {
            Common.toast_message(this, getString(R.string.enter_received_amt));
            collection_received_amount.requestFocus();

            result = false;
        } else if (collection_cheque_no.getText().toString().isEmpty() && collection_cheque_no.isEnabled()) {
            Common.toast_message(this, text_input_layout.getHint().toString());
            collection_cheque_no.requestFocus();
            result = false;

        } else if (date_of_collection.getText().toString().isEmpty()) {
            Common.toast_message(this, getString(R.string.select_date));
            date_of_collection.requestFocus();
            result = false;

        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the save menu; its confirm item starts the save in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Header and details must be built before sending, because send_collection_data only reads
        // the two arrays; either one failing to build stops the send.
        if (item.getItemId() == R.id.action_confirm) {
            if (validate_btn_on_save()) {
                get_header_details_col();
                get_collection_details_data();
                if (jsonArray_Send_collection_header.length() != 0 && jsonArray_Send_collection_details != null) {
                    send_collection_data();
                }
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A second press before the 2000 ms reset finishes the activity; a first press only shows
        // the toast and arms the flag.
        if (doubleBackToExitPressedOnce) {
            finish();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(CollectionFormAcivity.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
}
