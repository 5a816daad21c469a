/*
 * Keeps NewToDoActivity.keyboardVisible in step with the soft keyboard. The KeyboardListener
 * callbacks set it to true when the keyboard appears and false when it goes away.
 */
package com.mibefen.bkbdev.listpad;

import com.mibefen.bkbdev.listpad.util.KeyboardListener;

final class NewToDoKeyboardListener implements KeyboardListener {
    final NewToDoActivity activity;

    NewToDoKeyboardListener(NewToDoActivity a) {
        super();
        activity = a;
    }

    @Override
    public final void onKeyboardShown() {
        activity.keyboardVisible = true;
    }

    @Override
    public final void onKeyboardHidden() {
        activity.keyboardVisible = false;
    }
}
