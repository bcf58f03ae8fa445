/*
 * Lets the user pick a plant and a sales agent from two spinners filled from stored preferences,
 * then posts those choices to the server and lists the returned sales orders in a one-column
 * RecyclerView. Both spinner listeners write the chosen codes into static fields on Common, and
 * only when neither spinner is on its placeholder at index 0 do they call getValueBasedCustomer to
 * build the request body and then getReleaseFormdata to send it. Every server reply arrives in
 * onSuccess_json_object, which matches the URL against the stored base address plus one of four
 * AppConfig endpoints. The order-list reply builds the adapter, and the other three branches call
 * methods on that adapter.
 */
package prirorix.example.a1157.erpproject;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import prirorix.example.a1157.erpproject.App.AppConfig;
import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.App.MakePostRequest;
import prirorix.example.a1157.erpproject.adapter.AgentAdapter;
import prirorix.example.a1157.erpproject.adapter.PlantAdapter;
import prirorix.example.a1157.erpproject.adapter.adptr_so_release_item_list;
import prirorix.example.a1157.erpproject.model.M_Agent_details;
import prirorix.example.a1157.erpproject.model.M_companyDetails;
import prirorix.example.a1157.erpproject.model.M_plant_details;
import prirorix.example.a1157.erpproject.model.M_realease_product_data;
import prirorix.example.a1157.erpproject.model.M_release_outstanding;
import prirorix.example.a1157.erpproject.model.ReleaseItemListElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoReleasActivity extends AppCompatActivity  implements MakePostRequest.OnResponseSuccess {

    private RecyclerView recyclerView;
    private String SO_No,os,Date,Sold_To,Party,Cr_Limtit,Over_Due,Order_Value;
    /**
     * Request body built by getValueBasedCustomer and sent by getReleaseFormdata; it holds one
     * object with the plant, agent, user and function codes and is rebuilt before each send.
     */
    private JSONArray jsonArray_Send_release_details;
    adptr_so_release_item_list itemList;
    ReleaseItemListElement releaseItemListElement;
    private LinearLayout no_data_li,data_available_li;
    private M_plant_details m_plant;
    private M_Agent_details m_agent;
    private M_companyDetails m_company;
    private Spinner spr_company_list,spr_agent_list;
    /**
     * Index 0 of each spinner list is a placeholder whose label asks the user to choose, which is
     * why the listeners treat position 0 as no selection.
     */
    private ArrayList<M_companyDetails> m_companyDetails = new ArrayList<M_companyDetails>();
    private ArrayList<M_plant_details> m_plantDetails = new ArrayList<M_plant_details>();
    private ArrayList<M_Agent_details> m_agentDetails = new ArrayList<M_Agent_details>();
    /**
     * Replaced with a fresh list on each successful order reply, so each new adapter gets its own
     * list.
     */
    private List<ReleaseItemListElement> sodata = new ArrayList<>();
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_so_releas);

        no_data_li=(LinearLayout)findViewById(R.id.no_data_li);
        data_available_li=(LinearLayout)findViewById(R.id.data_available_li);
        recyclerView = (RecyclerView) findViewById(R.id.rec_release_item_list);
        spr_company_list=(Spinner)findViewById(R.id.spr_company_list);
        spr_agent_list=(Spinner)findViewById(R.id.spr_agent_list);
        no_data_li.setVisibility(View.VISIBLE);

        getSupportActionBar().setTitle(R.string.order_release);
        // A grid with a span count of 1 lays the rows out as a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(SoReleasActivity.this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The spinners are filled first, so each list already has its placeholder at position 0
        // when the listeners below read the selection.
        showCompanyAndAgentdetails();

        spr_company_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The plant code goes into Common on every selection, including the placeholder,
                // so the agent listener can read it later.
                m_plant = (M_plant_details) spr_company_list.getSelectedItem();
                Common.store_plant_value = m_plant.getPLANT_CODE();
                // Nothing is sent while the plant is on its placeholder; with a plant chosen but
                // no agent, the user is prompted to pick an agent instead.
                if (spr_company_list.getSelectedItemPosition()==0) {
                }
                else {
                    if (spr_agent_list.getSelectedItemPosition()==0){

                        Common.toast_message(SoReleasActivity.this, getString(R.string.select_agent));

                    } else {
                        // The body must be built before the send, because getReleaseFormdata posts
                        // whatever array getValueBasedCustomer last stored.
                        getValueBasedCustomer();
                        getReleaseFormdata();
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spr_agent_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Mirrors the plant listener, with the agent code stored in Common. For example,
                // plant at position 2 and agent at position 0 gives the select-agent toast, and
                // moving the agent to position 1 then builds and sends the request.
                m_agent = (M_Agent_details) spr_agent_list.getSelectedItem();
                Common.store_agent_value =m_agent.getSAGENT_CODE();
                if (spr_company_list.getSelectedItemPosition()==0) {

                }
                else {
                    if (spr_agent_list.getSelectedItemPosition()==0) {

                        Common.toast_message(SoReleasActivity.this, getString(R.string.select_agent));


                    } else {
                        getValueBasedCustomer();
                        getReleaseFormdata();
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Builds each spinner's list as a placeholder at index 0 followed by the array Gson parses
     * from a stored JSON preference. Any exception is logged, and the method returns without
     * running the steps after the one that failed, such as setting the adapters.
     */
    private void showCompanyAndAgentdetails() {

        try {
            Gson gson = new GsonBuilder().create();
            m_plant=new M_plant_details();
            m_plant.setDESCRIPTION(getString(R.string.select_plant));
            m_agent=new M_Agent_details();
            m_agent.setSAGENT_NAME(getString(R.string.select_agent));
             m_plantDetails.add(0,m_plant);
             m_plantDetails.addAll(Arrays.asList(gson.fromJson(Common.GetFromPrefs(SoReleasActivity.this, "plants_details"), M_plant_details[].class)));
             m_agentDetails.add(0,m_agent);
             m_agentDetails.addAll(Arrays.asList(gson.fromJson(Common.GetFromPrefs(SoReleasActivity.this, "sales_agent_details"), M_Agent_details[].class)));
            spr_company_list.setAdapter(new PlantAdapter(SoReleasActivity.this, 0, m_plantDetails));
            spr_agent_list.setAdapter(new AgentAdapter(SoReleasActivity.this, 0, m_agentDetails));

        } catch (Exception e) {
            Log.e("So release Form 1", String.valueOf(e));
        }


    }

    /**
     * Wraps the prepared array under the key json_data and posts it to the stored base address
     * joined with the GET_ORDER_FOR_RELEASE path. The reply comes back through
     * onSuccess_json_object, where that same joined string selects the order-list branch.
     */
    private void getReleaseFormdata() {
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("json_data", jsonArray_Send_release_details);
            MakePostRequest.MakePostRequest(Common.GetFromPrefs(SoReleasActivity.this, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_ORDER_FOR_RELEASE, Common.GetFromPrefs(SoReleasActivity.this, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_ORDER_FOR_RELEASE, jObj, SoReleasActivity.this, true, false);

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Builds a fresh one-element array whose object carries the plant code as Company_Code, the
     * agent code, the stored user id and Common.FUNCTION_CODE, all read at call time.
     */
    private void getValueBasedCustomer() {
        try {
            jsonArray_Send_release_details = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Company_Code", Common.store_plant_value);
            jsonObject.put("agent_code", Common.store_agent_value);
            jsonObject.put("user_Id", Common.GetFromPrefs(SoReleasActivity.this, "user_Id"));
            jsonObject.put("Function_Code", Common.FUNCTION_CODE);
            jsonArray_Send_release_details.put(0, jsonObject);


        } catch (Exception e) {

        }

    }

    @Override
    public void onSuccess_json_object(String url,JSONObject result) {
        if (result!=null) {
            try {
                Gson gson = new GsonBuilder().create();
                if (url.equals(Common.GetFromPrefs(SoReleasActivity.this, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_ORDER_FOR_RELEASE)) {
                   // A flag equal to the string true with a non-empty data array shows the list
                   // and hides the empty-state layout; an empty array or any other flag shows the
                   // empty state.
                   if (result.getString("flag").equals("true")) {
                       sodata= new ArrayList<>();
                       sodata.addAll(Arrays.asList(gson.fromJson(result.getJSONArray("data").toString(), ReleaseItemListElement[].class)));
                       if (sodata.isEmpty()){
                           no_data_li.setVisibility(View.VISIBLE);
                           data_available_li.setVisibility(View.GONE);
                       }
                       else {
                           no_data_li.setVisibility(View.GONE);
                           data_available_li.setVisibility(View.VISIBLE);
                           // A new adapter is made for each reply, and the later branches act on
                           // the most recent one.
                           itemList = new adptr_so_release_item_list(SoReleasActivity.this, sodata);
                           recyclerView.setAdapter(itemList);
                           itemList.notifyDataSetChanged();
                       }

                    } else {
                       no_data_li.setVisibility(View.VISIBLE);
                       data_available_li.setVisibility(View.GONE);
                    }
                }
                // Order details arrive as product rows that the adapter shows in an edit dialog; a
                // false flag only shows a generic error toast.
                if (url.equals(Common.GetFromPrefs(SoReleasActivity.this, "asdasfsfwrewqdvbgsd545")+AppConfig.GET_ORDER_DETAILS_FOR_RELEASE)){
                    if (result.getString("flag").equals("true")) {
                       List<M_realease_product_data> mreleaseproductdetails= new ArrayList<>();
                       mreleaseproductdetails.addAll(Arrays.asList(gson.fromJson(result.getJSONArray("data").toString(), M_realease_product_data[].class)));
                       itemList.show_item_edits_release_dialog(mreleaseproductdetails);
                    }
                    else {
                        Common.toast_message(SoReleasActivity.this,getString(R.string.something_went_wrong));
                    }
                }
                if (url.equals(Common.GetFromPrefs(SoReleasActivity.this, "asdasfsfwrewqdvbgsd545")+AppConfig.RELEASE_ORDER_DETAILS)){
                    if (result.getString("flag").equals("true")) {
                        // Common.RELEASE_POSITION tells the adapter which row to drop, along with
                        // the server's Msg text.
                        itemList.remove_item_from_release(Common.RELEASE_POSITION,result.getString("Msg"));
                    }

                }
                // Outstanding figures go to the adapter for display; a false flag is ignored here.
                if (url.equals(Common.GetFromPrefs(SoReleasActivity.this, "asdasfsfwrewqdvbgsd545")+AppConfig.RELEASE_ORDER_DETAILS_FOR_OUTSTANDING)){
                    if (result.getString("flag").equals("true")) {
                       List<M_release_outstanding> overall_fc_outstanding_list=new ArrayList<>();
                       overall_fc_outstanding_list.addAll(Arrays.asList(gson.fromJson(result.getJSONArray("data").toString(), M_release_outstanding[].class)));
                       itemList.show_order_and_over_value(overall_fc_outstanding_list);
                    }
                }
            } catch (Exception e) {
                Log.e("So release Form 2", String.valueOf(e));
            }
        }
    }

    @Override
    public void onError_json_object(String url, JSONObject error) {
        try {
            Common.check_active_url(SoReleasActivity.this, new JSONArray(Common.GetFromPrefs(SoReleasActivity.this, "static_ip")));
        }  catch (Exception e) {
        }
    }

    /**
     * Set by the first back press and cleared 2000 ms later by a posted runnable, so only a second
     * press inside that window closes the screen.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            finish();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(SoReleasActivity.this,R.string.press_back, Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    /**
     * Array replies are ignored; this screen handles its responses in onSuccess_json_object.
     */
    @Override
    public void onSuccess_json_array(String url, JSONArray result) {

    }

}
