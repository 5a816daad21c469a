package com.mibefen.bkbdev.listpad.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker that opens on today's date.
 */
public final class DatePickerFragment extends DialogFragment {
    public DatePickerDialog.OnDateSetListener dateSetListener;

    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        int year = c.get(1);
        int month = c.get(2);
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH is zero-based, as the dialog
        // expects.
        int day = c.get(5);
        return new DatePickerDialog(getActivity(), this.dateSetListener, year, month, day);
    }
}
