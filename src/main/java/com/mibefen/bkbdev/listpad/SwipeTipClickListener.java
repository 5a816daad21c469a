/*
 * Second tip on the task screen. Clicking the held snackbar's action dismisses it and shows an
 * indefinite swipe-to-delete tip, whose Dismiss action is a SwipeTipDismissListener.
 */
package com.mibefen.bkbdev.listpad;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.mibefen.bkbdev.listpad.util.Singleton;

final class SwipeTipClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Snackbar snackbar;
    final Singleton helper;

    SwipeTipClickListener(MainActivity a, Snackbar s, Singleton h) {
        super();
        activity = a;
        snackbar = s;
        helper = h;
    }

    @Override
    public final void onClick(View v) {
        snackbar.dismiss();

        Snackbar swipeSnackbar = Snackbar
                .make(activity.findViewById(R.id.coordinatorLayout), "Swipe item to left to delete.",
                        Snackbar.LENGTH_INDEFINITE);
        // The new snackbar is passed in so the dismiss listener closes exactly this one.
        swipeSnackbar.setAction("Dismiss", new SwipeTipDismissListener(this, swipeSnackbar));
        swipeSnackbar.show();
    }
}
