/*
 * Toggles HomeActivity's new-list panel. If ll_new_list is GONE, it shows view_overlay and calls
 * switchCursor(true); otherwise it passes the clicked view to hideNewListView.
 */
package com.mibefen.bkbdev.listpad;

import android.view.View;

final class NewListToggleListener implements View.OnClickListener {
    final HomeActivity activity;

    NewListToggleListener(HomeActivity a) {
        super();
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        if (activity.findViewById(R.id.ll_new_list).getVisibility() == View.GONE) {
            activity.findViewById(R.id.view_overlay).setVisibility(View.VISIBLE);
            activity.switchCursor(true);
        } else {
            activity.hideNewListView(v);
        }
    }
}
