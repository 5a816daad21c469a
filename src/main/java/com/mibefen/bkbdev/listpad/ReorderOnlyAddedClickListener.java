/*
 * Second step of the home-screen tips. The Next action of the reorder snackbar dismisses it and
 * shows a final indefinite tip, whose Dismiss action is a HomeScreenInfoDismissListener.
 */
package com.mibefen.bkbdev.listpad;

import android.support.design.widget.Snackbar;
import android.view.View;

final class ReorderOnlyAddedClickListener implements View.OnClickListener {
    final ReorderTipClickListener parent;
    final Snackbar snackbar;

    ReorderOnlyAddedClickListener(ReorderTipClickListener p, Snackbar s) {
        super();
        parent = p;
        snackbar = s;
    }

    @Override
    public final void onClick(View v) {
        snackbar.dismiss();
        // Show last tip.
        Snackbar tipSnackbar = Snackbar.make(parent.activity.findViewById(R.id.coordinatorLayout),
                "Only lists added by you can be reorderd", Snackbar.LENGTH_INDEFINITE);
        // Passing this lets the dismiss listener reach the activity through parent.parent.
        tipSnackbar.setAction("Dismiss", new HomeScreenInfoDismissListener(this, tipSnackbar));
        tipSnackbar.show();
    }
}
