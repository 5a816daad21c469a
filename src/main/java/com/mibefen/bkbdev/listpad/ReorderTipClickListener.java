/*
 * First step of the home-screen tip chain. Clicking the held snackbar's action dismisses it and
 * shows an indefinite reorder tip, whose Next action leads to ReorderOnlyAddedClickListener.
 */
package com.mibefen.bkbdev.listpad;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.mibefen.bkbdev.listpad.util.Singleton;

final class ReorderTipClickListener implements View.OnClickListener {
    final HomeActivity activity;
    final Snackbar snackbar;
    final Singleton helper;

    ReorderTipClickListener(HomeActivity a, Snackbar s, Singleton h) {
        super();
        activity = a;
        snackbar = s;
        helper = h;
    }

    @Override
    public final void onClick(View v) {
        snackbar.dismiss();
        // more info.
        Snackbar reorderSnackbar = Snackbar
                .make(activity.findViewById(R.id.coordinatorLayout),
                        "Long click and move the list up/down to reorder.", Snackbar.LENGTH_INDEFINITE);
        // LENGTH_INDEFINITE keeps each tip on screen until it is dismissed, so the user steps
        // through the tips one action at a time.
        reorderSnackbar.setAction("Next", new ReorderOnlyAddedClickListener(this, reorderSnackbar));
        reorderSnackbar.show();
    }
}
