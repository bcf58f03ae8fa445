/*
 * On creation, requests the editable collection records for the stored user id and company code
 * and lists them one per row through adpt_edit_collection. Back must be pressed twice within 2000
 * ms to close the screen. A failed request makes it check the active URL again from the saved
 * static_ip list.
 */
package prirorix.example.a1157.erpproject;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import prirorix.example.a1157.erpproject.App.AppConfig;
import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.App.MakePostRequest;
import prirorix.example.a1157.erpproject.adapter.adpt_edit_collection;
import prirorix.example.a1157.erpproject.model.M_collection_edit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditCollectionForm extends AppCompatActivity implements MakePostRequest.OnResponseSuccess {

    private RecyclerView rec_edit_collection_data;
    /**
     * Static, so every instance of this activity shares one list; each successful reply replaces
     * it.
     */
    private static  List<M_collection_edit> data;
    private GsonBuilder builder;
    private Gson mGson;
    private adpt_edit_collection m_adpt_data;
    /**
     * Set by the first back press and cleared by a delayed Runnable 2000 ms later; a second press
     * while it is still set finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    private LinearLayout data_available_li;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_collection_form);
        data_available_li = (LinearLayout) findViewById(R.id.data_available_li);
        rec_edit_collection_data = (RecyclerView) findViewById(R.id.rec_edit_collection_data);
        builder = new GsonBuilder();
        mGson = builder.create();
        rec_edit_collection_data.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(EditCollectionForm.this, 1);
        rec_edit_collection_data.setLayoutManager(gridLayoutManager);
        // Runs on every onCreate, so recreating the activity fetches the records again.
        get_editable_data();
    }

    private void get_editable_data() {
        try {
            JSONObject add_param = new JSONObject();
            add_param.put("user_Id", Common.GetFromPrefs(EditCollectionForm.this,"user_Id"));
            add_param.put("company_code",Common.COMPANY_CODE);
            MakePostRequest.MakePostRequest(Common.GetFromPrefs( this,"asdasfsfwrewqdvbgsd545") +
                            AppConfig.GET_EDITABLE_COLLECTION_DATA, Common.GetFromPrefs(this,"asdasfsfwrewqdvbgsd545") + AppConfig.GET_EDITABLE_COLLECTION_DATA,
                    add_param,EditCollectionForm.this,true,false);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // A second press inside the window closes the screen; return skips setting the flag and
        // posting a new timer.
        if (doubleBackToExitPressedOnce) {
            finish();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {


            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    @Override
    public void onSuccess_json_object(String f_name, JSONObject result) {
        try{
            if (result!=null) {
                if (f_name.equals(Common.GetFromPrefs(this,"asdasfsfwrewqdvbgsd545") + AppConfig.GET_EDITABLE_COLLECTION_DATA)) {
                    // getBoolean accepts a boolean true or the string "true", because Android's
                    // org.json coerces the value.
                    if (result.getBoolean("flag")) {
                        data = new ArrayList<>();
                        data.addAll(Arrays.asList(mGson.fromJson(result.getJSONArray("data").toString(), M_collection_edit[].class)));
                        // A new adapter is attached on every reply; there is no empty-list branch,
                        // so an empty array just shows no rows.
                        m_adpt_data = new adpt_edit_collection(EditCollectionForm.this, data);
                        rec_edit_collection_data.setAdapter(m_adpt_data);
                        m_adpt_data.notifyDataSetChanged();
                    } else {
                        Common.toast_message(this, result.getString("msg"));
                    }
                }
            }
        }catch (Exception e){}
    }

    @Override
    public void onSuccess_json_array(String f_name, JSONArray response) {

    }

    @Override
    public void onError_json_object(String f_name, JSONObject error) {
        try {
            // Parses the list saved under static_ip during authentication and passes it to
            // Common.check_active_url; a parse failure is ignored.
            Common.check_active_url(EditCollectionForm.this,new JSONArray(Common.GetFromPrefs( EditCollectionForm.this,"static_ip")));
        }catch (Exception e){}
    }
}
