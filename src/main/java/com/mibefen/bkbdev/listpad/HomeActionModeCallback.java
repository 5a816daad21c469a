/*
 * Contextual action bar for HomeActivity's list selection. It inflates menu_contextual_main and
 * titles itself "0 Selected". Each action works on the first entry of adapter.selectedItems: edit
 * reopens the new-list panel filled in from that list, share sends the list's text with
 * ACTION_SEND, and delete hands off to activity.deleteItems. Ending the mode resets the activity
 * and turns off the adapter's selection mode.
 */
package com.mibefen.bkbdev.listpad;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageButton;

import com.mibefen.bkbdev.listpad.database.TodoDatabase;
import com.mibefen.bkbdev.listpad.model.TodoList;

import java.util.List;

final class HomeActionModeCallback implements ActionMode.Callback {
    final HomeActivity activity;

    HomeActionModeCallback(HomeActivity a) {
        super();
        activity = a;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        // Runs whenever the mode ends, including the finish() calls below, so the activity and the
        // adapter leave selection mode together.
        activity.reset();
        activity.adapter.setSelectionMode(false);
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu m) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_contextual_main, m);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu m) {
        String title = "0 Selected";
        mode.setTitle(title);
        // Returning false tells the framework the menu was not changed; setting the title is the
        // only effect.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem m) {
        int id = m.getItemId();
        boolean retValue = false;

        switch (id) {
            case R.id.action_edit: {
                // Remember the edited list's position, then open the new-list view.
                activity.selectedIndex = activity.items.indexOf(
                        activity.adapter.selectedItems.get(0));

                // selectedIndex stays set after the mode finishes. NewListResetRunnable reads it
                // and calls launchActivity(true) for -1 and launchActivity(false) for an existing
                // list.
                TodoList item = activity.items.get(activity.selectedIndex);
                // Runs the FAB's click handler, as a tap would, before the panel fields below are
                // filled.
                activity.fab.callOnClick();

                EditText listTitle = (EditText)activity.findViewById(R.id.et_new_list);
                ImageButton imgBtnIcon = (ImageButton)activity.findViewById(R.id.imgbtn_icon);

                listTitle.setText(item.title);
                imgBtnIcon.setImageResource(item.icon);
                // The button's tag holds the icon as its resource entry name, not its int id.
                imgBtnIcon.setTag(
                        activity.getResources()
                                .getResourceEntryName(item.icon));

                // Finishing here triggers onDestroyActionMode above.
                activity.actionMode.finish();

                retValue = true;

                break;
            }
            case R.id.action_share: {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                } else {
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                }

                // Share only the first selected item.
                String shareBody = TodoDatabase
                        .getListText(((TodoList)activity.adapter.selectedItems.get(0)).id,
                                activity.getContentResolver());

                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.setType("text/plain");

                // Selection mode and the action mode end before the share starts, whether or not
                // an app is found.
                activity.adapter.setSelectionMode(false);
                activity.actionMode.finish();

                PackageManager packageManager = activity.getPackageManager();
                List activities = packageManager
                        .queryIntentActivities(sendIntent, 0);

                // queryIntentActivities lists the apps that accept ACTION_SEND with text/plain.
                // When that list is empty, startActivity would have nothing to launch, so a
                // snackbar is shown instead.
                boolean isIntentSafe = activities.size() > 0;
                if (isIntentSafe) {
                    activity.startActivity(sendIntent);
                } else {
                    Snackbar
                            .make(activity.findViewById(R.id.coordinatorLayout), "No app found for sharing.",
                                    Snackbar.LENGTH_LONG)
                            .show();
                }

                retValue = true;

                break;
            }
            // Unlike edit and share, this branch does not call finish itself.
            case R.id.action_delete: {
                activity.deleteItems();
                retValue = true;

                break;
            }
            default:
                break;
        }

        // Stays false for unknown items, so the framework can handle them elsewhere.
        return retValue;
    }
}
