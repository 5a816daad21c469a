/*
 * Click handler for the due-date and reminder fields of NewToDoActivity. A completed task only
 * gets a snackbar; otherwise mode picks which picker the activity opens.
 */
package com.mibefen.bkbdev.listpad;

import android.support.design.widget.Snackbar;
import android.view.View;

final class DateFieldClickListener implements View.OnClickListener {
    final NewToDoActivity activity;
    /**
     * 0 opens the due-date picker; any other value opens the reminder picker.
     */
    private int mode;


    public DateFieldClickListener(NewToDoActivity a, int mode) {
        super();
        activity = a;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        if (activity.todo != null && activity.todo.isCompleted) {
            // Cannot change due date or reminder as task is complete.
            Snackbar.make(activity.findViewById(R.id.scrollView),
                    "Cannot change due date or reminder as task is completed.", Snackbar.LENGTH_SHORT)
                    .show();
        } else {
            if (mode == 0) {
                activity.showPicker(null);
            } else {
                activity.showReminderPicker();
            }
        }
    }
}
