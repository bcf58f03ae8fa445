/*
 * Lets the user pick a from-date and a to-date, sends them with the stored user id, agent name and
 * company code to the agent-wise report endpoint, and lists the returned rows in a one-column
 * RecyclerView. Picking a from-date reveals the to-date row, and picking a to-date that is not
 * earlier than the from-date sends the request. Replies come back through the MakePostRequest
 * callbacks, which match f_name against the same preference-plus-endpoint string used when
 * sending. The report branch builds the adapter, and the order-detail branch passes rows to that
 * adapter. The link and arrow icon only toggle panels, with a timed reveal through show_loading.
 */
package prirorix.example.a1157.erpproject;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.wang.avi.AVLoadingIndicatorView;

import prirorix.example.a1157.erpproject.App.AppConfig;
import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.App.MakePostRequest;
import prirorix.example.a1157.erpproject.adapter.adpt_agent_wise_sales;
import prirorix.example.a1157.erpproject.model.M_Report_agentwise;
import prirorix.example.a1157.erpproject.model.M_agent_order_click;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentWiseReport extends AppCompatActivity implements MakePostRequest.OnResponseSuccess {

    private  TextView rpt_form_date;
    private  TextView rpt_to_date;
    private  TextView rpt_agent_name;
    private RecyclerView rpt_agent_wise;
    private  adpt_agent_wise_sales adptr_agent_wise;
    /**
     * Year, zero-based month and day of the moment onCreate ran; both date pickers open on this
     * date every time, not on the last date picked.
     */
    private  int nYear, nMonth, Nday;
    private  String Store_date;
    /**
     * yyyy-MM-dd strings sent as the request's date parameters; only the two picker callbacks set
     * them.
     */
    private  String Store_fromdate;
    private  String Store_todate;
    private LinearLayout no_data_li_agent;
    private LinearLayout data_available_li;
    /**
     * Used both as the anchor target and as its visible text when the link is built in onCreate.
     */
    private String click_here = "Click Here To View Report";
    private AVLoadingIndicatorView progressBar;
    private ImageView img_icon_agent;
    private TextView click_agent_wise;
    private TextView report_name_summary;
    private TextView report_name_agent;
    /**
     * Both dates start at the current time and are replaced by local midnight of the picked day;
     * the to-date listener compares them.
     */
    private Date from_date = Calendar.getInstance().getTime();
    private Date to_date = Calendar.getInstance().getTime();
    private LinearLayout to_date_li,li_agent_available;
    /**
     * Formats picked dates for display and for the request, so the fields and parameters always
     * use zero-padded yyyy-MM-dd.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Parses the text built from picker values; the quoted 'Z' is matched as a literal, so the
     * time is read in the formatter's default time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_wise_report);
        getSupportActionBar().setTitle(R.string.agent_report);
        rpt_form_date = (TextView) findViewById(R.id.rpt_form_date);

        li_agent_available = (LinearLayout) findViewById(R.id.li_agent_available);

        rpt_to_date = (TextView) findViewById(R.id.rpt_to_date);
        rpt_agent_name = (TextView) findViewById(R.id.rpt_agent_name);
        rpt_agent_wise = (RecyclerView) findViewById(R.id.rpt_agent_wise);
        to_date_li = (LinearLayout) findViewById(R.id.to_date_li);
        no_data_li_agent = (LinearLayout) findViewById(R.id.no_data_li_agent);
        data_available_li = (LinearLayout) findViewById(R.id.data_available_li);

        img_icon_agent = (ImageView) findViewById(R.id.img_icon_agent);
        progressBar = (AVLoadingIndicatorView) findViewById(R.id.loading_bar);
        click_agent_wise = (TextView) findViewById(R.id.click_agent_wise);
        // Html.fromHtml wraps the text in an anchor so it is displayed as a link; the tap itself
        // is handled by the click listener set below.
        click_agent_wise.setText(Html.fromHtml("<a href=" + click_here + ">" +click_here + "</a>"));

        // Collapses the results: the arrow points up, the link is shown again, and both the
        // results panel and the no-data panel are hidden.
        img_icon_agent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_icon_agent.setImageDrawable(getResources().getDrawable(R.drawable.up_arrow));
                click_agent_wise.setVisibility(View.VISIBLE);
                li_agent_available.setVisibility(View.GONE);
                no_data_li_agent.setVisibility(View.GONE);
            }
        });

        // Tapping the link sends no request; it shows the progress bar and, two seconds later
        // through show_loading, reveals whatever the last reply left in the panels.
        click_agent_wise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_loading(true);
                progressBar.setVisibility(View.VISIBLE);
                click_agent_wise.setVisibility(View.GONE);
                img_icon_agent.setImageDrawable(getResources().getDrawable(R.drawable.down_arrow));
            }
        });

        rpt_agent_wise.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AgentWiseReport.this, 1);
        rpt_agent_wise.setLayoutManager(gridLayoutManager);

        // Runs after the views are bound, since it writes today's date into both date fields and
        // the stored agent name into the agent field.
        show_date_value();

        final Calendar c = Calendar.getInstance();
        nYear = c.get(Calendar.YEAR);
        nMonth = c.get(Calendar.MONTH);
        Nday = c.get(Calendar.DAY_OF_MONTH);

        rpt_form_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        AgentWiseReport.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        try {
                            // The picker's month is zero-based, hence month + 1; for month index 2
                            // and day 5 the text reads "-3-5", which the lenient numeric parse
                            // accepts and sdf then shows as "03-05".
                            from_date = dateFormat.parse(year + "-" + (month + 1) + "-" + day + "T00:00:00.000Z");
                            Store_fromdate = sdf.format(from_date);
                            rpt_form_date.setText(Store_fromdate);
                            // The first pick reveals the to-date row; on any later pick the row is
                            // already visible, so only a reminder toast appears.
                            if (to_date_li.getVisibility() == View.VISIBLE) {
                                Common.toast_message(AgentWiseReport.this, "Select to date");
                            } else {
                                to_date_li.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, nYear, nMonth, Nday);
                datePickerDialog.setTitle(getString(R.string.select_from_date));
                datePickerDialog.show();
            }
        });

      rpt_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        AgentWiseReport.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        try {
                            to_date = dateFormat.parse(year + "-" + (month + 1) + "-" + day + "T00:00:00.000Z");
                            Store_todate = sdf.format(to_date);
                            rpt_to_date.setText(Store_todate);
                            // A to-date earlier than the from-date shows a toast and sends
                            // nothing; an equal date passes, because before() is false for equal
                            // times.
                            if (to_date.before(from_date)) {
                                Common.toast_message(AgentWiseReport.this, getString(R.string.from_data_val));
                            } else {
                                get_agent_data(Store_fromdate, Store_todate);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, nYear, nMonth, Nday);
                datePickerDialog.setTitle(getString(R.string.select_to_date));
                datePickerDialog.show();
            }
        });
    }

    /**
     * After a fixed 2000 ms, hides the progress bar and shows the results panel; the no-data panel
     * only when no list is shown. The Handler is created on the UI thread, so the Runnable runs
     * there.
     */
    private void show_loading(boolean show) {
        final Handler h = new Handler();
        final int delay = 2000; //milliseconds
        h.postDelayed(new Runnable() {
            public void run() {
                AgentWiseReport.this.progressBar.setVisibility(View.GONE);
                li_agent_available.setVisibility(View.VISIBLE);
                no_data_li_agent.setVisibility(data_available_li.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }, delay);
    }

    /**
     * Builds the JSON body from the two date strings, the user id and agent name kept in
     * preferences, and the company code. The preference value under the key asdasfsfwrewqdvbgsd545
     * joined with AppConfig.GET_AGENR_WISE_RPT is given twice, and onSuccess_json_object compares
     * f_name with this same concatenation to pick its branch.
     */
    private void get_agent_data(String store_fromdate, String store_todate) {
        try {
            JSONObject add_param = new JSONObject();
            add_param.put("from_date", store_fromdate);
            add_param.put("to_date", store_todate);
            add_param.put("user_Id",Common.GetFromPrefs( AgentWiseReport.this,"user_Id"));
            add_param.put("agent_name_sales",Common.GetFromPrefs( AgentWiseReport.this,"agent_name"));
            add_param.put("company_code",Common.COMPANY_CODE);
            MakePostRequest.MakePostRequest(Common.GetFromPrefs( this,"asdasfsfwrewqdvbgsd545") +
                            AppConfig.GET_AGENR_WISE_RPT, Common.GetFromPrefs( this,"asdasfsfwrewqdvbgsd545") +
                            AppConfig.GET_AGENR_WISE_RPT,
                    add_param, this, true, false);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the initial field texts; any exception is swallowed, leaving the fields as the layout
     * defines them.
     */
    private void show_date_value() {
        try {
            Date dateobj = new Date();
            Store_date = new SimpleDateFormat("yyyy-MM-dd").format(dateobj);
            rpt_form_date.setText(Store_date);
            rpt_to_date.setText(Store_date);
            rpt_agent_name.setText(Common.GetFromPrefs( this, "agent_name"));

        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * A null result is ignored, and any exception inside, such as a missing "flag", "data" or
     * "msg" key, is dropped without telling the user.
     */
    @Override
    public void onSuccess_json_object(String f_name, JSONObject result) {
            if (result!=null) {
                try {
                    List<M_Report_agentwise> m_data;
                    List<M_agent_order_click> m_click_data;
                    Gson gson = new GsonBuilder().create();
                    if (f_name.equals(Common.GetFromPrefs(this,"asdasfsfwrewqdvbgsd545") + AppConfig.GET_AGENR_WISE_RPT)) {
                        // The flag is compared as text; Android's org.json getString coerces
                        // values, so both a boolean true and the string "true" pass.
                        if (result.getString("flag").equals("true")) {
                            m_data = new ArrayList<>();
                            m_data.addAll(Arrays.asList(gson.fromJson(result.getJSONArray("data").toString(), M_Report_agentwise[].class)));
                            // An empty array shows the no-data panel and hides the results panel
                            // but leaves the previous adapter attached.
                            if (m_data.isEmpty()) {
                                no_data_li_agent.setVisibility(View.VISIBLE);
                                data_available_li.setVisibility(View.GONE);
                            } else {
                                no_data_li_agent.setVisibility(View.GONE);
                                data_available_li.setVisibility(View.VISIBLE);
                                // Each successful reply builds a new adapter over its own list,
                                // replacing the old one.
                                adptr_agent_wise = new adpt_agent_wise_sales(AgentWiseReport.this, m_data);
                                rpt_agent_wise.setAdapter(adptr_agent_wise);
                                adptr_agent_wise.notifyDataSetChanged();
                            }
                        } else {
                            Common.toast_message(this, result.getString("msg"));
                        }
                    }
                    // Order-detail rows are passed to show_custom_product_order_click on the
                    // adapter created by the most recent report reply.
                    if (f_name.equals(Common.GetFromPrefs(this,"asdasfsfwrewqdvbgsd545") + AppConfig.GET_ORDER_DETAILS_SALES_SUMMARY_RPT)) {
                        if (result.getString("flag").equals("true")) {
                            m_click_data = new ArrayList<>();
                            m_click_data.addAll(Arrays.asList(gson.fromJson(result.getJSONArray("data").toString(),M_agent_order_click[].class)));
                            adptr_agent_wise.show_custom_product_order_click(m_click_data);
                        } else {
                            Common.toast_message(this, result.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                e.toString();
                }
            }
    }

    @Override
    public void onSuccess_json_array(String f_name, JSONArray request) {

    }

    /**
     * Whatever the failure, the server list saved under static_ip at authentication is parsed
     * again and handed to Common.check_active_url; f_name and the error body are not read, and a
     * parse failure is ignored.
     */
    @Override
    public void onError_json_object(String f_name, JSONObject error) {
        try {
            Common.check_active_url(AgentWiseReport.this,new JSONArray(Common.GetFromPrefs( AgentWiseReport.this,"static_ip")));
        }catch (Exception e){}
    }
}
