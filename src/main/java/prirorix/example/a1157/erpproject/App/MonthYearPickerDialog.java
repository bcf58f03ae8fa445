package prirorix.example.a1157.erpproject.App;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import prirorix.example.a1157.erpproject.R;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Dialog for picking a month and a year, starting at the current month. OK reports the choice
 * through the listener as a date with month 0 to 11 and day 1, the way DatePickerDialog does.
 */
public class MonthYearPickerDialog extends DialogFragment {

    private static final int YEAR_RANGE = 10;

    private DatePickerDialog.OnDateSetListener listener;

    public MonthYearPickerDialog() {
        // Required empty public constructor
    }

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar cal = Calendar.getInstance();

        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_month_year_picker, null);
        final NumberPicker monthPicker = (NumberPicker) dialog.findViewById(R.id.picker_month);
        final NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.picker_year);

        // Month values are 0 to 11 and show the short month names of the current locale.
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        monthPicker.setValue(cal.get(Calendar.MONTH));

        int year = cal.get(Calendar.YEAR);
        yearPicker.setMinValue(year - YEAR_RANGE);
        yearPicker.setMaxValue(year + YEAR_RANGE);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(year);

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.start_select_month_year)
                .setView(dialog)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int id) {
                        if (listener != null) {
                            listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 1);
                        }
                    }
                })
                // Cancel only closes the dialog; the listener is not called.
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
