package com.mibefen.bkbdev.listpad.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.support.v4.app.p;

import java.util.Calendar;

public final class TimePickerFragment extends p {
    public TimePickerDialog.OnTimeSetListener timeSetListener;

    @Override
    public final Dialog b() {
        Calendar c = Calendar.getInstance();
        // Fields 11 and 12 are HOUR_OF_DAY and MINUTE; false shows a 12-hour clock.
        int hour = c.get(11);
        int minute = c.get(12);
        return new TimePickerDialog(f(), this.timeSetListener, hour, minute, false);
    }
}
