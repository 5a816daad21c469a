/*
 * Reloads MainActivity's tasks when a tab is picked. Tab 0 sorts by due date and shows drag
 * handles only when canSortManually allows it. Tab 1 sorts by importance and always hides the
 * handles.
 */
package com.mibefen.bkbdev.listpad;

import android.support.design.widget.TabLayout;

import com.mibefen.bkbdev.listpad.util.SortOrder;

final class MainTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final MainActivity activity;

    MainTabSelectedListener(MainActivity a) {
        super();
        activity = a;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Pending deletes are committed before loadTodos reloads the list.
        activity.adapter.commitPendingDeletes();

        final int position = tab.getPosition();
        switch (position) {
            case 0: {
                activity.loadTodos(SortOrder.DUE_DATE);
                activity.adapter.hideHandles = !activity.canSortManually();

                break;
            }
            case 1:
                activity.loadTodos(SortOrder.IMPORTANCE);
                activity.adapter.hideHandles = true;

                break;
            default:
                break;
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
