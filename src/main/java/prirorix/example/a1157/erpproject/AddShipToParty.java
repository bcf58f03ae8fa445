/*
 * Collects a new ship-to party (customer, name, address, country, state and city) and posts it to
 * the server. onCreate finds the views, disables the state and city spinners and requests the
 * lookup data. When that reply arrives, onSuccess_json_object fills the customer and country
 * spinners, stores the state and city arrays in preferences, and gives those two spinners only a
 * placeholder. Picking a country filters states from the stored array, and picking a state filters
 * cities; each pick copies its code into a field. The button checks the form by spinner position,
 * sends the codes with the typed text, then shows the reply and resets the form.
 */
package prirorix.example.a1157.erpproject;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import prirorix.example.a1157.erpproject.App.AppConfig;
import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.App.MakePostRequest;
import prirorix.example.a1157.erpproject.adapter.M_adpt_city_list;
import prirorix.example.a1157.erpproject.adapter.M_adpt_country_list;
import prirorix.example.a1157.erpproject.adapter.M_adpt_ship_to_customer;
import prirorix.example.a1157.erpproject.adapter.M_adpt_state_list;
import prirorix.example.a1157.erpproject.model.M_Ship_to_Customer;
import prirorix.example.a1157.erpproject.model.M_business_list;
import prirorix.example.a1157.erpproject.model.M_city_list;
import prirorix.example.a1157.erpproject.model.M_country_list;
import prirorix.example.a1157.erpproject.model.M_state_list;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is the reply listener for both of its requests. Replies arrive through
 * onSuccess_json_object or onError_json_object and are told apart by the service string.
 */
public class AddShipToParty extends AppCompatActivity implements MakePostRequest.OnResponseSuccess {
    private Spinner spn_sold_to,spn_country,spn_state,spn_city,spn_business_area;
    private Button ask_party_button;
    private EditText party_name,party_address;

    /**
     * These model fields also serve as the index-0 placeholder items when the lists are built. The
     * listeners later replace them with the selected item, so a field can hold either a
     * placeholder or a real entry.
     */
    private M_Ship_to_Customer m_customer = new M_Ship_to_Customer();
    private M_business_list m_bussiness = new M_business_list();
    private M_country_list m_country  = new M_country_list();
    private M_state_list m_state = new M_state_list();
    private M_city_list m_city = new M_city_list();
    private Gson mGson;
    private GsonBuilder builder;


