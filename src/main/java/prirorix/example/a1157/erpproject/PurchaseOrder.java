/*
 * Runs the purchase-order search and release screen. On start it posts for header data; the reply
 * fills the plant and PO-type spinners and saves the from/to ranges to prefs. Tapping the "from"
 * field opens a dialog of those ranges, and set_value_from_to fills both range fields from a
 * chosen entry. get_po_data_header checks the form and posts a search using the static Common
 * fields set by the spinners. onSuccess_json_object tells the three replies (header, search,
 * release) apart by comparing the URL. show_po_list filters the saved po_details by document
 * number into a dialog.
 */
package prirorix.example.a1157.erpproject;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import prirorix.example.a1157.erpproject.App.AppConfig;
import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.App.MakePostRequest;
import prirorix.example.a1157.erpproject.adapter.PlantAdapter;
import prirorix.example.a1157.erpproject.adapter.PoTypeAdapter;
import prirorix.example.a1157.erpproject.adapter.adpt_custom_dialogue_po;
import prirorix.example.a1157.erpproject.adapter.adptr_custom_from_to;
import prirorix.example.a1157.erpproject.adapter.adptr_purchase_order;
import prirorix.example.a1157.erpproject.model.M_Po_Type;
import prirorix.example.a1157.erpproject.model.M_Po_data;
import prirorix.example.a1157.erpproject.model.M_Po_from_to;
import prirorix.example.a1157.erpproject.model.M_Po_list;
import prirorix.example.a1157.erpproject.model.M_plant_details;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseOrder extends AppCompatActivity implements MakePostRequest.OnResponseSuccess
{

    private Spinner po_plant_code, po_type;
    private EditText po_from_value, po_to_value;
    private adpt_custom_dialogue_po p_dataList;
    private M_plant_details m_plant;
    private M_Po_Type m_po_type;
    private LinearLayout no_data_li, data_available_li;
    private adptr_purchase_order itemList;
    private RecyclerView rec_purchase_item_list;
    /**
     * Parsed from the same po_details array that is saved to prefs, so index i here matches index
     * i of the saved JSON; show_po_list depends on this.
     */
    List<M_Po_data> po_data_click;
    /**
     * Rows from the last search; the adapter built on it is kept in itemList for later removals
     * after a release.
     */
    List<M_Po_list> sodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_order);

        getSupportActionBar().setTitle(R.string.po_from);
        po_plant_code = (Spinner) findViewById(R.id.po_plant_code);
        po_type = (Spinner) findViewById(R.id.po_type);
        po_from_value = (EditText) findViewById(R.id.po_from_value);
        po_to_value = (EditText) findViewById(R.id.po_to_value);
        no_data_li = (LinearLayout) findViewById(R.id.no_data_li);
        data_available_li = (LinearLayout) findViewById(R.id.data_available_li);
        rec_purchase_item_list = (RecyclerView) findViewById(R.id.rec_purchase_item_list);
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(PurchaseOrder.this, 1);
        rec_purchase_item_list.setLayoutManager(mLayoutManager);
        rec_purchase_item_list.setHasFixedSize(true);
        /*Request po header data*/
        show_po_header();
        // The focus listener opens the range dialog when the field gains focus, not when it loses
        // it. The click listener covers taps on a field that already has focus.
        po_from_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Opens only when the field gains focus, not when it loses it.
                if (hasFocus) {
                    show_po_from_to_layout();
                }
            }
        });
        // Covers a second tap, when the field already has focus and no focus change fires.
        po_from_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_po_from_to_layout();
            }
        });
        po_plant_code.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The selection is written to the static Common.get_plant_code, which
                    // get_po_data_header reads. The placeholder at position 0 is also written
                    // here, but the position check in get_po_data_header stops it being sent.
                    m_plant = (M_plant_details) po_plant_code.getSelectedItem();
                    Common.get_plant_code = m_plant.getPLANT_CODE();

                } catch (Exception ex) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        po_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Same pattern as the plant spinner: the selection goes to Common.get_po_type.
                    m_po_type = (M_Po_Type) po_type.getSelectedItem();
                    Common.get_po_type = m_po_type.getPo_type();

                } catch (Exception ex) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //show po from to value
    private void show_po_from_to_layout() {
        try {
            // The dialog is not cancelable, so Back does not close it. Only img_back, or code
            // given the dialog, can close it.
            View v = LayoutInflater.from(PurchaseOrder.this).inflate(R.layout.custom_po_from_to, null);

            final Dialog infoDialog = new Dialog(PurchaseOrder.this);
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.setContentView(v);
            infoDialog.setCancelable(false);
            /*ini views*/
            final ImageView img_back = (ImageView) v.findViewById(R.id.img_back);
            final RecyclerView rec_purchase_from_to = (RecyclerView) v.findViewById(R.id.rec_purchase_from_to);
            rec_purchase_from_to.setLayoutManager(new LinearLayoutManager(this));
            rec_purchase_from_to.setHasFixedSize(true);
            Gson gson = new GsonBuilder().create();
            List<M_Po_from_to> fromtoList = new ArrayList<>();
            // Reads the ranges saved by the header reply. If they are not there yet, parsing
            // throws, the catch logs it, and no dialog is shown, because show() comes after this
            // line.
            fromtoList.addAll(Arrays.asList(gson.fromJson(Common.GetFromPrefs(PurchaseOrder.this, "po_from_to_value"), M_Po_from_to[].class)));

            // The adapter receives the dialog so that a chosen row can be passed, with the dialog,
            // to set_value_from_to.
            adptr_custom_from_to from_to_List = new adptr_custom_from_to(PurchaseOrder.this, fromtoList, infoDialog);
            rec_purchase_from_to.setAdapter(from_to_List);
            from_to_List.notifyDataSetChanged();
            infoDialog.show();
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    infoDialog.cancel();
                }
            });
        } catch (Exception ex) {
            Log.e("show_po_from", ex.toString());
        }

    }

    /*
    *get information to the po header
    * */
    private void show_po_header() {
        // Sends user_Id from login prefs plus the fixed company and function codes from Common.
        try {
            JSONObject obj = new JSONObject();
            obj.put("user_Id", Common.GetFromPrefs(this, "user_Id"));
            obj.put("company_code", Common.COMPANY_CODE);
            obj.put("function_code", Common.FUNCTION_CODE);

            // The reply is recognised in onSuccess_json_object by rebuilding this same
            // base-plus-GET_PO_APPROVAL_LIST string.
            MakePostRequest.MakePostRequest(Common.GetFromPrefs(PurchaseOrder.this, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_PO_APPROVAL_LIST, Common.GetFromPrefs(PurchaseOrder.this, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_PO_APPROVAL_LIST, obj, PurchaseOrder.this, true, false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess_json_array(String url, JSONArray response) {
    }

    @Override
    public void onSuccess_json_object(String url, JSONObject jsonObject) {

        // ==============================================================
        // get the response JsonObject and proceed according to the flag(true or false)
        //===============================================================
        if (jsonObject != null) {
            try {

                // One Gson instance serves every branch below.
                Gson gson = new GsonBuilder().create();
                // The three URL checks are separate ifs, and any exception in them is swallowed
                // silently by the catch at the end.
                if (url.equals(Common.GetFromPrefs(PurchaseOrder.this, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_PO_APPROVAL_LIST)) {
                    String flag = jsonObject.getString("flag");
                    if (flag.equals("true")) {
                        /*set plant code*/
                        set_value_on_plant(gson, jsonObject);
                        /*set po type*/
                        set_value_on_po_type(gson, jsonObject);
                        // Saved for show_po_from_to_layout, which reads it each time the range
                        // dialog opens.
                        Common.SaveInPrefs(PurchaseOrder.this, "po_from_to_value", jsonObject.getJSONArray("from_to_value").toString());
                    }
                }

                // Check for url response
                if (url.equals(Common.GetFromPrefs(PurchaseOrder.this, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_PO_DATA_FROM_TO)) {
                    String flag = jsonObject.getString("flag");
                    if (flag.equals("true")) {

                        // po_details goes to prefs and also into po_data_click from the same
                        // array, which keeps the indexes of the two aligned.
                        Common.SaveInPrefs(PurchaseOrder.this, "po_list", jsonObject.getJSONArray("po_list").toString());
                        Common.SaveInPrefs(PurchaseOrder.this, "po_details", jsonObject.getJSONArray("po_details").toString());
                        sodata = new ArrayList<>();
                        sodata.addAll(Arrays.asList(gson.fromJson(jsonObject.getJSONArray("po_list").toString(), M_Po_list[].class)));
                        po_data_click = new ArrayList<>();
                        po_data_click.addAll(Arrays.asList(gson.fromJson(jsonObject.getJSONArray("po_details").toString(), M_Po_data[].class)));
                        /*bind value inside recycler view*/
                        if (sodata.isEmpty()) {
                            // An empty list shows the no-data layout and leaves the previous
                            // adapter attached but hidden.
                            no_data_li.setVisibility(View.VISIBLE);
                            data_available_li.setVisibility(View.GONE);
                        } else {
                            no_data_li.setVisibility(View.GONE);
                            data_available_li.setVisibility(View.VISIBLE);
                            itemList = new adptr_purchase_order(PurchaseOrder.this, sodata);
                            rec_purchase_item_list.setAdapter(itemList);
                            itemList.notifyDataSetChanged();
                        }

                    } else {
                        // A flag other than "true" is also shown as no data, without the server
                        // message.
                        no_data_li.setVisibility(View.VISIBLE);
                        data_available_li.setVisibility(View.GONE);
                    }
                }

                // Check for url response
                if (url.equals(Common.GetFromPrefs(PurchaseOrder.this, "asdasfsfwrewqdvbgsd545") + AppConfig.SEND_PO_RELEASE)) {
                    String flag = jsonObject.getString("flag");
                    if (flag.equals("true")) {
                        // itemList is only set once a search has returned rows. Without one, this
                        // call throws and the catch drops it; with one, the row at
                        // Common.RELEASE_POSITION_PO is removed and msg passed along.
                        itemList.remove_item_from_po(Common.RELEASE_POSITION_PO,jsonObject.getString("msg"));
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onError_json_object(String url, JSONObject jsonObject) {
        try {
            // Same recovery as the login screen: the static_ip pref is parsed as a JSON array and
            // handed to Common.check_active_url.
            Common.check_active_url(PurchaseOrder.this, new JSONArray(Common.GetFromPrefs(PurchaseOrder.this, "static_ip")));
        } catch (Exception ex) {
        }
    }

    /*show po list*/
    public void show_po_list(final String doc_no) {
        try {
            // doc_no selects which po_details rows are shown; a doc_no with no match leaves the
            // dialog open with an empty list.
            View v = LayoutInflater.from(PurchaseOrder.this).inflate(R.layout.custom_dialogue_po, null);

            final Dialog infoDialog = new Dialog(PurchaseOrder.this);
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.setContentView(v);
            infoDialog.setCancelable(false);
            /*View finding*/
            ImageView img_back=(ImageView)v.findViewById(R.id.img_back);
            RecyclerView rec_custom_dialogue_po=(RecyclerView)v.findViewById(R.id.rec_custom_dialogue_po);
            rec_custom_dialogue_po.setLayoutManager(new LinearLayoutManager(this));
            rec_custom_dialogue_po.setHasFixedSize(true);
            // The dialog is shown before the list is filled, so any failure below leaves it open
            // and empty, closable with img_back.
            infoDialog.show();
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    infoDialog.cancel();
                }
            });

            /*get list in recycler view*/
            List<M_Po_data> pDatas = new ArrayList<>();
            // Scans the saved JSON only to compare DOC_NO, then takes the parsed object at the
            // same index from po_data_click.
            JSONArray po_detail_List_run = new JSONArray(Common.GetFromPrefs(this, "po_details"));
            for (int i = 0; i < po_detail_List_run.length(); i++)
            {
                if(po_detail_List_run.getJSONObject(i).getString("DOC_NO").equals(doc_no))
                {
                    // A new adapter is set on every match, and each one holds all matches so far.
                    // For example, if rows 0 and 2 match, the last adapter shows both.
                    pDatas.add(po_data_click.get(i));
                    p_dataList = new adpt_custom_dialogue_po(PurchaseOrder.this,pDatas);
                    rec_custom_dialogue_po.setAdapter(p_dataList);
                    p_dataList.notifyDataSetChanged();
                }
            }
        } catch (Exception ex)
        {
        }
    }

    /*set value on po type spinner*/
    private void set_value_on_po_type(Gson gson, JSONObject jsonObject)
    {
        try {
            List<M_Po_Type> po_types = new ArrayList<>();
            // The placeholder at index 0 carries the prompt text, which is why position 0 is
            // rejected in get_po_data_header.
            m_po_type = new M_Po_Type();
            m_po_type.setPo_type(getString(R.string.po_type));
            po_types.add(0, m_po_type);
            // Server types follow the placeholder, so server item k sits at spinner position k+1.
            po_types.addAll(Arrays.asList(gson.fromJson(jsonObject.getJSONArray("po_type").toString(), M_Po_Type[].class)));
            po_type.setAdapter(new PoTypeAdapter(PurchaseOrder.this, 0, po_types));
        }
        catch (Exception ex)
        {
        }
    }

    /*set value on plant code spinner*/
    private void set_value_on_plant(Gson gson, JSONObject jsonObject)
    {
        try {
            List<M_plant_details> plants = new ArrayList<>();
            // Same layout as the PO-type list: a placeholder with the select_plant text first,
            // then the server plants.
            m_plant = new M_plant_details();
            m_plant.setDESCRIPTION(getString(R.string.select_plant));
            plants.add(0, m_plant);
            plants.addAll(Arrays.asList(gson.fromJson(jsonObject.getJSONArray("plant_code").toString(), M_plant_details[].class)));
            po_plant_code.setAdapter(new PlantAdapter(PurchaseOrder.this, 0, plants));
        }
        catch (Exception ex)
        {
        }
    }

    /*set value from po from/to dialogue*/
    public void set_value_from_to(String from_value, String to_value, Dialog dialog)
    {
        // Closes the range dialog if it is still open, then copies both bounds into the form.
        if(dialog.isShowing())
        {
            dialog.cancel();
        }
        po_from_value.setText(from_value);
        po_to_value.setText(to_value);
    }

    /*get data header*/
    public void get_po_data_header(View v)
    {
        try
        {
            // Checks run in order (plant, type, from, to), and only the first failing one shows a
            // toast. The View argument is not read.
            if (po_plant_code.getSelectedItemPosition() == 0) {
                Common.toast_message(this, getString(R.string.select_plant));
            } else if (po_type.getSelectedItemPosition() == 0) {
                Common.toast_message(this, getString(R.string.po_type_spn));
            } else if (po_from_value.getText().toString().isEmpty()) {
                Common.toast_message(this, getString(R.string.po_from_value));
            } else if (po_to_value.getText().toString().isEmpty()) {
                Common.toast_message(this, getString(R.string.po_to_value));
            } else {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("user_id", Common.GetFromPrefs(this, "user_Id"));
                jsonObj.put("po_type", Common.get_po_type);
                jsonObj.put("plant_code", Common.get_plant_code);
                // The purchasing organisation is sent as the fixed value "1000".
                jsonObj.put("purorg_code", "1000");
                // Both range fields must hold numeric text, for example "2500" is sent as 2500.0.
                // Other text makes parseDouble throw, and the catch below drops the search.
                jsonObj.put("from_value", Double.parseDouble(po_from_value.getText().toString()));
                jsonObj.put("to_value", Double.parseDouble(po_to_value.getText().toString()));

                // The reply is matched in onSuccess_json_object by rebuilding this
                // base-plus-GET_PO_DATA_FROM_TO URL.
                MakePostRequest.MakePostRequest(Common.GetFromPrefs(this, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_PO_DATA_FROM_TO, Common.GetFromPrefs(this, "asdasfsfwrewqdvbgsd545") + AppConfig.GET_PO_DATA_FROM_TO, jsonObj, this, true, false);
            }
        }
        catch (JSONException | NumberFormatException e)
        {
            e.printStackTrace();
        }
    }
}
