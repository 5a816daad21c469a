/*
 * Full-text search over tasks. onCreateOptionsMenu expands the toolbar SearchView and attaches
 * SearchQueryListener, which calls loadSearchResults on submit. That method refills the shared
 * results list from a MATCH query and notifies the adapter. Tapping a result opens NewToDoActivity
 * with the task and its list id, and onResume reruns the current query on return.
 */
package com.mibefen.bkbdev.listpad;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mibefen.bkbdev.listpad.adapter.TodoAdapter;
import com.mibefen.bkbdev.listpad.database.TodoColumns;
import com.mibefen.bkbdev.listpad.database.TodoDatabase;
import com.mibefen.bkbdev.listpad.model.TodoItem;
import com.mibefen.bkbdev.listpad.touch.ItemDataListener;
import com.mibefen.bkbdev.listpad.util.BoolUtils;
import com.mibefen.bkbdev.listpad.util.DateUtils;
import com.mibefen.bkbdev.listpad.util.ListDivider;
import com.mibefen.bkbdev.listpad.util.TaskFormatter;

import java.util.ArrayList;

/**
 * Implements ItemDataListener, so the adapter reports taps through setItem; release does nothing
 * here.
 */
public class SearchActivity extends BaseAdActivity implements ItemDataListener {

    private SearchView searchView;
    /**
     * loadSearchResults clears and refills this same list rather than replacing it, then notifies
     * the adapter that was given it in onCreate.
     */
    private ArrayList results;
    private TodoAdapter adapter;

    /**
     * Must run after onCreate, since results and adapter are created there.
     */
    void loadSearchResults(String query) {
        // Clearing first means a query with no matches leaves an empty list.
        results.clear();

        // The text is bound as an argument, not joined into the SQL. The trailing * turns "buy"
        // into "buy*", which also matches title words that start with "buy".
        // Prefix match on the task title.
        Cursor cursor = TodoDatabase
                .query(this, "todo_title MATCH ?", new String[]{query + "*"}, TodoColumns.columns);

        // A null cursor or an empty result skips the loop. The adapter is still notified, so the
        // screen shows no rows.
        if (cursor != null && cursor.moveToFirst()) {

            do {
                String title = cursor.getString(cursor.getColumnIndex("todo_title"));

                // docid is the row id of the SQLite full-text table.
                long id = cursor.getLong(cursor.getColumnIndex("docid"));

                String dueDate = cursor.getString(cursor.getColumnIndex("todo_due_date"));
                // Null or empty dates are kept as they are. Only stored values are reformatted
                // into the pattern that DueDateComparator parses.
                if (dueDate != null && !dueDate.isEmpty()) {
                    dueDate = DateUtils.reformatDefaultDate(dueDate, "EEE, dd-MMM-yyyy, hh:mm a");
                }

                String reminder =
                        cursor.getString(cursor.getColumnIndex("todo_alarm_date"));
                if (reminder != null && !reminder.isEmpty()) {
                    reminder = DateUtils.reformatDefaultDate(reminder, "EEE, dd-MMM-yyyy, hh:mm a");
                }

                String repeat = cursor.getString(cursor.getColumnIndex("todo_repeat"));
                boolean completed = BoolUtils
                        .toBoolean(cursor.getInt(cursor.getColumnIndex("is_completed")));
                boolean isImportant =
                        BoolUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("is_important")));

                long listId = cursor.getLong(cursor.getColumnIndex("list_id"));

                TodoItem r = new TodoItem();
                r.id = id;
                r.title = title;
                r.dueDate = dueDate;
                r.alarmDate = reminder;
                // The repeat text is turned into the item's period by TaskFormatter.parsePeriod.
                r.period = TaskFormatter.parsePeriod(repeat);
                r.isCompleted = completed;
                r.isImportant = isImportant;
                r.listId = listId;

                results.add(r);
            } while (cursor.moveToNext());
        }
        // Closed after the loop, so the cursor is released whether or not rows were found.
        if (cursor != null) {
            cursor.close();
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public final void setItem(Object item) {
        Intent launchIntent = new Intent(this, NewToDoActivity.class);

        // The list id is sent as well, because search results can come from any list.
        launchIntent.putExtra("TODO", (TodoItem) item);
        launchIntent.putExtra(getString(R.string.list_id), ((TodoItem) item).listId);
        startActivity(launchIntent);
    }

    @Override
    public final void release() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        loadAd();

        results = new ArrayList();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_todo);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new TodoAdapter(this, results, null, this);
        adapter.hideHandles = true;
        adapter.suppressRemoval = true;
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new ListDivider(this, 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem searchMenu = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchMenu.getActionView();
        // These three calls open the SearchView expanded straight away instead of as an icon, so
        // the field is ready for typing.
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        searchView.onActionViewExpanded();
        ImageView icon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        // A 0x0 size together with GONE removes the magnifier icon and any space it would take.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(0, 0);
        icon.setLayoutParams(iconParams);
        icon.setVisibility(View.GONE);

        // Only submit runs a search, because onQueryTextChange returns false.
        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up is handled like Back, and the call still goes on to super.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem searchMenu = menu.findItem(R.id.action_search);
        // Runs each time the menu is prepared and reapplies the expanded state and hidden icon. It
        // uses a local SearchView and leaves the field unchanged.
        SearchView searchView = (SearchView) searchMenu.getActionView();
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        searchView.onActionViewExpanded();

        searchView.findViewById(R.id.search_mag_icon).setVisibility(View.GONE);

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // searchView is null until the options menu exists, so the first onResume does nothing.
        // Later calls rerun a non-empty query, which refreshes results after a task was edited.
        if (searchView != null) {
            String query = searchView.getQuery().toString();
            if (query != null && !query.isEmpty()) {
                loadSearchResults(query);
            }
        }
    }
}
