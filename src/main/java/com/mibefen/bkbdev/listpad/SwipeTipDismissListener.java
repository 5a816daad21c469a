package com.mibefen.bkbdev.listpad;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

final class SwipeTipDismissListener implements View.OnClickListener {
    final SwipeTipClickListener parent;
    final Snackbar snackbar;

    SwipeTipDismissListener(SwipeTipClickListener p, Snackbar s) {
        super();
        parent = p;
        snackbar = s;
    }

    @Override
    public final void onClick(View v) {
        // The snackbar is dismissed before the save. commit blocks until the flag is written,
        // unlike apply.
        snackbar.dismiss();
        // Don't show the tip again.
        parent.activity.getSharedPreferences(parent.activity.getString(R.string.shared_pref_name),
                Context.MODE_PRIVATE).edit().putBoolean("TODO_SCREEN_INFO_SHOWN", true)
                .commit();
    }
}
