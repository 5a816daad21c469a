package com.mibefen.bkbdev.listpad;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

final class HomeScreenInfoDismissListener implements View.OnClickListener {
    final ReorderOnlyAddedClickListener parent;
    final Snackbar snackbar;

    HomeScreenInfoDismissListener(ReorderOnlyAddedClickListener p, Snackbar s) {
        super();
        parent = p;
        snackbar = s;
    }

    /**
     * commit() writes synchronously. The flag is set only from this final step, so leaving the
     * chain earlier shows the tips again.
     */
    @Override
    public final void onClick(View v) {
        // dismiss.
        snackbar.dismiss();
        // Don't show the tips again.
        parent.parent.activity.getSharedPreferences(
                parent.parent.activity.getString(R.string.shared_pref_name), Context.MODE_PRIVATE)
                .edit()
                .putBoolean("HOME_SCREEN_INFO_SHOWN", true)
                .commit();
    }
}
