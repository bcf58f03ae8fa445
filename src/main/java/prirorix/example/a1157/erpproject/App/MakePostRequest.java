/*
 * Sends JSON POST requests through one shared Volley queue and reports the outcome to the calling
 * screen, which must implement OnResponseSuccess. MakePostRequest checks connectivity and stores
 * the caller's context, a fresh progress dialog and the listener in static fields. post_method
 * then builds the request and copies that dialog and listener into the callbacks. Replies go to
 * onSuccess_json_object and failures to onError_json_object, each tagged with the caller's f_name
 * so one screen can tell its requests apart. showPdialog and hidePDialog() act on the most
 * recently created dialog, which Common.check_active_url also uses.
 */
package prirorix.example.a1157.erpproject.App;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import prirorix.example.a1157.erpproject.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MakePostRequest{

    /**
     * Static request state: each MakePostRequest call overwrites cntx, pDialog and mListener, so
     * these fields always describe the latest caller.
     */
    static ConnectionDetector connectionchecker;
    static Context cntx;
    static ProgressDialog pDialog;
    static JSONObject O_response_data ;

    static OnResponseSuccess mListener ;

    // One queue, and so one set of worker threads, for every request of the app.
    static RequestQueue queue;

    /**
     * ctx must implement OnResponseSuccess; otherwise the cast throws, the empty catch swallows
     * it, and no request is sent. f_name is only passed back as the flag argument of the
     * callbacks. When offline, a dialog offers Refresh, which resends the same request only if a
     * connection now exists, and Settings.
     */
    public static void MakePostRequest(final String f_name, String url, JSONObject post_data, Context ctx, Boolean show_progress, Boolean show_toast){
        try{
            cntx=ctx;
            mListener = (OnResponseSuccess) ctx;
            pDialog = new ProgressDialog(cntx);
            pDialog.setCancelable(false);
            connectionchecker = new ConnectionDetector(cntx);
            if (connectionchecker.isConnectingToInternet()) {
                post_method(post_data,url,f_name,show_progress,show_toast);
            }
            else{
                new android.support.v7.app.AlertDialog.Builder(cntx).setTitle("No Connection")
                        .setCancelable(false).setMessage("Please connect to internet to continue").setPositiveButton("Refresh", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (connectionchecker.isConnectingToInternet()){
                                    dialog.dismiss();
                                    MakePostRequest(f_name, url, post_data, ctx, show_progress, show_toast);
                                }
                            }
                        })
                        .setNegativeButton("Settings", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                launch_setting(cntx);
                                dialog.dismiss();
                            }
                        }).show();
            }
        }
        catch (Exception e){}
    }

    /**
     * Shows the dialog only when show_progress is true; a failure while building or queuing the
     * request is caught and nothing reaches the listener.
     */
    static void post_method(JSONObject post_data , String final_url, final String f_name, final Boolean show_progress,final Boolean show_message){
        try{
            if (show_progress){
                showPdialog(cntx.getString(R.string.loading));
            }
            // A later request replaces the static dialog and listener, so this one keeps its own.
            final ProgressDialog dialog = pDialog;
            final OnResponseSuccess listener = mListener;
            RequestQueue requestQueue = getRequestQueue(cntx);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(final_url, post_data,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Hides the dialog that belongs to this request, not whatever dialog a
                            // newer call has since created.
                            hidePDialog(dialog);
                            if (listener!=null){
                                listener.onSuccess_json_object(f_name, response);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The listener is told first, with a null body, and then a short toast
                            // names the Volley error type; the toast uses the latest stored
                            // context.
                            hidePDialog(dialog);
                            if (listener!=null){
                                try{
                                    listener.onError_json_object(f_name,null);
                                    if (error instanceof NetworkError) {
                                        Toast.makeText(cntx, "Something went wrong(NetworkError) please try again later ", Toast.LENGTH_SHORT).show();

                                    } else if (error instanceof ServerError) {
                                         Toast.makeText(cntx, "Something went wrong(ServerError) please try again later", Toast.LENGTH_SHORT).show();
                                    } else if (error instanceof AuthFailureError) {
                                         Toast.makeText(cntx, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                                    } else if (error instanceof ParseError) {
                                         Toast.makeText(cntx, "Something went wrong(ParseError) please try again later", Toast.LENGTH_SHORT).show();
                                    } else if (error instanceof NoConnectionError) {
                                         Toast.makeText(cntx, "Something went wrong(NoConnectionError) please try again later", Toast.LENGTH_SHORT).show();
                                    } else if (error instanceof TimeoutError) {
                                         Toast.makeText(cntx, "Something went wrong(TimeoutError) please try again later", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                catch(Exception e){
                                    e.toString();
                                }
                            }
                        }
                    })
            {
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
            // 80 s initial timeout, with Volley's default retry count and backoff multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(80000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        }
        catch (Exception e){
            e.toString();
        }
    }

    /**
     * Created lazily from the application context, so the shared queue does not keep any single
     * Activity alive.
     */
    static RequestQueue getRequestQueue(Context ctx){
        if (queue == null) {
            queue = Volley.newRequestQueue(ctx.getApplicationContext());
        }
        return queue;
    }

    /**
     * Dismisses only the newest dialog stored in pDialog; a null or already closed dialog is
     * tolerated.
     */
    public static void hidePDialog() {
        hidePDialog(pDialog);
    }

    static void hidePDialog(ProgressDialog dialog) {
        try{
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        catch (Exception e){}
    }

    /**
     * Does nothing before the first MakePostRequest call, because pDialog is still null.
     */
    public static void showPdialog(String message){
        try{
            if (pDialog != null) {
                pDialog.setMessage(message);
                pDialog.show();
            }
        }
        catch (Exception e){}
    }

    /**
     * Opens the system Wi-Fi settings; if no screen can handle the intent, the error is ignored.
     */
    public static void launch_setting(Context ctx1){
        try{
            Intent dialogIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            ctx1.startActivity(dialogIntent);
        }
        catch (Exception e){}
    }

    /**
     * Callbacks are delivered by Volley on the main thread; flag carries the f_name given to
     * MakePostRequest, and onError_json_object always gets a null body here.
     */
    public interface OnResponseSuccess {
        void onSuccess_json_array(String flag, JSONArray response);
        void onSuccess_json_object(String flag, JSONObject response);
        void onError_json_object(String flag, JSONObject response);
    }
 }
