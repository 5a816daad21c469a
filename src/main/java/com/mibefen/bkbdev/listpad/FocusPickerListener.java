/*
 * When a date field of NewToDoActivity gains focus, this hides the soft keyboard and posts a
 * FocusPickerRunnable after a delay. The runnable reads mode to open the due-date or reminder
 * picker.
 */
package com.mibefen.bkbdev.listpad;

import android.os.Handler;
import android.view.View;

import com.mibefen.bkbdev.listpad.util.DisplayUtil;

final class FocusPickerListener implements View.OnFocusChangeListener {
    final NewToDoActivity activity;
    int mode;

    public FocusPickerListener(NewToDoActivity a, int mode) {
        super();
        activity = a;
        this.mode = mode;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            DisplayUtil.hideKeyboard(activity, v);
            // The 300 ms delay lets the keyboard close before the picker opens. A new Handler
            // posts to the current thread's looper, here the UI thread.
            new Handler().postDelayed(new FocusPickerRunnable(this), 300);
        }
    }
}
