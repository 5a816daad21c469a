/*
 * Shows a date picker opened at today's date and hands the chosen date to dateSetListener, which
 * is read when the dialog is created.
 */
package com.mibefen.bkbdev.listpad.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

public final class DatePickerFragment extends DialogFragment {
    public DatePickerDialog.OnDateSetListener dateSetListener;

    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        // Calendar.getInstance uses the default time zone and locale.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // MONTH is zero-based, as the dialog expects.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(getActivity(), this.dateSetListener, year, month, day);
    }
}
