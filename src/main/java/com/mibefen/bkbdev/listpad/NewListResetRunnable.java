package com.mibefen.bkbdev.listpad;

import android.view.View;
import android.widget.EditText;

final class NewListResetRunnable implements Runnable {
    final HomeActivity activity;
    final View view;

    NewListResetRunnable(HomeActivity a, View v) {
        super();
        activity = a;
        view = v;
    }

    @Override
    public final void run() {
        activity.switchCursor(false);

        // Cancel clears the title and any edit. Any other view launches, passing true when
        // selectedIndex is -1 and false otherwise.
        if (view.getId() == R.id.btnCancel) {
            ((EditText)activity.findViewById(R.id.et_new_list)).setText("");
            activity.selectedIndex = -1;
        } else {
            if (activity.selectedIndex == -1) {
                activity.launchActivity(true);
            } else {
                activity.launchActivity(false);
            }
        }
    }
}
