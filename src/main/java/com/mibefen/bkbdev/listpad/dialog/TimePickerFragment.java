/*
 * Shows a time picker opened at the current hour and minute and passes the chosen time to
 * timeSetListener, which is read when the dialog is created.
 */
package com.mibefen.bkbdev.listpad.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

public final class TimePickerFragment extends DialogFragment {
    public TimePickerDialog.OnTimeSetListener timeSetListener;

    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        // false shows a 12-hour clock.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        return new TimePickerDialog(getActivity(), this.timeSetListener, hour, minute, false);
    }
}
