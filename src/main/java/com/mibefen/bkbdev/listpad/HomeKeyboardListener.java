package com.mibefen.bkbdev.listpad;

import com.mibefen.bkbdev.listpad.util.KeyboardListener;

/**
 * Keeps HomeActivity.keyboardVisible in step with keyboard show and hide events.
 */
final class HomeKeyboardListener implements KeyboardListener {
    final HomeActivity activity;

    HomeKeyboardListener(HomeActivity a) {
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
