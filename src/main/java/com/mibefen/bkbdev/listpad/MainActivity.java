package com.mibefen.bkbdev.listpad;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.mibefen.bkbdev.listpad.adapter.TodoAdapter;
import com.mibefen.bkbdev.listpad.database.TodoDatabase;
import com.mibefen.bkbdev.listpad.dialog.ConfirmDialogFragment;
import com.mibefen.bkbdev.listpad.dialog.ItemsDialogFragment;
import com.mibefen.bkbdev.listpad.model.TodoItem;
import com.mibefen.bkbdev.listpad.touch.ItemDataListener;
import com.mibefen.bkbdev.listpad.touch.SwipeTouchCallback;
import com.mibefen.bkbdev.listpad.touch.ViewHolderCallback;
import com.mibefen.bkbdev.listpad.util.ListDivider;
import com.mibefen.bkbdev.listpad.util.SortOrder;
import com.mibefen.bkbdev.listpad.util.Singleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends BaseAdActivity implements DialogInterface.OnClickListener, ItemDataListener, ViewHolderCallback {

    private RecyclerView recyclerView;
    TodoAdapter adapter;
    private ArrayList todos;
    /**
     * Taken from the launching intent; it is 0 when the extra is absent.
     */
    long listId;
    /**
     * Non-null only while the contextual selection bar is open; reset() clears it.
     */
    ActionMode actionMode;
    TabLayout tabLayout;
    FloatingActionButton fab;

    /**
     * Kept so bindHolder can read the position of the row being dragged.
     */
    private SwipeTouchCallback dragCallback;
    private ItemTouchHelper touchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        todos = new ArrayList();

        Intent intent = getIntent();
        listId = intent.getLongExtra(getString(R.string.list_id), 0);
        String listName = intent.getStringExtra(getString(R.string.list_name));

        if (listName != null && !listName.trim().equalsIgnoreCase("")) {
            setTitle(listName);
        }

        loadAd();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        tabLayout = (TabLayout) findViewById(R.id.tablayout);

        // The overdue, today and reminders lists show no tabs, so only the pending view is
        // reachable for them.
        if (listId == getResources().getInteger(R.integer.list_id_overdue) ||
                listId == getResources().getInteger(R.integer.list_id_today) ||
                listId == getResources().getInteger(R.integer.list_id_reminders)) {
            tabLayout.setVisibility(View.GONE);
        }

        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());

        View tab1 = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        ((TextView) tab1.findViewById(R.id.text_tabTitle)).setText("Todo");

        View tab2 = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        ((TextView) tab2.findViewById(R.id.text_tabTitle)).setText("Completed");

        (tabLayout.getTabAt(0)).setCustomView(tab1);
        (tabLayout.getTabAt(1)).setCustomView(tab2);

        tabLayout.addOnTabSelectedListener(new MainTabSelectedListener(this));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_todo);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new TodoAdapter(this, todos, this, this);
        // Drag handles are shown only where canSortManually allows it, which at this point depends
        // on listId alone because tab 0 is the only tab.
        adapter.hideHandles = !canSortManually();
        recyclerView.setAdapter(adapter);

        dragCallback = new SwipeTouchCallback(adapter);
        touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(recyclerView);

        recyclerView.addItemDecoration(new ListDivider(this, 0));

        final FloatingActionButton newToDoButton = (FloatingActionButton) findViewById(R.id.fab);
        newToDoButton.setOnClickListener(new OpenNewToDoListener(this));
        fab = newToDoButton;

        //Data loading is done in onStart
        if (tabLayout != null && tabLayout.getTabCount() > 0 && tabLayout.getTabAt(0) != null) {
            tabLayout.getTabAt(0).select();
        }

        adapter.notifyDataSetChanged();
    }

    void loadTodos(int status) {
        // Clearing here also empties the list the adapter still holds, before it is swapped for
        // the freshly queried one.
        todos.clear();

        todos = TodoDatabase.getTodos(listId, this, status);
        adapter.todos = todos;
        adapter.notifyDataSetChanged();
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPosition(0);

        final Singleton singleton = Singleton.getInstance();

        SharedPreferences sp = getSharedPreferences(getString(R.string.shared_pref_name), Context.MODE_PRIVATE);
        boolean infoShown = sp.getBoolean("TODO_SCREEN_INFO_SHOWN", false);

        // The tip is shown only while the shared preference flag is false and the loaded tab has
        // at least one row.
        if (!infoShown && todos.size() > 0) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout), "Long click on the todo for more options.", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("Next", new SwipeTipClickListener(this, snackbar, singleton));
            snackbar.show();
        }
    }

    // Asks the user to confirm deleting the selected todos; the answer arrives in onClick
    static void showDeleteConfirmDialog(MainActivity activity) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", "Confirm delete?");
        args.putString("messgae", "Items will be deleted permanently");
        args.putString("right_btn_title", "Cancel");
        args.putString("left_btn_title", "Delete");
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "Fragment");
        dialog.clickListener = activity;
    }

    /**
     * The selected tab's counter comes from the in-memory list, which is already loaded, and only
     * the other tab's counter is queried. For example, with the pending tab selected, 3 loaded
     * rows and 7 completed rows in the database, the tabs read 3 and 7.
     */
    private void refreshTabCounts() {
        final View todoTabView = tabLayout.getTabAt(0).getCustomView();
        final View completedTabView = tabLayout.getTabAt(1).getCustomView();

        TextView todoTabCount = (TextView) todoTabView.findViewById(R.id.text_tabCount);
        TextView completedTabCount = (TextView) completedTabView.findViewById(R.id.text_tabCount);

        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                todoTabCount.setText(String.valueOf(todos.size()));

                int completeCount = TodoDatabase.countTodos(listId, this, SortOrder.COMPLETED);
                completedTabCount.setText(String.valueOf(completeCount));
                break;

            case 1:
                int todoCount = TodoDatabase.countTodos(listId, this, SortOrder.TODO);
                todoTabCount.setText(String.valueOf(todoCount));

                completedTabCount.setText(String.valueOf(todos.size()));
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadTodos(tabLayout.getSelectedTabPosition() == 0 ? SortOrder.TODO : SortOrder.COMPLETED);
        refreshTabCounts();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_sort) {
            ItemsDialogFragment dialog = new ItemsDialogFragment();
            dialog.show(getSupportFragmentManager(), "listFragment");
            dialog.items = getResources().getStringArray(R.array.sort_options);
            dialog.title = "Sort ";
            dialog.clickListener = this;
        } else if (id == android.R.id.home) {
            // Pending deletes in the adapter are committed before leaving so they are not lost
            // with the activity.
            adapter.commitPendingDeletes();
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder viewHolder) {
        if (tabLayout.getSelectedTabPosition() == 0) {
            adapter.notifyItemChanged(dragCallback.activePosition);
            touchHelper.startDrag(viewHolder);
        }
    }

    @Override
    public final void release() {
        if (actionMode == null) {
            //Launch contextual actionBar and adjust views
            actionMode = startSupportActionMode(new MainActionModeCallback(this));
            adapter.setSelectionMode(true);
            tabLayout.setVisibility(View.GONE);
        }

        actionMode.setTitle(adapter.getSelectedCount() + " Selected");
    }

    /**
     * Brings the tabs back after selection ends, except for the three special lists whose tabs
     * stay hidden.
     */
    final void reset() {
        actionMode = null;
        if (listId != getResources().getInteger(R.integer.list_id_overdue) &&
                listId != getResources().getInteger(R.integer.list_id_today) &&
                listId != getResources().getInteger(R.integer.list_id_reminders)) {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void setItem(Object todo) {
        if (actionMode == null) {
            Intent intent = new Intent(MainActivity.this, NewToDoActivity.class);
            intent.putExtra("TODO", (TodoItem) todo);
            intent.putExtra(getString(R.string.list_id), ((TodoItem) todo).listId);
            startActivity(intent);
        } else {
            actionMode.setTitle(adapter.getSelectedCount() + " Selected");
        }
    }

    /**
     * Decrements the selected tab's counter and, when the item moved rather than being deleted,
     * increments the other tab's. For example, with tab 0 selected, 5 pending and 2 completed:
     * completing one gives 4 and 3, and deleting one gives 4 and 2. Both counters must already
     * hold numbers, as set by refreshTabCounts, or parseInt throws.
     */
    public final void adjustTabCounts(boolean removed) {
        final View todoTabView = tabLayout.getTabAt(0).getCustomView();
        final View completedTabView = tabLayout.getTabAt(1).getCustomView();

        TextView todoTabCount = (TextView) todoTabView.findViewById(R.id.text_tabCount);
        TextView completedTabCount = (TextView) completedTabView.findViewById(R.id.text_tabCount);

        int completeCount = Integer.parseInt(todoTabCount.getText().toString());
        int todoCount = Integer.parseInt(completedTabCount.getText().toString());

        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                completeCount--;
                todoTabCount.setText(String.valueOf(completeCount));
                if (!removed) {
                    completedTabCount.setText(String.valueOf(todoCount + 1));
                }
                break;

            case 1:
                todoCount--;
                completedTabCount.setText(String.valueOf(todoCount));
                if (!removed) {
                    todoTabCount.setText(String.valueOf(completeCount + 1));
                }
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int selectedIdx) {

        // The dialog button constants are negative, so they cannot collide with the sort option
        // indexes 0 to 4 used by the sort dialog.
        switch (selectedIdx) {
            // Delete confirmation cancelled
            case DialogInterface.BUTTON_POSITIVE:
                if (actionMode != null) {
                    adapter.setSelectionMode(false);
                    adapter.notifyDataSetChanged();
                    actionMode.finish();
                }
                break;
            // Delete confirmed: remove the selected todos permanently
            case DialogInterface.BUTTON_NEGATIVE:
                if (actionMode != null) {
                    List<TodoItem> selected = adapter.selectedItems;

                    // The selected items are removed from both the activity's list and the
                    // adapter's list. Each one is also deleted from the database and passed to
                    // scheduleAlarm after being flagged as deleted.
                    todos.removeAll(selected);
                    for (TodoItem todo : selected) {
                        todo.deleted = true;
                        TodoDatabase.deleteTodo(todo.id, adapter.context.getContentResolver());
                        adapter.scheduleAlarm(todo);
                        adapter.todos.remove(todo);
                    }
                    adapter.notifyDataSetChanged();
                    adapter.selectedItems.clear();

                    adapter.setSelectionMode(false);

                    refreshTabCounts();
                    actionMode.finish();
                }
                break;
            // Options 0 to 3 reorder only the in-memory list. Drag handles are hidden because a
            // dragged order would not match the shown sort.
            case 0:
                adapter.hideHandles = true;
                Collections.sort(todos, new NameComparator(this));
                break;
            case 1:
                adapter.hideHandles = true;
                Collections.sort(todos, new IdComparator(this));
                break;
            case 2:
                adapter.hideHandles = true;
                Collections.sort(todos, new DueDateComparator(this));
                break;
            case 3:
                adapter.hideHandles = true;
                Collections.sort(todos, new ImportantComparator(this));
                break;
            case 4:
                // This option reloads the rows in their stored order from the database, so handles
                // return wherever manual sorting is allowed.
                adapter.hideHandles = !canSortManually();

                if (tabLayout.getSelectedTabPosition() == 0) {
                    loadTodos(SortOrder.TODO);
                } else {
                    loadTodos(SortOrder.COMPLETED);
                }
        }

        // Runs after every branch, including the dialog buttons, so the list redraws whatever was
        // chosen.
        adapter.notifyDataSetChanged();
    }

    //Manual sort is only allowed in the view which is showing tasks not yet completed
    final boolean canSortManually() {
        // It also requires a non-negative listId, so negative list ids never get manual sorting.
        return listId >= 0 && tabLayout.getSelectedTabPosition() != 1;
    }
}
