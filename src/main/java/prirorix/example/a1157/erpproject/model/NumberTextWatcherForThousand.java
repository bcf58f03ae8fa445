/*
 * Formats an amount EditText with thousands commas as the user types. In step with that, it resets
 * the bill adjustment field of each RecyclerView row currently laid out, using a JSON array stored
 * in preferences under "detail_data" for the row count. afterTextChanged rewrites the text through
 * getDecimalFormattedString, and trimCommaOfString strips the commas again so the amount can be
 * parsed.
 */
package prirorix.example.a1157.erpproject.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.R;

import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;

public class NumberTextWatcherForThousand implements TextWatcher{

    /**
     * These are set once by the constructor: the watched field, the context used to read
     * preferences, the list whose rows are changed, and the TextView that shows the adjusted
     * total.
     */
    EditText editText;
    Context ctx;
    RecyclerView recyclerView;
    TextView total_adjust_amt;
    public NumberTextWatcherForThousand(EditText editText, Context ctx, RecyclerView recyclerView, TextView total_adjust_amt) {
        this.editText=editText;
        this.ctx=ctx;
        this.recyclerView=recyclerView;
        this.total_adjust_amt = total_adjust_amt;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
// text is being shortened: clear all visible bill adjustment amounts
if(after<count)
{
    try {



        // Loops up to the stored array's length, not the adapter's count, and skips rows with no
        // laid-out holder, so rows scrolled off screen keep their values; a JSONException is
        // caught below and leaves every field unchanged.
        JSONArray json = new JSONArray(Common.GetFromPrefs(ctx, "detail_data"));

        for (int i = 0; i < (json.length()); i++) {

            if (recyclerView.findViewHolderForLayoutPosition(i) != null) {

                EditText adjust_field = (EditText) recyclerView.getLayoutManager().findViewByPosition(i).findViewById(R.id.bill_adj_amt_id);

                adjust_field.setText("");
             // The total is reset to "0" only when at least one row is visible.
             total_adjust_amt.setText("0");
            }
        }
    }
    catch (JSONException e){
        e.printStackTrace();
    }
}
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // bill adjustment fields are only editable while an amount is entered
        if(s.length()==0)
        {
            try{


                JSONArray json = new JSONArray(Common.GetFromPrefs(ctx,"detail_data"));

                for(int i = 0; i < (json.length()); i++){

                    if(recyclerView.findViewHolderForLayoutPosition(i)!=null) {

                        EditText adjust_field = (EditText) recyclerView.getLayoutManager().findViewByPosition(i).findViewById(R.id.bill_adj_amt_id);
                     adjust_field.setEnabled(false);
                     adjust_field.setText("");

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else
        {
            try{


                JSONArray json = new JSONArray(Common.GetFromPrefs(ctx,"detail_data"));

                for(int i = 0; i < (json.length()); i++){

                    if(recyclerView.findViewHolderForLayoutPosition(i)!=null) {

                        EditText adjust_field = (EditText) recyclerView.getLayoutManager().findViewByPosition(i).findViewById(R.id.bill_adj_amt_id);
                          adjust_field.setEnabled(true);

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        try {

            // The watcher detaches itself first, because each setText below would otherwise fire
            // these callbacks again and recurse.
            editText.removeTextChangedListener(this);


            String value = editText.getText().toString();


            if(value != null && !value.equals(""))
            {

                // value is read once, so both checks test the original text; for example, ".5" is
                // replaced by "0." before the second check runs.
                if(value.startsWith("."))
                {
                    editText.setText("0.");
                }
                // A leading zero not followed by a point clears the field, so "05" becomes "";
                // "0." is the only accepted start with zero.
                if(value.startsWith("0") && !value.startsWith("0."))
                {
                    editText.setText("");

                }



                // Commas from the last pass are stripped before reformatting, so "1,2345" becomes
                // "12345" and then "12,345". The empty check keeps getDecimalFormattedString from
                // indexing into an empty string.
                String str = editText.getText().toString().replaceAll(",", "");
                if(!str.equals(""))
                    editText.setText(getDecimalFormattedString(str));

                editText.setSelection(editText.getText().toString().length());

            }

            editText.addTextChangedListener(this);
        }
        catch (Exception e)
        {

            e.printStackTrace();
            // Reattaching in the catch keeps the field formatted after a failure; without it,
            // later typing would stay unformatted.
            editText.addTextChangedListener(this);
        }

    }

    // Inserts a comma every three digits in the integer part
    public static String getDecimalFormattedString(String value)
    {
        // Splits on the point: "1234567.89" gives integer_part "1234567" and fraction_part "89".
        // Digits are then placed right to left with a comma before every fourth, giving
        // "1,234,567" and then "1,234,567.89". With more than one point, only the first two pieces
        // are kept.
        StringTokenizer tokenizer = new StringTokenizer(value, ".");
        String integer_part = value;
        String fraction_part = "";
        if (tokenizer.countTokens() > 1)
        {
            integer_part = tokenizer.nextToken();
            fraction_part = tokenizer.nextToken();
        }
        String result = "";
        int i = 0;
        int j = integer_part.length() - 1;
        // A trailing point yields a single token, so "12." arrives whole; the point is set aside
        // first and the result is "12.".
        if (integer_part.charAt(integer_part.length() - 1) == '.')
        {
            j--;
            result = ".";
        }
        for (int k = j;; k--)
        {
            if (k < 0)
            {
                if (fraction_part.length() > 0)
                    result = result + "." + fraction_part;
                return result;
            }
            if (i == 3)
            {
                result = "," + result;
                i = 0;
            }
            result = integer_part.charAt(k) + result;
            i++;
        }
    }
    /**
     * Undoes the formatting for parsing, so "1,234,567.89" becomes "1234567.89"; a string without
     * commas is returned as is.
     */
    public static String trimCommaOfString(String string) {
        if(string.contains(","))   //check if string contains comma(,)
        {
            return string.replace(",", "");
        }
        else
        {
            return string;
        }
    }

}