    /**
     * Each code is written only when its spinner moves to a position above 0. Choosing the
     * placeholder again, or resetting the form, leaves the previous code here.
     */
    private String customer_no,country_code,state_code,city_code,business_code;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ship_to_party);
        spn_sold_to = (Spinner)findViewById(R.id.spn_sold_to);
        spn_country = (Spinner)findViewById(R.id.spn_country);
        spn_state = (Spinner)findViewById(R.id.spn_state);
        spn_city = (Spinner)findViewById(R.id.spn_city);
        spn_business_area = (Spinner)findViewById(R.id.spn_business_area);

        ask_party_button = (Button)findViewById(R.id.ask_party_button);
        party_name = (EditText)findViewById(R.id.party_name);
        party_address = (EditText)findViewById(R.id.party_address);

        getSupportActionBar().setTitle(R.string.add_ship);

        builder = new GsonBuilder();

        mGson = builder.create();

        // State and city stay disabled until filter_state and filter_city enable them; nothing
        // here disables them again, not even reset_all_value.
        set_disable_spinner();
        // The spinners get their lists only when this request's reply reaches
        // onSuccess_json_object.
        get_ship_to_data();


        spn_sold_to.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder with code -99, so it is ignored and customer_no
                // keeps whatever it held.
                if(spn_sold_to.getSelectedItemPosition() == 0){

                }
                else
                {
                    m_customer = (M_Ship_to_Customer) spn_sold_to.getSelectedItem();
                    customer_no = m_customer.getCustomer_no();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spn_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(spn_country.getSelectedItemPosition() == 0)
                {

                }
                else
                {
                    m_country = (M_country_list) spn_country.getSelectedItem();
                    country_code = m_country.getCountry_code();
                    // Setting the new state adapter moves the state spinner back to its
                    // placeholder, so state_code keeps its old value until a state is picked. The
                    // city list is rebuilt only when a state is chosen.
                    filter_state(m_country.getCountry_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spn_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(spn_state.getSelectedItemPosition() == 0)
                {

                }
                else
                {
                    m_state = (M_state_list) spn_state.getSelectedItem();
                    state_code = m_state.getState_code();
                    // Filters cities for this state from the array stored under "ship_to_city".
                    filter_city(m_state.getState_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spn_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(spn_city.getSelectedItemPosition() == 0)
                {

                }
                else
                {
                    m_city = (M_city_list) spn_city.getSelectedItem();
                    city_code = m_city.getCity_code();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Nothing is sent unless every check in validate_data passes; the request then uses the
        // codes captured by the listeners.
        ask_party_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validate_data())
                {
                    send_ship_to_party_data();
                }
            }
        });

    }

    /**
     * Checks run in order and stop at the first failure, so only one toast is shown at a time.
     * Spinners are checked by position, not by the stored codes, because the codes can still hold
     * an earlier pick. A spinner left without entries (no data reply) reports -1 and fails too.
     */
    private boolean validate_data() {
        if(spn_sold_to.getSelectedItemPosition() <= 0)
        {
            Common.toast_message(this,getString(R.string.select_customer));
            return false;
        }
        if(party_name.getText().toString().equals(""))
        {
            Common.toast_message(this,getString(R.string.name));
            party_name.requestFocus();
            return false;
        }
        if(party_address.getText().toString().equals(""))
        {
            Common.toast_message(this,getString(R.string.address));
            party_address.requestFocus();
            return false;
        }
        if(spn_country.getSelectedItemPosition() <= 0)
        {
            Common.toast_message(this,getString(R.string.country));
            return false;
        }
        if(spn_state.getSelectedItemPosition() <= 0)
        {
            Common.toast_message(this,getString(R.string.state));
            return false;
        }
        if(spn_city.getSelectedItemPosition() <= 0)
        {
            Common.toast_message(this,getString(R.string.city));
            return false;
        }
        return true;
    }

    private void send_ship_to_party_data() {
        try {
            // The body holds only the codes captured by the listeners and the two text fields,
            // plus the user id from preferences and the fixed company code.
            JSONObject body = new JSONObject();
            body.put("user_Id", Common.GetFromPrefs(AddShipToParty.this,"user_Id"));
            body.put("company_code", Common.COMPANY_CODE);
            body.put("customer_no", customer_no);
            body.put("country_code", country_code);
            body.put("state_code", state_code);
            body.put("city_code", city_code);
            body.put("name", party_name.getText().toString());
            body.put("address", party_address.getText().toString());

            // The preferences value joined with the AppConfig path is passed twice. The same
            // joined string is compared in onSuccess_json_object to recognise this reply.
            MakePostRequest.MakePostRequest(Common.GetFromPrefs(AddShipToParty.this,"asdasfsfwrewqdvbgsd545")+ AppConfig.SEND_SHIP_TO_PARTY,Common.GetFromPrefs(AddShipToParty.this,"asdasfsfwrewqdvbgsd545")+ AppConfig.SEND_SHIP_TO_PARTY,body,AddShipToParty.this,true,false);
        }catch (Exception ex){

        }
    }

    /**
     * Reads the city array stored by onSuccess_json_object and keeps the entries whose state_code
     * equals the argument. For example, with stored cities for states A and B, picking A lists
     * only A's cities, after the "Select City" entry with code -99. If the stored text fails to
     * parse, the exception ends the method after the spinner was already enabled, and the old
     * adapter stays.
     */
    private void filter_city(String state_code) {
        try {
            spn_city.setEnabled(true);
            List<M_city_list> temp_list = new ArrayList<>();
            JSONArray data = new JSONArray(Common.GetFromPrefs(AddShipToParty.this, "ship_to_city"));
            for (int i = 0; i < data.length(); i++) {
                // state_code here is the parameter, not the field. An entry missing "state_code",
                // "city_code" or "city_name" throws, which stops the loop for every remaining
                // entry.
                if (state_code.equals(data.getJSONObject(i).getString("state_code"))) {
                    m_city = new M_city_list();

                    m_city.setCity_code(data.getJSONObject(i).getString("city_code"));
                    m_city.setCity_name(data.getJSONObject(i).getString("city_name"));
                    temp_list.add(m_city);

                }
            }
            M_city_list placeholder = new M_city_list();
            placeholder.setCity_code("-99");
            placeholder.setCity_name("Select City");
            // The placeholder is added after filtering so that position 0 always means nothing
            // chosen, which matches the listener checks and validate_data.
            temp_list.add(0, placeholder);
            spn_city.setAdapter(new M_adpt_city_list(AddShipToParty.this, 0, temp_list));
        } catch (Exception ex) {

        }
    }


    /**
     * Follows the same steps as filter_city, but over the array stored under "ship_to_state" and
     * matched on country_code. A country with no stored states leaves only "Select State", so
     * validation cannot pass.
     */
    private void filter_state(String country_code) {
        try {
            spn_state.setEnabled(true);
            List<M_state_list> temp_list = new ArrayList<>();
            JSONArray data = new JSONArray(Common.GetFromPrefs(AddShipToParty.this, "ship_to_state"));
            for (int i = 0; i < data.length(); i++) {
                if (country_code.equals(data.getJSONObject(i).getString("country_code"))) {
                    m_state = new M_state_list();

                    m_state.setState_code(data.getJSONObject(i).getString("state_code"));
                    m_state.setState_name(data.getJSONObject(i).getString("state_name"));
                    temp_list.add(m_state);

                }
            }
            M_state_list placeholder = new M_state_list();
            placeholder.setState_code("-99");
            placeholder.setState_name("Select State");
            temp_list.add(0, placeholder);
            spn_state.setAdapter(new M_adpt_state_list(AddShipToParty.this, 0, temp_list));
        } catch (Exception ex) {

        }
    }

    /**
     * Sends only the user id and company code; the reply is handled in the GET_SHIP_TO_DATA branch
     * of onSuccess_json_object.
     */
    private void get_ship_to_data() {
        try {
            JSONObject body = new JSONObject();
            body.put("user_Id", Common.GetFromPrefs(AddShipToParty.this,"user_Id"));
            body.put("company_code", Common.COMPANY_CODE);

            MakePostRequest.MakePostRequest(Common.GetFromPrefs(AddShipToParty.this,"asdasfsfwrewqdvbgsd545")+ AppConfig.GET_SHIP_TO_DATA,Common.GetFromPrefs(AddShipToParty.this,"asdasfsfwrewqdvbgsd545")+ AppConfig.GET_SHIP_TO_DATA,body,AddShipToParty.this,true,false);
        }catch (Exception ex){
            String xc = ex.toString();
        }
    }

    private void set_disable_spinner() {
        spn_state.setEnabled(false);
        spn_city.setEnabled(false);
    }


    /**
     * Gson turns the array into model objects by matching JSON keys to field names. The m_customer
     * field, set to code -99 and the select-customer text, is then inserted at position 0.
     */
    private void set_value_customer(JSONArray customers) {
        try {
            List<M_Ship_to_Customer> temp_list = new ArrayList<>();
            m_customer.setCustomer_no("-99");
            m_customer.setDescription(getString(R.string.select_customer));
            temp_list.addAll(Arrays.asList(mGson.fromJson(customers.toString(), M_Ship_to_Customer[].class)));
            temp_list.add(0,m_customer);
            spn_sold_to.setAdapter(new M_adpt_ship_to_customer(AddShipToParty.this,0,temp_list));
        }catch (Exception ex){

        }
    }
    /**
     * Follows the same pattern for countries, with the m_country field as the placeholder,
     * labelled with the country string.
     */
    private void set_value_country(JSONArray jsonArray) {
        try {
            List<M_country_list> temp_list = new ArrayList<M_country_list>();
            m_country.setCountry_code("-99");
            m_country.setCountry_name(getString(R.string.country));
            temp_list.addAll(Arrays.asList(mGson.fromJson(jsonArray.toString(), M_country_list[].class)));
            temp_list.add(0, m_country);
            spn_country.setAdapter(new M_adpt_country_list(AddShipToParty.this, 0, temp_list));

        } catch (Exception ex) {

        }
    }
    private void set_value_business(JSONArray data) {
        try {


            List<M_business_list> temp_list = new ArrayList<M_business_list>();
            m_bussiness.setBusinessarea_code("-99");
            m_bussiness.setBusinessarea_name("Select Business Area");

            temp_list.addAll(Arrays.asList(mGson.fromJson(data.toString(), M_business_list[].class)));
            temp_list.add(0,m_bussiness);

        }catch (Exception ex){

        }
    }



    @Override
    public void onSuccess_json_object(String fromService, JSONObject jsonObject) {
        if (jsonObject != null){
            try {
                // Replies are routed by comparing fromService with the same joined string used
                // when sending. Nothing is filled when "flag" is false.
                if(fromService.equals(Common.GetFromPrefs(AddShipToParty.this, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_SHIP_TO_DATA))
                {
                    if(jsonObject.getBoolean("flag")){
                        set_value_customer(jsonObject.getJSONArray("customer_list"));
                        // Countries are read from "con_state_city_list", not from a separate
                        // country key.
                        set_value_country(jsonObject.getJSONArray("con_state_city_list"));

                        // States and cities are kept as JSON text in preferences, and filter_state
                        // and filter_city parse that text again on each selection.
                        Common.SaveInPrefs(AddShipToParty.this,"ship_to_state",jsonObject.getJSONArray("state_list").toString());
                        Common.SaveInPrefs(AddShipToParty.this,"ship_to_city",jsonObject.getJSONArray("city_list").toString());

                        // Until a country is chosen, the state and city spinners hold only their
                        // placeholder, so they stay at position 0 and fail validation.
                        List<M_state_list> temp_list = new ArrayList<>();
                        m_state.setState_code("-99");
                        m_state.setState_name(getString(R.string.state));
                        temp_list.add(0,m_state);

                        spn_state.setAdapter(new M_adpt_state_list(AddShipToParty.this,0,temp_list));

                        List<M_city_list> temp_city = new ArrayList<>();
                        m_city.setCity_code("-99");
                        m_city.setCity_name(getString(R.string.city));
                        temp_city.add(0,m_city);
                        spn_city.setAdapter(new M_adpt_city_list(AddShipToParty.this,0,temp_city));
                    }
                }
                if(fromService.equals(Common.GetFromPrefs(AddShipToParty.this, "asdasfsfwrewqdvbgsd545") + AppConfig.SEND_SHIP_TO_PARTY))
                {
                   // Both outcomes show the server message and clear the form, so a rejected entry
                   // must be typed again.
                   if(jsonObject.getBoolean("flag"))
                   {
                        Common.f_alert_ok(AddShipToParty.this,"",jsonObject.getString("msg"));
                        reset_all_value();
                   }
                   else
                   {
                       Common.f_alert_ok(AddShipToParty.this,"",jsonObject.getString("msg"));
                       reset_all_value();
                   }
                }
            }catch (Exception ex){

            }
        }

    }

    @Override
    public void onSuccess_json_array(String fromService, JSONArray data) {

    }

    /**
     * On an error reply, the array stored under "static_ip" is passed to Common.check_active_url.
     * A parse failure is caught and dropped.
     */
    @Override
    public void onError_json_object(String fromService, JSONObject jsonObject) {
        try {
            JSONArray mJsonArrayip = new JSONArray(Common.GetFromPrefs(AddShipToParty.this, "static_ip"));
            Common.check_active_url(AddShipToParty.this, mJsonArrayip);
        }
        catch (Exception ex){

        }

    }
    /**
     * Moves every spinner back to position 0 and clears both texts. The listeners ignore position
     * 0, so the stored codes keep their old values, and the state and city lists stay filtered and
     * enabled.
     */
    public void reset_all_value(){
        spn_sold_to.setSelection(0);
        spn_country.setSelection(0);
        spn_state.setSelection(0);
        spn_city.setSelection(0);
        spn_business_area.setSelection(0);
        party_name.setText("");
        party_address.setText("");
    }
}
