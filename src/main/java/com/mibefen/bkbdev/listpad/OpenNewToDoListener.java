/*
 * Opens NewToDoActivity for a new task in the current list. MainActivity's listId is passed under
 * the key held in the list_id string resource.
 */
package com.mibefen.bkbdev.listpad;

import android.content.Intent;
import android.view.View;

final class OpenNewToDoListener implements View.OnClickListener {
    final MainActivity activity;

    OpenNewToDoListener(MainActivity a) {
        super();
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        // Pending deletes are committed before the new screen opens.
        activity.adapter.commitPendingDeletes();

        Intent launchIntentNew = new Intent(activity, NewToDoActivity.class);
        launchIntentNew.putExtra(activity.getString(R.string.list_id), activity.listId);
        activity.startActivity(launchIntentNew);
    }
}
