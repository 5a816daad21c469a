/*
 * Runs after FocusPickerListener's delay. It opens the due-date picker when the listener's mode is
 * 0 and the reminder picker otherwise.
 */
package com.mibefen.bkbdev.listpad;

final class FocusPickerRunnable implements Runnable {
    final FocusPickerListener parent;

    FocusPickerRunnable(FocusPickerListener p) {
        super();
        parent = p;
    }

    @Override
    public final void run() {
        if (parent.mode == 0) {
            parent.activity.showPicker(null);
        } else {
            parent.activity.showReminderPicker();
        }
    }
}
