/*
 * Runs a sales MIS screen. On start it posts the user and company code to a parameter endpoint and
 * fills four spinners from the reply: three from the same "data" array and the fourth from
 * "data1", each with a placeholder at position 0. Spinner listeners and a month-year picker store
 * the chosen IDs, code, year and month in fields, which send_para_details checks through
 * mis_validation and then posts to a report endpoint. Both replies come back through
 * onSuccess_json_object, which tells them apart by rebuilding each request address and comparing
 * it with the url it receives. A non-empty report is drawn as a TableLayout whose columns come
 * from the keys of the returned records.
 */
package prirorix.example.a1157.erpproject;

import android.app.DatePickerDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import prirorix.example.a1157.erpproject.App.AppConfig;
import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.App.MakePostRequest;
import prirorix.example.a1157.erpproject.App.MonthYearPickerDialog;
import prirorix.example.a1157.erpproject.adapter.MisSalesAdapter;
import prirorix.example.a1157.erpproject.adapter.MisSalesAdapter_para2;
import prirorix.example.a1157.erpproject.adapter.MisSalesAdapter_para_3;
import prirorix.example.a1157.erpproject.adapter.Mis_para_qv;
import prirorix.example.a1157.erpproject.adapter.adptr_mis_sales_report;
import prirorix.example.a1157.erpproject.model.M_MisSales;
import prirorix.example.a1157.erpproject.model.M_MisSales_para2;
import prirorix.example.a1157.erpproject.model.M_MisSales_para3;
import prirorix.example.a1157.erpproject.model.M_mis_sales_report;
import prirorix.example.a1157.erpproject.model.M_para_qv;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesMIS extends AppCompatActivity implements MakePostRequest.OnResponseSuccess{


    /**
     * Output format for the month field: two-digit month, a space, then the four-digit year.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("MM yyyy");
    /**
     * Parses the dash-separated string built in the picker callback; with separators between
     * fields, single-digit months and days are accepted too.
     */
    private SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");

    private Gson mGson;
    private GsonBuilder builder;

    private Spinner sales_mis_param1,sales_mis_param2,sales_mis_param3,sales_qty_value;
    private EditText sales_mis_year;
    private RecyclerView rec_mis_data;

    private LinearLayout data_available_mis,no_data_li_adjust;
    private TableLayout mytable;
    private String monthYearStr;

    /**
     * Values sent in the report request. The three IDs are 0 while their spinner sits on its
     * placeholder, and year and month stay 0 until the picker is used.
     */
    private int store_paraid_1,store_paraid_2,store_paraid_3,store_para_year,store_para_month;
    private String store_para_qv;

    /**
     * These start as fresh objects so mis_validation can compare PARAIDs before any pick is made;
     * the listeners replace them with either the selected item or a sentinel object.
     */
    private M_MisSales selected_para1=new M_MisSales();
    private M_MisSales_para2 selected_para2=new M_MisSales_para2();
    private M_MisSales_para3 selected_para3=new M_MisSales_para3();
    private M_para_qv mParaQv=new M_para_qv();

    private List<M_mis_sales_report> data;
    private M_mis_sales_report m_mis_sales_report;
    private adptr_mis_sales_report report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_mis);


        sales_mis_param1=(Spinner)findViewById(R.id.sales_mis_param1);
        sales_mis_param2=(Spinner)findViewById(R.id.sales_mis_param2);
        sales_mis_param3=(Spinner)findViewById(R.id.sales_mis_param3);
        // The third parameter stays disabled until a real second parameter is picked, and it is
        // disabled again after a report with rows arrives.
        sales_mis_param3.setEnabled(false);
        sales_qty_value=(Spinner)findViewById(R.id.sales_qty_value);

        sales_mis_year=(EditText)findViewById(R.id.sales_mis_year);
        rec_mis_data=(RecyclerView)findViewById(R.id.rec_mis_data);
        mytable=(TableLayout)findViewById(R.id.mytable);

        data_available_mis=(LinearLayout)findViewById(R.id.data_available_mis);
        no_data_li_adjust=(LinearLayout)findViewById(R.id.no_data_li_adjust);

        builder = new GsonBuilder();
        mGson = builder.create();


        rec_mis_data.setHasFixedSize(true);
        // A one-column grid lays the items out as a vertical list.
        GridLayoutManager lLayout = new GridLayoutManager(SalesMIS.this, 1);
        rec_mis_data.setLayoutManager(lLayout);

        sales_mis_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthYearPickerDialog pickerDialog = new MonthYearPickerDialog();
                pickerDialog.setListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        monthOfYear = monthOfYear + 1;  //picker returns 0 to 11 where as month required in range of 1 to 12
                        // If the picker gives month index 2, it becomes 3 here and the string
                        // becomes year-3-day, which formatMonthYear turns into "03 " followed by
                        // the year.
                        monthYearStr = year + "-" + monthOfYear + "-" + dayOfMonth;

                        store_para_year = year;
                        store_para_month = monthOfYear;

                        sales_mis_year.setText(formatMonthYear(monthYearStr));
                    }
                });
                pickerDialog.show(getSupportFragmentManager(), "MonthYearPickerDialog");
            }
        });

        sales_mis_param1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder added in onSuccess_json_object. A fresh object
                // with sentinel PARAID 99 stands for no choice, while 0 is what goes into the
                // request.
                if(sales_mis_param1.getSelectedItemPosition()==0){
                    store_paraid_1=0;
                    selected_para1 = new M_MisSales();
                    selected_para1.setPARAID(99);
                }else{
                    selected_para1=(M_MisSales)sales_mis_param1.getSelectedItem();
                    store_paraid_1=selected_para1.getPARAID();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sales_mis_param2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The no-choice sentinel here is also 99, the same as para1's. Only a real choice
                // unlocks the third spinner.
                if(sales_mis_param2.getSelectedItemPosition()==0){
                    store_paraid_2=0;
                    selected_para2 = new M_MisSales_para2();
                    selected_para2.setPARAID(99);
                }else{
                    sales_mis_param3.setEnabled(true);
                    sales_mis_param3.setClickable(true);
                    selected_para2=(M_MisSales_para2)sales_mis_param2.getSelectedItem();
                    store_paraid_2=selected_para2.getPARAID();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sales_mis_param3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The no-choice sentinel for the third parameter is 98, so an unset para2 (99) and
                // an unset para3 never trip the para2-versus-para3 check in mis_validation.
                if (sales_mis_param3.getSelectedItemPosition() == 0) {
                    store_paraid_3 = 0;
                    selected_para3 = new M_MisSales_para3();
                    selected_para3.setPARAID(98);
                } else {

                    selected_para3 = (M_MisSales_para3) sales_mis_param3.getSelectedItem();
                    store_paraid_3 = selected_para3.getPARAID();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sales_qty_value.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the placeholder leaves store_para_qv as it was, either the last real
                // code or null; mis_validation rejects position 0 before any request is built.
                if(sales_qty_value.getSelectedItemPosition()==0){

                }else{
                    mParaQv=(M_para_qv)sales_qty_value.getSelectedItem();
                    store_para_qv=mParaQv.getPARA_qvcode();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Loads the spinner contents; the spinners have no adapter until this reply arrives.
        setValueOnParas();
    }

    /**
     * Posts the user ID from preferences and the company code. The request address is the
     * preference value under that key joined with the parameter endpoint constant, and
     * onSuccess_json_object rebuilds the same string to recognise the reply. Any failure while
     * building the JSON is swallowed.
     */
    private void setValueOnParas() {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("user_id", Common.GetFromPrefs(SalesMIS.this, "user_Id"));
            jsonObject.put("company_code", Common.COMPANY_CODE);

            MakePostRequest.MakePostRequest(Common.GetFromPrefs(SalesMIS.this, "asdasfsfwrewqdvbgsd545") + AppConfig.MIS_PARA_REPORT, Common.GetFromPrefs(SalesMIS.this, "asdasfsfwrewqdvbgsd545") + AppConfig.MIS_PARA_REPORT, jsonObject, SalesMIS.this, true, false);

        }catch (Exception ignored){}
    }

    /**
     * Builds the report request only after mis_validation passes. It sends the stored IDs, the
     * PARA4 code, the year, the month and the user ID, and PARA2 and PARA3 go as 0 when left on
     * their placeholders.
     */
    public void send_para_details (View view){
        if(mis_validation()){
            try {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("PARA1", store_paraid_1);
                jsonObject.put("PARA2", store_paraid_2);
                jsonObject.put("PARA3", store_paraid_3);
                jsonObject.put("PARA4", store_para_qv);
                jsonObject.put("CYEAR", store_para_year);
                jsonObject.put("CMONTH", store_para_month);
                jsonObject.put("USERID", Common.GetFromPrefs(SalesMIS.this, "user_Id"));

                MakePostRequest.MakePostRequest(Common.GetFromPrefs(SalesMIS.this, "asdasfsfwrewqdvbgsd545") + AppConfig.MIS_SALES_REPORT, Common.GetFromPrefs(SalesMIS.this, "asdasfsfwrewqdvbgsd545") + AppConfig.MIS_SALES_REPORT, jsonObject, SalesMIS.this, true, false);

            } catch (Exception ignored) {}
        }
    }

    /**
     * Turns a year-month-day string into the "MM yyyy" text shown in the month field.
     */
    public String formatMonthYear(String monthYear) {
        Date date = null;
        try {
            date = input.parse(monthYear);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(date);
    }

    @Override
    public void onSuccess_json_object(String url, JSONObject jsonObject) {
        // A null reply is dropped before any URL matching.
        if (jsonObject == null)
            return;

        try{
            // The parameter reply fills the spinners only when its flag string equals "true".
            if(url.equals(Common.GetFromPrefs(SalesMIS.this,"asdasfsfwrewqdvbgsd545")+ AppConfig.MIS_PARA_REPORT) && jsonObject.getString("flag").equals("true")){

                List<M_MisSales> para1_list = new ArrayList<>();
                List<M_MisSales_para2> para2_list = new ArrayList<>();
                List<M_MisSales_para3> para3_list = new ArrayList<>();
                List<M_para_qv> para4_list = new ArrayList<>();

                // Each list gets a placeholder at index 0, so position 0 in every spinner means no
                // choice; the listeners and mis_validation rely on this.
                M_MisSales para1_placeholder=new M_MisSales();
                M_MisSales_para2 para2_placeholder=new M_MisSales_para2();
                M_MisSales_para3 para3_placeholder=new M_MisSales_para3();
                M_para_qv para4_placeholder= new M_para_qv();

                para1_placeholder.setPARAID(99);
                para1_placeholder.setPARA_NAME(getString(R.string.select_para1));
                // All three parameter spinners are parsed from the same "data" array into their
                // own model types, so the same options appear in each. That is why mis_validation
                // rejects equal PARAIDs across them.
                para1_list.addAll(Arrays.asList(mGson.fromJson(jsonObject.getJSONArray("data").toString(), M_MisSales[].class)));
                para1_list.add(0,para1_placeholder);
                MisSalesAdapter misSalesAdapter = new MisSalesAdapter(SalesMIS.this, 0, para1_list);
                sales_mis_param1.setAdapter(misSalesAdapter);

                para2_placeholder.setPARAID(98);
                para2_placeholder.setPARA_NAME(getString(R.string.select_para2));
                para2_list.addAll(Arrays.asList(mGson.fromJson(jsonObject.getJSONArray("data").toString(), M_MisSales_para2[].class)));
                para2_list.add(0,para2_placeholder);
                MisSalesAdapter_para2 misSalesAdapter_para2= new MisSalesAdapter_para2(SalesMIS.this, 0, para2_list);
                sales_mis_param2.setAdapter(misSalesAdapter_para2);

                para3_placeholder.setPARAID(97);
                para3_placeholder.setPARA_NAME(getString(R.string.select_para3));
                para3_list.addAll(Arrays.asList(mGson.fromJson(jsonObject.getJSONArray("data").toString(), M_MisSales_para3[].class)));
                para3_list.add(0,para3_placeholder);
                MisSalesAdapter_para_3 misSalesAdapter_para_3= new MisSalesAdapter_para_3(SalesMIS.this, 0, para3_list);
                sales_mis_param3.setAdapter(misSalesAdapter_para_3);

                para4_placeholder.setPARA_qvcode("99");
                para4_placeholder.setPARA_qvname("Select Para4");
                // The fourth spinner is filled from a separate "data1" array.
                para4_list.addAll(Arrays.asList(mGson.fromJson(jsonObject.getJSONArray("data1").toString(), M_para_qv[].class)));
                para4_list.add(0,para4_placeholder);
                Mis_para_qv mis_para_qv= new Mis_para_qv(SalesMIS.this, 0, para4_list);
                sales_qty_value.setAdapter(mis_para_qv);
            }

            // No flag check is made here. An empty "data" array shows the no-data panel in place
            // of the table.
            if(url.equals(Common.GetFromPrefs(SalesMIS.this,"asdasfsfwrewqdvbgsd545")+ AppConfig.MIS_SALES_REPORT)){
                if(jsonObject.getJSONArray("data").length()==0){
                    no_data_li_adjust.setVisibility(View.VISIBLE);
                    data_available_mis.setVisibility(View.GONE);
                }else {
                    no_data_li_adjust.setVisibility(View.GONE);
                    data_available_mis.setVisibility(View.VISIBLE);

                    get_para_details_from_response(jsonObject);
                    // Locks the third parameter again after a report with rows, so a new real
                    // para2 choice is needed to unlock it.
                    sales_mis_param3.setEnabled(false);
                    sales_mis_param3.setClickable(false);
                }
            }
        }catch (Exception e){}
    }

    /**
     * Rebuilds the table from the "data" records. The header comes from record 0, and the caller
     * only calls this when at least one record exists.
     */
    private void get_para_details_from_response(JSONObject jsonObject) {
        try{
            String s;
            TableRow row;

            mytable.setStretchAllColumns(true);
            mytable.bringToFront();
            // Clears the previous report so that repeated submissions replace the rows instead of
            // adding to them.
            mytable.removeAllViews();

            // Header row built from the keys of the first record, skipping the "Flg" marker
            JSONObject obj = jsonObject.getJSONArray("data").getJSONObject(0);
            // Column order follows keys() of the first record. Each data row walks its own
            // record's keys, so cells line up with the headers only when every record yields its
            // keys in the same order.
            Iterator<String> keyIterator = obj.keys();

            row = new TableRow(this);
            while (keyIterator.hasNext()) {
                s = keyIterator.next();
                if(!s.equals("Flg")) {
                    TextView header_cell = new TextView(this);
                    header_cell.setTextSize(18);
                    header_cell.setText(s + "\t\t\t\t");
                    header_cell.setTextColor(getResources().getColor(R.color.white));
                    header_cell.setHeight(40);
                    header_cell.setBackgroundColor(getResources().getColor(R.color.bgcolor));
                    header_cell.setGravity(Gravity.LEFT);
                    row.addView(header_cell);
                }
            }
            mytable.addView(row);

            int flagged;
            for (int i = 0; i < jsonObject.getJSONArray("data").length(); i++) {

                row = new TableRow(this);
                // Even indices (0, 2, 4…) get the description colour and odd ones light gray,
                // which gives striped rows.
                if (i % 2 == 0) {
                    row.setBackgroundColor(getResources().getColor(R.color.description));
                } else {
                    row.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
                }
                // Records flagged with Flg == 1 are shown in bold
                flagged = 0;
                // Every record must carry an integer Flg. A missing one makes getInt throw, and
                // the outer catch then ends the table at that row.
                if (jsonObject.getJSONArray("data").getJSONObject(i).getInt("Flg") == 1) {
                    flagged = 1;
                }

                JSONObject obj1 = jsonObject.getJSONArray("data").getJSONObject(i);
                Iterator<String> row_keys = obj1.keys();
                while (row_keys.hasNext()) {
                    String key = row_keys.next();
                    if (!key.equals("Flg")) {
                        s = jsonObject.getJSONArray("data").getJSONObject(i).getString(key);

                        TextView txt = new TextView(this);
                        txt.setTextSize(14);
                        txt.setText(s + "\t\t\t\t");
                        row.addView(txt);
                        txt.setHeight(40);
                        txt.setGravity(Gravity.LEFT);
                        txt.setTextColor(getResources().getColor(R.color.passhint));
                        if (flagged == 1) {
                            txt.setTypeface(txt.getTypeface(), Typeface.BOLD);
                        }
                    }
                }

                mytable.addView(row);
            }
        }catch (Exception e){}
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own message: para1
     * chosen, month filled, the three PARAIDs pairwise distinct, then a PARA4 choice.
     */
    private boolean mis_validation() {
        try{
            if(sales_mis_param1.getSelectedItemPosition()==0){
                return show_validation_error(R.string.select_para1);
            }

            if(sales_mis_year.getText().toString().isEmpty()){
                return show_validation_error(R.string.select_mon);
            }

            // For example, picking the same entry, say PARAID 5, in both the first and second
            // spinners fails here with the para1 message.
            if(selected_para1.getPARAID()== selected_para2.getPARAID()){
                return show_validation_error(R.string.para1);
            }

            if(selected_para2.getPARAID() == selected_para3.getPARAID()){
                return show_validation_error(R.string.para2);
            }

            if(selected_para1.getPARAID() == selected_para3.getPARAID()){
                return show_validation_error(R.string.para3);
            }

            if(sales_qty_value.getSelectedItemPosition()==0){
                return show_validation_error(R.string.para4);
            }

            return true;
        }catch (Exception ex){
            return true;
        }
    }

    // Shows the validation message and always reports the input as invalid
    private boolean show_validation_error(int messageId) {
        try{
            Common.toast_message(SalesMIS.this,getString(messageId));
        }catch (Exception ignored){}
        return false;
    }

    /**
     * This screen uses no array replies.
     */
    @Override
    public void onSuccess_json_array(String url, JSONArray jsonArray) {

    }

    @Override
    public void onError_json_object(String url, JSONObject jsonObject) {
        try{
            // On an error reply, the JSON array saved under "static_ip" is parsed and passed to
            // Common.check_active_url; a parse failure is ignored.
            Common.check_active_url(SalesMIS.this,new JSONArray(Common.GetFromPrefs(SalesMIS.this,"static_ip")));
        }catch (Exception e){

        }
    }
}
