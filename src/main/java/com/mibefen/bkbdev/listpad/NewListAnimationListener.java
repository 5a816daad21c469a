/*
 * When the show animation of the new-list panel ends, this focuses the et_new_list field and asks
 * for the soft keyboard. It then marks the panel as shown in HomeActivity and has the activity
 * check the keyboard.
 */
package com.mibefen.bkbdev.listpad;

import android.content.Context;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class NewListAnimationListener implements Animation.AnimationListener {
    final HomeActivity activity;

    NewListAnimationListener(HomeActivity a) {
        super();
        activity = a;
    }

    @Override
    public final void onAnimationEnd(Animation a) {
        EditText editText = (EditText)activity.findViewById(R.id.et_new_list);

        // set the cursor
        editText.requestFocus();

        InputMethodManager imm =
                (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request the system may decline. The field was given focus just above,
        // which showSoftInput needs.
        imm.showSoftInput(editText,
                InputMethodManager.SHOW_IMPLICIT);

        // The shown flag is set only once the animation ends, not when it starts.
        activity.setNewListShown(true);

        activity.checkKeyboard();
    }

    @Override
    public final void onAnimationRepeat(Animation a) {
    }

    @Override
    public final void onAnimationStart(Animation a) {
    }
}
