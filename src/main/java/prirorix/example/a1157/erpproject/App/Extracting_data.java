/*
 * Turns Base64 text holding gzip data back into a string off the main thread, with a
 * non-cancelable progress dialog shown meanwhile. The compressed text comes in through the
 * constructor. onPreExecute shows the dialog and doInBackground decodes and inflates the text.
 * onPostExecute closes the dialog and hands the result, or null on failure, to the LoginActivity
 * that must be the given context.
 */
package prirorix.example.a1157.erpproject.App;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import prirorix.example.a1157.erpproject.LoginActivity;
import prirorix.example.a1157.erpproject.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class Extracting_data extends AsyncTask<String, Void, String> {

    String sCompressed;
    ProgressDialog  dialog;
    Context ctx;

    /**
     * The input comes only from here; any arguments passed to execute() are ignored by
     * doInBackground.
     */
    public Extracting_data(Context ctx, String sCompressed){
        this.sCompressed = sCompressed;
        dialog = new ProgressDialog(ctx);
        this.ctx=ctx;
    }

    @Override
    protected void onPreExecute() {
        dialog.setMessage(ctx.getString(R.string.pls_wait));
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {

        StringBuilder text = null;
        try{
        // NO_WRAP matches Base64 text that has no line breaks.
        byte[] zipBytes = Base64.decode(sCompressed, Base64.NO_WRAP);
        ByteArrayInputStream bais = new ByteArrayInputStream(zipBytes);
        // The 32 passed here is the gzip stream's internal input buffer size in bytes.
        GZIPInputStream gs= new GZIPInputStream(bais,32);
        text = new StringBuilder();
        // collect all bytes first so multi-byte characters are not split between chunks
        ByteArrayOutputStream unzipped = new ByteArrayOutputStream();
        byte [] buffer = new byte[32];
        int bytesRead;
        while ((bytesRead = gs.read(buffer)) != -1) unzipped.write(buffer, 0, bytesRead);
        // Bytes are turned into text with the platform default charset.
        text.append(new String(unzipped.toByteArray()));
        gs.close();
        bais.close();}
        // Data that is not Base64 or not gzip gives null, which get_extracted_data reports.
        catch (Exception e){ return null; }
        return text.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        dialog.dismiss();
        ((LoginActivity)ctx).get_extracted_data(result);
    }
}
