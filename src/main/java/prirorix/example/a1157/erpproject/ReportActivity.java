/*
 * Drives a sales report screen with a sales-summary section and an agent-wise section, each with
 * its own loader and its own data or no-data layouts. The user picks a from date and then a to
 * date. When the to date is not earlier than the from date, get_sales_summary_data posts the range
 * with the stored user id and company code. Replies come back through onSuccess_json_object, which
 * works out the endpoint by comparing URLs, maps the "data" array with Gson and sets a new adapter
 * on the matching RecyclerView. The picked dates are shared through fields and through the
 * rpt_form_date and rpt_to_date labels, which get_agent_data reads for its own request.
 */
package prirorix.example.a1157.erpproject;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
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
import prirorix.example.a1157.erpproject.adapter.adpt_sales_summary_rpt;
import prirorix.example.a1157.erpproject.model.M_Report_agentwise;
import prirorix.example.a1157.erpproject.model.M_agent_order_click;
import prirorix.example.a1157.erpproject.model.M_rpt_sales_summary;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends AppCompatActivity implements MakePostRequest.OnResponseSuccess {
    /**
     * from_date and to_date start at the current moment, including the time of day. They are
     * replaced by midnight of the picked day, and to_date is compared with from_date before any
     * request is sent.
     */
    private Date from_date = Calendar.getInstance().getTime();
    private Date to_date = Calendar.getInstance().getTime();
    private LinearLayout li_agent_available, no_data_li, li_avaial_agent_click, li_data_sales_summary, to_date_li, no_data_li_agent, data_available_li;
    private ImageView img_icon_agent, img_icon_sales;
    /**
     * Store_fromdate and Store_todate hold the picked dates as yyyy-MM-dd text, and these are what
     * the summary request sends. Store_date holds today in the same form for the initial labels.
     */
    private String Store_date, Store_fromdate, Store_todate;
    private adpt_agent_wise_sales adptr_agent_wise;
    private TextView rpt_agent_name, rpt_form_date, rpt_form_date_sales, rpt_to_date_sales, report_name_agent, rpt_to_date, report_name_summary, click_sales_summary;
    /**
     * Today's year, zero-based month and day, captured in onCreate and used as the starting
     * selection of both date pickers.
     */
    private int nYear, nMonth, Nday;
    private String click_here = "Click Here To View Report";
    private RecyclerView rpt_agent_wise, rpt_sales_summary;
    private List<M_Report_agentwise> data;
    private List<M_rpt_sales_summary> data_sales;
    private adpt_sales_summary_rpt adpt_sales;
    /**
     * sdf produces the yyyy-MM-dd text that is shown and sent. dateFormat only parses the string
     * built from the picker; its quotes make T and Z literal characters, so the time is read in
     * the device's default time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private AVLoadingIndicatorView progressBar, loading_bar_sales;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        getSupportActionBar().setTitle(R.string.sales_report);
        rpt_agent_wise = (RecyclerView) findViewById(R.id.rpt_agent_wise);
        rpt_sales_summary = (RecyclerView) findViewById(R.id.rpt_sales_summary);
        img_icon_agent = (ImageView) findViewById(R.id.img_icon_agent);
        img_icon_sales = (ImageView) findViewById(R.id.img_icon_sales);
        li_agent_available = (LinearLayout) findViewById(R.id.li_agent_available);
        li_data_sales_summary = (LinearLayout) findViewById(R.id.li_data_sales_summary);
        click_sales_summary = (TextView) findViewById(R.id.click_sales_summary);
        to_date_li = (LinearLayout) findViewById(R.id.to_date_li);
        li_avaial_agent_click = (LinearLayout) findViewById(R.id.li_avaial_agent_click);
        data_available_li = (LinearLayout) findViewById(R.id.data_available_li);
        no_data_li_agent = (LinearLayout) findViewById(R.id.no_data_li_agent);
        report_name_agent = (TextView) findViewById(R.id.report_name_agent);
        report_name_summary = (TextView) findViewById(R.id.report_name_summary);
        rpt_form_date = (TextView) findViewById(R.id.rpt_form_date);
        rpt_to_date = (TextView) findViewById(R.id.rpt_to_date);
        rpt_agent_name = (TextView) findViewById(R.id.rpt_agent_name);
        rpt_form_date_sales = (TextView) findViewById(R.id.rpt_form_date_sales);
        rpt_to_date_sales = (TextView) findViewById(R.id.rpt_to_date_sales);
        no_data_li = (LinearLayout) findViewById(R.id.no_data_li);
        progressBar = (AVLoadingIndicatorView) findViewById(R.id.loading_bar);
        loading_bar_sales = (AVLoadingIndicatorView) findViewById(R.id.loading_bar_sales);
        // Wrapping the text in an anchor makes it render styled as a link. The tap is handled by
        // the click listener below, not by the href.
        click_sales_summary.setText(Html.fromHtml("<a href=" + click_here + ">" + click_here + "</a>"));
        click_sales_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // show_loading(false) only schedules work two seconds later. The loader shown on
                // the next line therefore stays visible until the delayed runnable hides it and
                // reveals the summary section.
                show_loading(false);
                loading_bar_sales.setVisibility(View.VISIBLE);
                click_sales_summary.setVisibility(View.GONE);
                img_icon_sales.setImageDrawable(getResources().getDrawable(R.drawable.down_arrow));
            }
        });
        img_icon_agent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShown is true only when this layout and all its ancestors are visible. A
                // visible section is collapsed and a hidden one expanded, and the up arrow marks
                // the collapsed state.
                if (li_agent_available.isShown()) {
                    img_icon_agent.setImageDrawable(getResources().getDrawable(R.drawable.up_arrow));
                    li_agent_available.setVisibility(View.GONE);
                } else {
                    img_icon_agent.setImageDrawable(getResources().getDrawable(R.drawable.down_arrow));
                    li_agent_available.setVisibility(View.VISIBLE);
                }
            }
        });
        img_icon_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing hides both the summary and the agent detail layout and brings the
                // link back, so the next tap replays the loading sequence.
                img_icon_sales.setImageDrawable(getResources().getDrawable(R.drawable.up_arrow));
                click_sales_summary.setVisibility(View.VISIBLE);
                li_data_sales_summary.setVisibility(View.GONE);
                li_avaial_agent_click.setVisibility(View.GONE);

            }
        });

        data = new ArrayList<>();
        data_sales = new ArrayList<>();
        // Both lists use a one-column grid, which lays rows out like a vertical list.
        rpt_agent_wise.setHasFixedSize(true);
        GridLayoutManager gd = new GridLayoutManager(this, 1);
        rpt_agent_wise.setLayoutManager(gd);
        rpt_sales_summary.setHasFixedSize(true);
        GridLayoutManager gd1 = new GridLayoutManager(this, 1);
        rpt_sales_summary.setLayoutManager(gd1);
        // to show current date value in the date fields
        show_date_value();

        Calendar cal = Calendar.getInstance();
        nYear = cal.get(Calendar.YEAR);
        nMonth = cal.get(Calendar.MONTH);
        Nday = cal.get(Calendar.DAY_OF_MONTH);


        // Each picker opens preset to the date captured above, not to the value picked last time,
        // because nYear, nMonth and Nday never change after onCreate.
        rpt_form_date_sales.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DatePickerDialog myDateSelector = new DatePickerDialog(ReportActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        try {

                            // The picker month is zero-based, hence month + 1. For example, month
                            // 2 and day 5 build "-3-5T00:00:00.000Z", which parses to midnight of
                            // that day, and sdf then writes it back zero-padded as "-03-05".
                            from_date = dateFormat.parse(year + "-" + (month + 1) + "-" + day + "T" + "00:00:00.000Z");
                            Store_fromdate = sdf.format(from_date);
                            rpt_form_date_sales.setText(Store_fromdate);
                            // The same text goes to the hidden rpt_form_date label, which
                            // get_agent_data reads later.
                            rpt_form_date.setText(Store_fromdate);
                            // The first pick reveals the to-date row. A later pick, made while
                            // that row is already visible, only shows a reminder to choose the to
                            // date, because only the to-date handler sends the request.
                            if (to_date_li.getVisibility() == View.VISIBLE) {
                                Common.toast_message(ReportActivity.this, getString(R.string.selc_to_date));
                            } else {
                                to_date_li.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            // A parse failure is only printed, leaving the previous dates and
                            // labels in place.
                            e.printStackTrace();
                        }
                    }
                }, nYear, nMonth, Nday);
                myDateSelector.setTitle(getString(R.string.select_from_date));
                myDateSelector.show();
            }


        });

        rpt_to_date_sales.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DatePickerDialog myDateSelector = new DatePickerDialog(ReportActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        try {

                            // Built and parsed the same way as the from date, e.g. month 11 and
                            // day 1 become "-12-1T00:00:00.000Z".
                            to_date = dateFormat.parse(year + "-" + (month + 1) + "-" + day + "T" + "00:00:00.000Z");
                            Store_todate = sdf.format(to_date);
                            rpt_to_date_sales.setText(Store_todate);
                            rpt_to_date.setText(Store_todate);
                            // before is strict, so equal dates pass. If from_date still holds its
                            // initial value, the current time, then picking today gives midnight,
                            // which counts as before it and is rejected here.
                            if (to_date.before(from_date)) {
                                li_avaial_agent_click.setVisibility(View.GONE);
                                data_available_li.setVisibility(View.GONE);
                                Common.toast_message(ReportActivity.this, getString(R.string.from_data_val));
                            } else {
                                // The request sends Store_fromdate, which only the from-date
                                // picker sets, so the from date has to be picked first.
                                get_sales_summary_data(Store_fromdate, Store_todate);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, nYear, nMonth, Nday);
                myDateSelector.setTitle(getString(R.string.select_to_date));
                myDateSelector.show();
            }


        });
    }

    /**
     * Fills both sales date labels with today as yyyy-MM-dd. The rpt_form_date and rpt_to_date
     * labels read by get_agent_data stay unset until a date is picked.
     */
    private void show_date_value() {
        try {
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Store_date = dateFormat.format(date);
            rpt_form_date_sales.setText(Store_date);
            rpt_to_date_sales.setText(Store_date);

        } catch (Exception e) {
            e.toString();
        }


    }

    /**
     * Each branch posts a runnable that fires after 2000 ms on the looper of the calling thread.
     * true ends the agent-wise loading by hiding its loader and showing its section; false does
     * the same for the sales summary. Nothing cancels the runnable, so it still runs if the
     * section is collapsed during the delay.
     */
    private void show_loading(boolean flag_value) {

        if (flag_value) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    progressBar.setVisibility(View.GONE);
                    li_agent_available.setVisibility(View.VISIBLE);
                }
            }, 2000);
        } else {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    loading_bar_sales.setVisibility(View.GONE);
                    li_data_sales_summary.setVisibility(View.VISIBLE);
                }
            }, 2000);

        }
    }

    /**
     * The URL is the value stored under that preference key followed by the summary endpoint
     * constant. onSuccess_json_object recognises the reply by rebuilding the same concatenation,
     * so both places must keep using the same key and constant.
     */
    public void get_sales_summary_data(String fromdate, String todate) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("from_date", fromdate);
            jsonParams.put("to_date", todate);
            jsonParams.put("user_Id", Common.GetFromPrefs(ReportActivity.this, "user_Id"));
            jsonParams.put("company_code", Common.COMPANY_CODE);
            MakePostRequest.MakePostRequest(Common.GetFromPrefs(ReportActivity.this, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_SALES_SUMMARY_RPT, Common.GetFromPrefs(ReportActivity.this, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_SALES_SUMMARY_RPT, jsonParams, this, true, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess_json_object(String url, JSONObject jsonObject_response) {
        if (jsonObject_response != null) {
            try {
                Gson gson = new GsonBuilder().create();
                if (url.equals(Common.GetFromPrefs(ReportActivity.this, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_SALES_SUMMARY_RPT)) {
                    if (jsonObject_response.getString("flag").equals("true")) {
                        List<M_rpt_sales_summary> tmp_sales_summary_list = new ArrayList<>();
                        tmp_sales_summary_list.addAll(Arrays.asList(gson.fromJson(jsonObject_response.getJSONArray("data").toString(), M_rpt_sales_summary[].class)));
                        // An empty "data" array swaps the results layout for the no-data layout
                        // instead of showing an empty list.
                        if (tmp_sales_summary_list.isEmpty()) {
                            no_data_li.setVisibility(View.VISIBLE);
                            data_available_li.setVisibility(View.GONE);
                        } else {
                            no_data_li.setVisibility(View.GONE);
                            data_available_li.setVisibility(View.VISIBLE);
                            // Each successful reply gets a new adapter over its own freshly built
                            // list rather than updating the previous adapter.
                            adpt_sales = new adpt_sales_summary_rpt(ReportActivity.this, tmp_sales_summary_list);
                            rpt_sales_summary.setAdapter(adpt_sales);
                            adpt_sales.notifyDataSetChanged();


                        }

                    } else {
                        Common.toast_message(ReportActivity.this, jsonObject_response.getString("msg"));
                    }
                }

                if (url.equals(Common.GetFromPrefs(ReportActivity.this, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_AGENR_WISE_RPT)) {
                    if (jsonObject_response.getString("flag").equals("true")) {
                        List<M_Report_agentwise> tmp_agent_data_list = new ArrayList<>();
                        tmp_agent_data_list.addAll(Arrays.asList(gson.fromJson(jsonObject_response.getJSONArray("data").toString(), M_Report_agentwise[].class)));
                        // Same empty and non-empty handling as the summary, applied to the agent
                        // detail layouts.
                        if (tmp_agent_data_list.isEmpty()) {
                            no_data_li_agent.setVisibility(View.VISIBLE);
                            li_avaial_agent_click.setVisibility(View.GONE);
                        } else {
                            no_data_li_agent.setVisibility(View.GONE);
                            li_avaial_agent_click.setVisibility(View.VISIBLE);
                            adptr_agent_wise = new adpt_agent_wise_sales(ReportActivity.this, tmp_agent_data_list);
                            rpt_agent_wise.setAdapter(adptr_agent_wise);
                            adptr_agent_wise.notifyDataSetChanged();
                        }

                    } else {
                        Common.toast_message(ReportActivity.this, jsonObject_response.getString("msg"));
                    }
                }
                if (url.equals(Common.GetFromPrefs(ReportActivity.this, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_ORDER_DETAILS_SALES_SUMMARY_RPT)) {
                    if (jsonObject_response.getString("flag").equals("true")) {
                        List<M_agent_order_click> tmp_agent_order_click_list = new ArrayList<>();
                        tmp_agent_order_click_list.addAll(Arrays.asList(gson.fromJson(jsonObject_response.getJSONArray("data").toString(), M_agent_order_click[].class)));
                        // Order details are handed to the agent adapter created by an earlier
                        // agent-wise reply, so this branch depends on that reply having arrived
                        // first.
                        adptr_agent_wise.show_custom_product_order_click(tmp_agent_order_click_list);

                    } else {
                        Common.toast_message(ReportActivity.this, jsonObject_response.getString("msg"));
                    }
                }

            } catch (Exception e) {
                Log.e("rpt", e.toString());
            }
        }

    }

    /**
     * Array replies are ignored; every request on this screen is handled through the object
     * callback.
     */
    @Override
    public void onSuccess_json_array(String url, JSONArray jsonArray_response) {
    }

    @Override
    public void onError_json_object(String url, JSONObject jsonObject_response) {
        // The preference stored under static_ip is parsed as a JSON array and passed to
        // Common.check_active_url. If that value is missing or is not valid JSON, the exception is
        // swallowed and nothing else happens.
        try {
            Common.check_active_url(ReportActivity.this, new JSONArray(Common.GetFromPrefs(ReportActivity.this, "static_ip")));
        } catch (Exception e) {
        }
    }

    /**
     * Shows the agent's name, then requests that agent's figures for the dates currently in
     * rpt_form_date and rpt_to_date. The reply is handled by the agent-wise branch of
     * onSuccess_json_object, which fills the agent list.
     */
    public void get_agent_data(String user_id, String agent_name_sales) {
        try {
            rpt_agent_name.setText(agent_name_sales);
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("from_date", rpt_form_date.getText().toString());
            jsonParams.put("to_date", rpt_to_date.getText().toString());
            jsonParams.put("user_Id", Common.GetFromPrefs(ReportActivity.this, "user_Id"));
            jsonParams.put("agent_name_sales", agent_name_sales);
            jsonParams.put("company_code", Common.COMPANY_CODE);
            MakePostRequest.MakePostRequest(Common.GetFromPrefs(ReportActivity.this, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_AGENR_WISE_RPT, Common.GetFromPrefs(ReportActivity.this, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_AGENR_WISE_RPT, jsonParams, this, true, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
