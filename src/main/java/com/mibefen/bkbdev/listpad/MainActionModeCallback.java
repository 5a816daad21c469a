/*
 * Contextual action bar for MainActivity's task selection. It uses menu_contextual_main but hides
 * the edit action. Share sends every selected task, formatted by TaskFormatter, and delete goes
 * through a confirmation dialog. Ending the mode resets the activity and clears the adapter's
 * selection mode. It shows the FAB again, except on the overdue, today and reminders lists.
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
import android.view.View;

import com.mibefen.bkbdev.listpad.util.TaskFormatter;

import java.util.List;

final class MainActionModeCallback implements ActionMode.Callback {
    final MainActivity activity;

    MainActionModeCallback(MainActivity a) {
        super();
        activity = a;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        activity.reset();
        activity.adapter.setSelectionMode(false);

        // All three checks must pass. For example, a listId equal to list_id_today leaves the FAB
        // hidden.
        if (activity.listId != activity.getResources().getInteger(R.integer.list_id_overdue) &&
                activity.listId != activity.getResources().getInteger(R.integer.list_id_today) &&
                activity.listId != activity.getResources().getInteger(R.integer.list_id_reminders)) {

            // Show the FAB again unless this is one of the special lists.
            activity.fab.setVisibility(View.VISIBLE);
        }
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
        MenuItem edit = m.findItem(R.id.action_edit);
        // Only share and delete stay visible for tasks. Returning false reports no further menu
        // change.
        edit.setVisible(false);
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem m) {

        switch (m.getItemId()) {
            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String shareBody = "";

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                } else {
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                }

                // Every selected task is shared, not just the first as on the home screen.
                List todoItems = activity.adapter.selectedItems;
                shareBody = TaskFormatter.formatTasks(todoItems);

                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                sendIntent.setType("text/plain");

                PackageManager packageManager = activity.getPackageManager();
                // An empty result means no app accepts a text/plain ACTION_SEND, so the snackbar
                // replaces startActivity.
                List activities = packageManager.queryIntentActivities(sendIntent, 0);

                boolean isIntentSafe = activities.size() > 0;
                if (isIntentSafe) {
                    activity.startActivity(sendIntent);
                } else {
                    Snackbar
                            .make(activity.findViewById(R.id.coordinatorLayout), "No app found for sharing.",
                                    Snackbar.LENGTH_LONG)
                            .show();
                }

                // Finish the action mode.
                activity.actionMode.finish();
                break;
            case R.id.action_delete:
                // This branch leaves the mode open while the confirmation dialog is up.
                MainActivity.showDeleteConfirmDialog(activity);
                break;
            default:
                // Any other item just ends the mode.
                activity.actionMode.finish();
                break;
        }

        // Always true, so every item click counts as handled here, including unknown ones.
        return true;
    }
}
