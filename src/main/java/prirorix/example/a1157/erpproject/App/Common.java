/*
 * Shared helpers for the app's screens: key names for one SharedPreferences file, mutable static
 * values that screens share, small UI helpers (dialog, toast, vibration, return to login) and a
 * server probe. SaveInPrefs and GetFromPrefs read and write strings in the file named by
 * MyPREFERENCES, the same file that get_shared_preference_object caches. check_active_url posts a
 * check to each candidate URL, using the request queue and progress dialog held by
 * MakePostRequest. It stores the first server that confirms itself under URL_IPADDRESS_SET, where
 * GetFromPrefs can read it.
 */
package prirorix.example.a1157.erpproject.App;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.Gravity;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import prirorix.example.a1157.erpproject.LoginActivity;
import prirorix.example.a1157.erpproject.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  Common {

    //---------------------- variable string ----------------------

    // all the shared preference constatn variables
    public static final String STORE_PRODUCT_BACKEND = "store_product_list";
    /**
     * These constants are key names inside the single preferences file MyPREFERENCES, not file
     * names; reusing a key overwrites the earlier value.
     */
    public static final String STORE_BARCODE_MATCODE_LINK = "barcode_matcode_link";
    public static final String DRAFT_STORE_PRODUCT_BACKEND = "draft_store_product_list";
    public static final String PRODUCT_LIST = "product_list";
    public static final String PO_LIST = "po_list";
    public static final String CUSTOMER_DETAILS = "customer_details";
    public static final String SHIP_TO_PARTY_DETAILS = "ship_to_party";
    public static final String SHIP_TO_CITY = "ship_to_city";
    public static final String SHIP_TO_STATE = "ship_to_state";
    public static final String SALES_AGENT_DETAILS = "sales_agent_details";
    public static final String MyPREFERENCES = "ErpProject";
    public static final String COMPANY_DETAILS = "company_details";
    public static final String PRODUCT_LIST_FILTER = "product_list_filter";
    public static final String USER_ID = "user_Id";
    public static final String USER_Name = "agent_name";
    public static final String TOKEN = "token";
    public static final String LASTLOGINDATE = "last_login";
    public static final String STORE_PRODUCT_CONFIRM = "product_confirm";
    public static final String DISTCHANNELCODE = "dist_channel";

    /**
     * Key under which check_active_url stores the server URL that answered its check.
     */
    public static final String URL_IPADDRESS_SET = "asdasfsfwrewqdvbgsd545";

    public static final String LIVE_URL_SAVED = "live_url";
    public static final String PO_DETAILS = "po_details";

    public static final String LANGAUGEPORTUSUE = "lang";

    public static final String PO_FROM_T0_VALUE = "po_from_to_value";
    public static final String CUSOMER_MATERIALPRICE = "customer_material_price";
    public static final String COLLECTION_DETAIL_DATA = "detail_data";

    public static final String FORM_CODE_DATA = "form_data";
    public static final String IS_DEVICE_AUTHENTICATE_SUCCESS = "yrytrfbcvdf";

    public static final String ALL_STATIC_IP = "static_ip";

    public static final String STORE_PLANTS_DETAILS = "plants_details";

    public static String store_agent_value = "agent_value";

    public static String get_po_type = "agent_value";

    public static String DATABASE_SOLD_TO = "d_sold_to";
    public static String DATABASE_SHIP_TO = "d_ship_to";
    public static String SHIP_TO = "ship_to";
    public static String SOLD_TO = "sold_to";
    public static String FUNCTION_CODE = "function_code";

    /**
     * Mutable statics shared by every screen for the process lifetime; they start at 0 and are
     * lost when the process ends, unlike the preference values.
     */
    public static int get_plant_code = 0;
    public static int COMPANY_CODE = 0;
    public static final String COMPANY_CODE_DRAFT = "Company_code";

    public static int RELEASE_POSITION = 0;
    public static int RELEASE_POSITION_PO = 0;
    public static int store_plant_value = 0;
    public static int CHANNEL_CODE =0;
    public static String COMPANY_NAME = "company_name";

    /**
     * Cached by get_shared_preference_object on its first call and reused afterwards, whatever
     * Context later callers pass.
     */
    static SharedPreferences pref ;
    static ConnectionDetector connectionchecker;

    /**
     * Loop index of check_active_url kept as a static, so it is shared by all calls of that
     * method.
     */
    static int my_url=0;


    /**
     * Non-cancelable dialog with a single OK button that only closes it, so the user must press OK
     * to dismiss it.
     */
    public static void f_alert_ok(Context ctx, String Title, String Message){
        new android.support.v7.app.AlertDialog.Builder(ctx)
                .setTitle(Title)
                .setMessage(Message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Lazily opens the preferences file once; later calls return the same object without touching
     * ctx.
     */
    public static SharedPreferences get_shared_preference_object(Context ctx){
        if (pref == null) {
           pref = ctx.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        }
        return pref;
    }

    /**
     * commit() writes synchronously before returning, so a GetFromPrefs right after this call sees
     * the new value.
     */
    public static void SaveInPrefs(Context MyContext, String prefName, String value) {
        SharedPreferences MyPref = MyContext.getSharedPreferences(MyPREFERENCES, MyContext.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = MyPref.edit();
        prefsEditor.putString(prefName, value);
        prefsEditor.commit();
    }

    /**
     * Returns "" when the key was never saved, so callers cannot tell a missing key from a stored
     * empty string.
     */
    public static String GetFromPrefs(Context MyContext, String prefName) {
        SharedPreferences MyPref = MyContext.getSharedPreferences(MyPREFERENCES, MyContext.MODE_PRIVATE);
        return MyPref.getString(prefName, "");
    }

    /**
     * Reads a file from the app's assets and decodes it as UTF-8, returning null when the file
     * cannot be opened or read.
     */
    public static String loadJSONFromAsset(Context ctx, String filename) {
        String json = null;
        try {
            InputStream is = ctx.getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Buzzes the device for 100 ms; ctx_activity is only used to look up the vibrator service.
     */
    public static void vibrate(Context ctx_activity){
        Vibrator v = (Vibrator) ctx_activity.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(100);
    }

    /**
     * Long toast drawn in the middle of the screen instead of the default bottom position.
     */
    public static void toast_message(Context ctx, String message){
        Toast toast = Toast.makeText(ctx, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * ctx must be an Activity because of the cast; the current screen is finished after starting
     * LoginActivity, so Back does not return to it, and the fade animation replaces the default
     * transition.
     */
    public static void switch_to_login(Context ctx){
        Activity mActivity=(Activity)ctx;
        Intent in = new Intent(ctx,LoginActivity.class);
        ctx.startActivity(in);
        mActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        mActivity.finish();
    }

    /**
     * data is expected to be an array of objects, each with a "Url" string. An entry without "Url"
     * throws, the catch below ends the loop, and requests already queued still run.
     */
    public static void check_active_url(final Context ctx , final JSONArray data){
        try{
            connectionchecker = new ConnectionDetector(ctx);
            if (connectionchecker.isConnectingToInternet()) {
                my_url=0;
                // The requests all go out at once; the first URL to answer is kept.
                final boolean[] saved = {false};
                // Each pass posts {"url": candidate} to candidate + CHECK_IP; for three entries,
                // three requests are queued before any answer arrives.
                for (my_url = 0; my_url < data.length(); my_url++) {
                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("url",data.getJSONObject(my_url).getString("Url"));
                    // The dialog belongs to MakePostRequest, so nothing is shown until some
                    // MakePostRequest call has created it; each answer or error hides it again.
                    MakePostRequest.showPdialog(ctx.getString(R.string.loading));
                    RequestQueue requestQueue = MakePostRequest.getRequestQueue(ctx);
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(data.getJSONObject(my_url).getString("Url") + AppConfig.CHECK_IP, jsonBody,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    MakePostRequest.hidePDialog();
                                    try {
                                        // The server's "url" field is what gets saved, not the
                                        // candidate string. saved[0] lets only the first answer
                                        // with flag "true" be stored, and answers that arrive
                                        // later are ignored.
                                        if (response.getString("flag").equals("true") && !saved[0]){
                                            saved[0] = true;
                                            SaveInPrefs(ctx,URL_IPADDRESS_SET,response.getString("url"));
                                            my_url=data.length();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    MakePostRequest.hidePDialog();
                                }
                            }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("Content-Type", "application/json; charset=utf-8");
                            params.put("charset", "utf-8");
                            params.put("User-agent", "My useragent");
                            params.put("X-HTTP-Method-Override", "PATCH");
                            return params;
                        }
                    };
                    // 80 s initial timeout, with Volley's default retry count and backoff
                    // multiplier.
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(80000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    requestQueue.add(jsonObjectRequest);
                }
            }
            else{
                // With no connection nothing is sent; Refresh repeats the whole check only if a
                // connection exists at that moment, and Settings opens the Wi-Fi settings screen.
                new android.support.v7.app.AlertDialog.Builder(ctx).setTitle("No Connection")
                        .setCancelable(false).setMessage("Please connect to internet to continue").setPositiveButton("Refresh", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (connectionchecker.isConnectingToInternet()){
                                    dialog.dismiss();
                                    check_active_url(ctx, data);
                                }
                            }
                        })
                        .setNegativeButton("Settings", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                MakePostRequest.launch_setting(ctx);
                                dialog.dismiss();
                            }
                        }).show();
            }
        }
        catch (Exception e){
            // Any exception, including JSON errors while building requests, is swallowed, so the
            // caller gets no signal that the check failed.
            e.toString();
        }
    }
}
