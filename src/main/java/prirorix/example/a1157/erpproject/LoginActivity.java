/*
 * Runs the login screen: the user types an id and password, picks a language, and the app posts
 * these with the device id and a timestamp to the login endpoint. Attemp_login checks the form and
 * stores the two values in fields, and showLogin then builds and sends the request. The reply
 * comes back through the MakePostRequest callbacks. On a "true" flag, the Data text goes to
 * Extracting_data and the token and user id are saved to prefs. get_extracted_data stores each
 * Data section in prefs and opens MainActivity; any missing section keeps the user here with a
 * message.
 */
package prirorix.example.a1157.erpproject;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import prirorix.example.a1157.erpproject.App.AppConfig;
import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.App.ConnectionDetector;
import prirorix.example.a1157.erpproject.App.Extracting_data;
import prirorix.example.a1157.erpproject.App.LocaleUtils;
import prirorix.example.a1157.erpproject.App.MakePostRequest;
import prirorix.example.a1157.erpproject.Helper.SQLiteHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements MakePostRequest.OnResponseSuccess
{

    private EditText edt_user_id, edt_password;
    private Button btn_login;
    /**
     * user_id and user_password are filled by Attemp_login and read by showLogin, so showLogin
     * must only run after Attemp_login has returned true.
     */
    private String user_id, user_password, get_date_time;
    private ProgressDialog pDialog;
    private String TAG = LoginActivity.class.getSimpleName();
    private SQLiteHandler db;
    private LinearLayout lnr_headrer;
    private Spinner img_lang;
    private TextInputLayout text_mail_id,text_password;
    /**
     * Static, so every LoginActivity instance shares the last ConnectionDetector created in
     * onCreate.
     */
    static ConnectionDetector connectionchecker;
    private AVLoadingIndicatorView progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        pDialog = new ProgressDialog(this);
        btn_login = (Button) findViewById(R.id.signin);
        edt_user_id = (EditText) findViewById(R.id.mail_id);
        edt_password = (EditText) findViewById(R.id.password);
        progressBar = (AVLoadingIndicatorView) findViewById(R.id.loading_bar);
        img_lang = (Spinner) findViewById(R.id.img_lang);
        text_mail_id = (TextInputLayout) findViewById(R.id.text_mail_id);
        text_password = (TextInputLayout) findViewById(R.id.text_password);

        connectionchecker=new ConnectionDetector(this);
        db = new SQLiteHandler(this);
        /*store current date time*/
        get_current_date_time();

        //network availability check
        if (!connectionchecker.isConnectingToInternet())
        {
                //message about no internet
                try
                {
                    // The text colour is set by looking up the snackbar's text view by id. The
                    // empty catch means any failure here only loses the warning; the rest of
                    // onCreate still runs.
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.lnr_headrer),R.string.no_internet, Snackbar.LENGTH_SHORT);
                    View snackbarView = snackbar.getView();
                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                }
                catch (Exception e){}
        }

        /*Perform Login*/
        btn_login.setOnClickListener(new View.OnClickListener() {
            // The request is sent only when every check in Attemp_login passes.
            @Override
            public void onClick(View v) {
                //get user id and password
                if(Attemp_login())
                {
                    //proceed to login
                    showLogin();
                }
            }
        });

        img_lang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 is the placeholder and changes nothing. Any other item that is not
                // exactly "English" saves "pt"; for example, choosing "English" saves "en" and
                // relabels the form at once.
                if (img_lang.getSelectedItemPosition() != 0) {
                    if (img_lang.getSelectedItem().toString().equals("English")) {
                        Common.SaveInPrefs(LoginActivity.this, "lang", "en");
                        refresh_Activity();
                    } else {
                        Common.SaveInPrefs(LoginActivity.this, "lang", "pt");
                        refresh_Activity();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void refresh_Activity()
    {
        // Only the two input hints and the button label are reset to the new locale's strings; the
        // activity is not recreated.
        LocaleUtils.changeLocale(LoginActivity.this, new Locale(Common.GetFromPrefs(this,"lang")));
        text_mail_id.setHint(getResources().getString(R.string.user_id));
        text_password.setHint(getResources().getString(R.string.password));
        btn_login.setText(getResources().getString(R.string.login));
    }

    /************
     * store current date time
     *
     */
    private void get_current_date_time()
    {
     //   converting the current datetime to (day-month-year hour(24h) minute)
        get_date_time=new SimpleDateFormat("dd-MMM-yyy HH:mm").format(new Date());
    }

    //Do login proccessor
    private void showLogin()
    {
        try {
            // Payload keys are UserName, Password, login_date_time, DeviceId and langauge_code, in
            // the spelling the request uses.
            JSONObject obj = new JSONObject();
            obj.put("UserName", user_id);
            // The typed id is saved as agent_name before any reply arrives, so it stays in prefs
            // even when the login fails.
            Common.SaveInPrefs(this,"agent_name",user_id);
            obj.put("Password", user_password);
            // get_date_time is set again here, so this is the time of the click.
            get_current_date_time();
            obj.put("login_date_time", get_date_time);
            // ANDROID_ID is the platform's per-device identifier and is sent as DeviceId.
            String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            obj.put("DeviceId", device_id);
            obj.put("langauge_code",Common.GetFromPrefs(this,"lang"));

            // The URL is the prefs value under "asdasfsfwrewqdvbgsd545" joined with USER_LOGIN_s.
            // onSuccess_json_object rebuilds the same string to recognise this reply, so both
            // places must change together.
            MakePostRequest.MakePostRequest(Common.GetFromPrefs(this,"asdasfsfwrewqdvbgsd545") + AppConfig.USER_LOGIN_s, Common.GetFromPrefs(this,"asdasfsfwrewqdvbgsd545") + AppConfig.USER_LOGIN_s, obj, this, true,false);
            }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    //===============================
    /*Attemp to login */
    public boolean Attemp_login()
    {
        // Checks run in order (user id, password, language), and the first failure shows a toast
        // and returns false.
        user_id = edt_user_id.getText().toString();
        user_password = edt_password.getText().toString();

        //proceed when all the field are not empty
        if(user_id.isEmpty())
        {
            Common.toast_message(this,getString(R.string.enter_username));
            edt_user_id.requestFocus();
            return false;
        }
        else if(user_password.isEmpty())
        {
            Common.toast_message(this,getString(R.string.enter_password));
            edt_password.requestFocus();
            return false;
        }
        else if(img_lang.getSelectedItemPosition()==0)
        {
            // No focus change here, since the language is chosen from a spinner.
            Common.toast_message(this,getString(R.string.select_lanaguge));
            return false;
        }
        return true;
    }

    @Override
    public void onSuccess_json_array(String url, JSONArray response) {

    }

    @Override
    public void onSuccess_json_object(String url, JSONObject jsonObject) {
        // ==============================================================
        // get the response JsonObject and proceed according to the flag(true or false)
        //===============================================================

        try
        {
            // A null reply is ignored, and so is a reply for any URL other than the login one.
            if(jsonObject!=null)
            {
                // Check for url response
                if (url.equals(Common.GetFromPrefs(this,"asdasfsfwrewqdvbgsd545") + AppConfig.USER_LOGIN_s))
                {
                    // getString throws when a key is absent; the catch below only logs it under
                    // TAG, so the user sees nothing.
                    String flag = jsonObject.getString("flag");
                    if(flag.equals("true"))
                    {
                        // The Data text is handed over as a string. Token and user_Id are saved
                        // right after execute() is called, and PurchaseOrder reads user_Id back
                        // for its requests.
                        new Extracting_data(this,jsonObject.getString("Data")).execute();
                        Common.SaveInPrefs(this,"token",jsonObject.getString("token"));
                        Common.SaveInPrefs(this,"user_Id",jsonObject.getString("user_Id"));
                    }
                    else
                    {
                        // Any flag other than "true" shows the server's msg text as a toast.
                        Common.toast_message(this,jsonObject.getString("msg"));
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG,e.toString());
        }
    }

    @Override
    public void onError_json_object(String url, JSONObject jsonObject)
    {
        try {
           // The static_ip pref is parsed as a JSON array and passed to Common.check_active_url; a
           // missing or malformed value is caught and ignored.
           Common.check_active_url(this,new JSONArray(Common.GetFromPrefs(this,"static_ip")));
        }
        catch (Exception ex)
        {
            ex.toString();
        }
    }

    /*
    * Show Dashboard screen
    * */
    private void showDashboard()
    {
        // finish() removes the login screen, so Back from the dashboard does not return here.
        Intent intent=new Intent(LoginActivity.this,MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    /**
     * Expects Data as JSON text holding every named array below; each one is saved back to prefs
     * as JSON text under its own key.
     */
    public void get_extracted_data(String Data)
    {
        try
        {
            JSONObject j_object = new JSONObject(Data);
            Common.SaveInPrefs(this,"form_data",j_object.getJSONArray("FORMDETAILS").toString());
            // last_login and dist_channel come from the first FORMDETAILS row, so an empty
            // FORMDETAILS array throws and lands in the catch.
            Common.SaveInPrefs(this,"last_login",j_object.getJSONArray("FORMDETAILS").getJSONObject(0).getString("LASTLOGINDATE"));
            Common.SaveInPrefs(this,"dist_channel",j_object.getJSONArray("FORMDETAILS").getJSONObject(0).getString("DISTCHANNEL_CODE"));
            Common.SaveInPrefs(this,"customer_details",j_object.getJSONArray("CUSTOMERDETAILS").toString());
            Common.SaveInPrefs(this,"ship_to_party",j_object.getJSONArray("SHIPTOPARTYDETAILS").toString());
            Common.SaveInPrefs(this,"product_list",j_object.getJSONArray("PRODUCTLIST").toString());
            Common.SaveInPrefs(this,"customer_material_price",j_object.getJSONArray("CUSOMERMATERIALPRICE").toString());
            Common.SaveInPrefs(this,"company_details",j_object.getJSONArray("COMPANYDETAILS").toString());
            Common.SaveInPrefs(this,"sales_agent_details",j_object.getJSONArray("SALESAGENTDETAILS").toString());
            Common.SaveInPrefs(this,"plants_details",j_object.getJSONArray("PLANTDETAILS").toString());
            Common.SaveInPrefs(this,"barcode_matcode_link",j_object.getJSONArray("BARCODEMATCODELINK").toString());
            // This is reached only when every section above was found. A missing key throws and
            // leaves the user on the login screen with a message.
            showDashboard();
        }
        catch (Exception ex)
        {
            // Any missing key or parse error ends here: a toast, and no move to the dashboard.
            Common.toast_message(this,getString(R.string.something_went_wrong));
        }
    }

}
