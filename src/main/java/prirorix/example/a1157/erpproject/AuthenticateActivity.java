/*
 * Validates a company id and password, posts them to AppConfig.DEVICE_AUTHENTICATE_COMPANY_M, and
 * on a true flag saves the returned data array under static_ip, passes it to
 * Common.check_active_url, sets a boolean preference and moves to LoginActivity. Text watchers
 * hide each field's error marker as soon as the user types. The other activities parse the saved
 * static_ip array again when their own requests fail.
 */
package prirorix.example.a1157.erpproject;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.App.AppConfig;
import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.App.MakePostRequest;
import prirorix.example.a1157.erpproject.Helper.SQLiteHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticateActivity extends AppCompatActivity implements MakePostRequest.OnResponseSuccess {

    private EditText auth_company;
    private EditText auth_password;
    private TextInputLayout txt_auth_company;
    private TextInputLayout txt_auth_password;
    private SQLiteHandler db;
    /**
     * Written by form_validate and read by send_device_authecticate, so validation has to run
     * first for the request to carry current field values.
     */
    private String company_id;
    private String company_password;
    private View view_line_c;
    private View view_line_p;
    private TextView text_view_line;
    private TextView text_view_line_p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticate);
        auth_company = (EditText) findViewById(R.id.auth_company);
        auth_password = (EditText) findViewById(R.id.auth_password);

        txt_auth_company = (TextInputLayout) findViewById(R.id.txt_auth_company);
        txt_auth_password = (TextInputLayout) findViewById(R.id.txt_auth_password);

        view_line_c = findViewById(R.id.view_line_c);
        view_line_p = findViewById(R.id.view_line_p);

        text_view_line = (TextView) findViewById(R.id.text_view_line);
        text_view_line_p = (TextView) findViewById(R.id.text_view_line_p);

        db = new SQLiteHandler(this);

        // Typing in the company field hides the red line and message that form_validate shows when
        // the field is empty.
        auth_company.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                view_line_c.setVisibility(View.GONE);
                text_view_line.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        auth_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                view_line_p.setVisibility(View.GONE);
                text_view_line_p.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Sends the request only when form_validate returns true; any exception is swallowed.
     */
    public void auth_device(View view) {
        try {
            if (form_validate()) {
                send_device_authecticate();
            }
        }catch (Exception e){
            e.toString();
        }
    }

    private void send_device_authecticate() {
        try {
            JSONObject add_param = new JSONObject();
            add_param.put("username",company_id);
            add_param.put("password",company_password);
            MakePostRequest.MakePostRequest(
                    AppConfig.DEVICE_AUTHENTICATE_COMPANY_M,
                    AppConfig.DEVICE_AUTHENTICATE_COMPANY_M,
                    add_param,this,true,false);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * The company id is checked first, so only the first empty field is marked and focused. The
     * check uses isEmpty without trimming, so a value of only spaces passes.
     */
    public boolean form_validate() {
        company_id = auth_company.getText().toString();
        company_password = auth_password.getText().toString();
        if (company_id.isEmpty()) {
            view_line_c.setVisibility(View.VISIBLE);
            text_view_line.setVisibility(View.VISIBLE);
            auth_company.requestFocus();
            return false;
        }
        else if (company_password.isEmpty()) {
            view_line_p.setVisibility(View.VISIBLE);
            text_view_line_p.setVisibility(View.VISIBLE);
            auth_password.requestFocus();
            return false;
        }else{
            return true;
        }
    }

    @Override
    public void onSuccess_json_object(String f_name, JSONObject result) {
        try {
            if (result != null) {
                if (f_name.equals(AppConfig.DEVICE_AUTHENTICATE_COMPANY_M)) {
                    if (result.getString("flag").equals("true")) {
                        // The raw array text is kept so that the error handlers of other screens
                        // can rebuild it later.
                        Common.SaveInPrefs( AuthenticateActivity.this, "static_ip", result.getJSONArray("data").toString());
                        // The array is turned into text and parsed back, so check_active_url
                        // receives a separate JSONArray object built from the same content.
                        Common.check_active_url(AuthenticateActivity.this,new JSONArray(result.getJSONArray("data").toString()));
                        SharedPreferences pref_edit_modify =  Common.get_shared_preference_object(AuthenticateActivity.this);
                        SharedPreferences.Editor editor_modify = pref_edit_modify.edit();
                        // commit writes the flag synchronously, so it is stored before showLogin
                        // starts the next screen.
                        editor_modify.putBoolean("yrytrfbcvdf",true);
                        editor_modify.commit();
                        showLogin();
                    } else {
                        Common.toast_message(AuthenticateActivity.this, result.getString("msg"));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a missing "flag", "data" or "msg" key, ends in the same
            // generic message.
            Common.toast_message(AuthenticateActivity.this, getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void onSuccess_json_array(String f_name, JSONArray request) {

    }

    @Override
    public void onError_json_object(String f_name, JSONObject error) {
        // A failed request is only logged with its f_name; the screen stays as it is.
        Log.e("f_name",f_name);
    }
    /**
     * finish removes this screen after LoginActivity starts, so pressing back does not return
     * here.
     */
    private void showLogin() {
        Intent intent = new Intent(AuthenticateActivity.this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The URL check shows its loading dialog on this screen, which finishes before the check
        // answers; the dialog goes with the screen.
        MakePostRequest.hidePDialog();
        super.onDestroy();
    }

}
