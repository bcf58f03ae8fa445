/*
 * Checks, on a background thread, which configured server answers. For each JSON object in ApiUrl
 * it takes the "Url" string, posts {"url": <that string>} to that URL plus AppConfig.CHECK_IP, and
 * keeps the body of a 200 or 201 reply. onPreExecute shows a loading dialog on the UI thread
 * before doInBackground runs, and onPostExecute dismisses it. An entry that throws is caught, and
 * the loop goes on to the next one. If no entry gives a 200 or 201, doInBackground returns null.
 */
package prirorix.example.a1157.erpproject.App;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import prirorix.example.a1157.erpproject.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class check_active_url extends AsyncTask<String, Void, String> {

    ProgressDialog dialog;
    Context ctx;
    JSONArray ApiUrl;

    /**
     * Keeps the URL array and builds the dialog from the given context; ctx is also used later to
     * read the loading text.
     */
    public check_active_url(Context applicationContext, JSONArray ApiUrl1) {
        ApiUrl = ApiUrl1;
        dialog = new ProgressDialog(applicationContext);
        ctx = applicationContext;


    }

    protected void onPreExecute() {
        dialog.setMessage(ctx.getString(R.string.loading));
        // Not cancelable, so the user cannot close the dialog; only onPostExecute removes it.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected String doInBackground(String... param) {


        HttpURLConnection urlConnection = null;
        String result = null;
        BufferedReader reader = null;
        // Posts to every configured URL; the last successful response wins
        for(int i=0;i<ApiUrl.length();i++)
        {
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("url",ApiUrl.getJSONObject(i).getString("Url") );

                URL url = new URL(ApiUrl.getJSONObject(i).getString("Url") + AppConfig.CHECK_IP);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                // The writer is closed before getResponseCode, so the whole JSON body is sent
                // before the reply is read.
                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(jsonObj.toString());
                writer.flush();
                writer.close();


                int statusCode = urlConnection.getResponseCode();
                // Only 200 and 201 read a body. Any other status leaves result as it was, which
                // may be the body from an earlier URL.
                switch (statusCode) {
                    case HttpURLConnection.HTTP_OK:
                    case HttpURLConnection.HTTP_CREATED:
                        reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder sbParsed = new StringBuilder();
                        String lineParsed = null;
                        while ((lineParsed = reader.readLine()) != null) {
                            // Each line gets "\n" appended, so a non-empty result always ends with
                            // a newline.
                            sbParsed.append(lineParsed).append("\n");
                        }
                        reader.close();
                        result = sbParsed.toString();
                        break;
                    default:
                        break;

                }
            }catch (Exception e)

            {
               e.toString();
            }
            finally {
                // Runs after every entry, whether it succeeded or threw, so each connection is
                // released before the next URL is tried.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }


            }
        }
        return result;
    }



    @Override
    protected void onPostExecute(String result) {
        if (dialog != null) {
            dialog.dismiss();
        }


    }


}
