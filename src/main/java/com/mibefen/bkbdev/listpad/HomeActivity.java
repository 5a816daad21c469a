package com.mibefen.bkbdev.listpad;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageButton;

import com.mibefen.bkbdev.listpad.adapter.ListAdapter;
import com.mibefen.bkbdev.listpad.database.TodoDatabase;
import com.mibefen.bkbdev.listpad.dialog.ConfirmDialogFragment;
import com.mibefen.bkbdev.listpad.model.TodoList;
import com.mibefen.bkbdev.listpad.touch.ItemDataListener;
import com.mibefen.bkbdev.listpad.touch.SwipeTouchCallback;
import com.mibefen.bkbdev.listpad.touch.ViewHolderCallback;
import com.mibefen.bkbdev.listpad.util.DisplayUtil;
import com.mibefen.bkbdev.listpad.util.KeyboardVisibilityDetector;
import com.mibefen.bkbdev.listpad.util.ListDivider;
import com.mibefen.bkbdev.listpad.util.Singleton;
import com.mibefen.bkbdev.listpad.util.SortOrder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseAdActivity implements DialogInterface.OnClickListener, ItemDataListener, ViewHolderCallback {

    public ActionMode actionMode;
    public ListAdapter adapter;
    FloatingActionButton fab;
    /**
     * Index into items of the list being edited, or -1 when none; launchActivity(false) reads it
     * and sets it back to -1.
     */
    int selectedIndex = -1;
    /**
     * Read by hideNewListView to decide whether to dismiss the keyboard and delay the panel reset.
     */
    boolean keyboardVisible = false;
    /**
     * The same list instance is handed to ListAdapter in onCreate, so every change here must be
     * followed by a matching notify call on the adapter.
     */
    ArrayList<TodoList> items;
    /**
     * Its activePosition is read in bindHolder to refresh the row that is about to be dragged.
     */
    private SwipeTouchCallback dragCallback;
    private ItemTouchHelper touchHelper;

    /**
     * Both directions scale over 250 ms around a pivot at 90% of the panel's width and 100% of its
     * height. Showing sets VISIBLE before the animation starts so the growth is drawn. Hiding does
     * not change visibility here; the view is passed to HideViewAnimationListener instead.
     */
    void switchCursor(boolean show) {
        View newListView = findViewById(R.id.ll_new_list);
        if (show) {
            newListView.setVisibility(View.VISIBLE);
            Animation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F,
                    Animation.RELATIVE_TO_SELF, 0.9F, Animation.RELATIVE_TO_SELF, 1.0F);
            animation.setDuration(250L);
            animation.setAnimationListener(new NewListAnimationListener(this));
            newListView.startAnimation(animation);
        } else {
            Animation animation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.9F, Animation.RELATIVE_TO_SELF, 1.0F);
            animation.setDuration(250L);
            animation.setAnimationListener(new HideViewAnimationListener(this, newListView));
            newListView.startAnimation(animation);
        }
    }

    /**
     * The left button is labelled Delete and the right one Cancel; onClick below treats
     * BUTTON_NEGATIVE as delete and BUTTON_POSITIVE as cancel, so both the labels and that mapping
     * must change together.
     */
    void deleteItems() {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", "Confirm delete?");
        args.putString("messgae", "Items will be deleted permanently");
        args.putString("right_btn_title", "Cancel");
        args.putString("left_btn_title", "Delete");
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "Fragment");
        dialog.clickListener = this;
    }

    /**
     * Text that is empty or only whitespace changes nothing except clearing the field. The icon is
     * carried as a drawable name in the button's tag and is resolved to a resource id with
     * getIdentifier, which yields 0 when no drawable has that name.
     */
    void launchActivity(boolean isNew) {
        EditText etNewList = (EditText) findViewById(R.id.et_new_list);
        ImageButton imgbtnIcon = (ImageButton) findViewById(R.id.imgbtn_icon);
        if (!etNewList.getText().toString().trim().matches("")) {
            if (isNew) {
                long listId = TodoDatabase.insertList(getContentResolver(),
                        etNewList.getText().toString(), imgbtnIcon.getTag().toString(),
                        TodoDatabase.nextListPosition(this));
                items.add(new TodoList((int) listId, etNewList.getText().toString(),
                        getResources().getIdentifier(imgbtnIcon.getTag().toString(), "drawable", getPackageName()),
                        0, 0));
                adapter.notifyItemInserted(items.size() - 1);

                // The tip shows while HOME_SCREEN_INFO_SHOWN is false; this method never sets that
                // flag, and the prefs instance goes to ReorderTipClickListener.
                Singleton prefs = Singleton.getInstance();
                if (!getSharedPreferences(getString(R.string.shared_pref_name), Context.MODE_PRIVATE)
                        .getBoolean("HOME_SCREEN_INFO_SHOWN", false)) {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout),
                            "Long click on the new list for more options.", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("Next", new ReorderTipClickListener(this, snackbar, prefs));
                    snackbar.show();
                }
            } else {
                // selectedIndex must be a valid index into items on this path; at -1, get throws.
                // The database receives the raw text, while the in-memory title is trimmed.
                TodoList todo = items.get(selectedIndex);
                TodoDatabase.updateList(getContentResolver(), todo.id,
                        etNewList.getText().toString(), imgbtnIcon.getTag().toString());
                todo.title = etNewList.getText().toString().trim();
                todo.icon = getResources()
                        .getIdentifier(imgbtnIcon.getTag().toString(), "drawable", getPackageName());
                adapter.notifyItemChanged(selectedIndex);
                selectedIndex = -1;
            }
        }
        // The input field is cleared on every path, including the blank-text case.
        etNewList.setText("");
    }

    /**
     * Expanding fades the button from the accent colour to colorNewListFab2 over 500 ms, and
     * collapsing does the reverse. ArgbEvaluator interpolates each colour channel, and
     * TintAnimatorListener receives each value along with the icon to show.
     */
    void setNewListShown(boolean expand) {
        int colorFrom;
        int colorTo;
        int iconRes;
        if (expand) {
            colorFrom = android.support.v4.content.ContextCompat.getColor(this, R.color.colorAccent);
            colorTo = android.support.v4.content.ContextCompat.getColor(this, R.color.colorNewListFab2);
            iconRes = R.drawable.ic_done_white_24dp;
        } else {
            colorFrom = android.support.v4.content.ContextCompat.getColor(this, R.color.colorNewListFab2);
            colorTo = android.support.v4.content.ContextCompat.getColor(this, R.color.colorAccent);
            iconRes = R.drawable.ic_content_add_24dp;
        }
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(500L);
        colorAnimation.addUpdateListener(new TintAnimatorListener(this, iconRes));
        colorAnimation.start();
    }

    /**
     * Shows the icon hint only once: commit() writes the flag synchronously, so later calls find
     * NEW_LIST_GUIDE_SHOWN true and skip it.
     */
    void checkKeyboard() {
        if (!getSharedPreferences(getString(R.string.shared_pref_name), Context.MODE_PRIVATE)
                .getBoolean("NEW_LIST_GUIDE_SHOWN", false)) {
            Snackbar.make(findViewById(R.id.container), "Click the list icon to change it.", Snackbar.LENGTH_LONG).show();
            getSharedPreferences(getString(R.string.shared_pref_name), Context.MODE_PRIVATE).edit()
                    .putBoolean("NEW_LIST_GUIDE_SHOWN", true).commit();
        }
    }

    public void showIconsDialog(View view) {
        Intent intent = new Intent(this, IconsActivity.class);
        // Request code 121 must match the check in onActivityResult.
        startActivityForResult(intent, 121);
    }

    /**
     * For example, three selected gives "3 Selected" with edit and share hidden; they show only
     * for exactly one, so zero also hides them. actionMode must be non-null here.
     */
    private void updateSelectionTitle() {
        actionMode.setTitle(adapter.getSelectedCount() + " Selected");
        if (adapter.getSelectedCount() != 1) {
            actionMode.getMenu().findItem(R.id.action_edit).setVisible(false);
            actionMode.getMenu().findItem(R.id.action_share).setVisible(false);
        } else {
            actionMode.getMenu().findItem(R.id.action_edit)
                    .setVisible(true);
            actionMode.getMenu().findItem(R.id.action_share)
                    .setVisible(true);
        }
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder holder) {
        // Refreshes the row at the callback's active position before handing the holder to
        // ItemTouchHelper for the drag.
        adapter.notifyItemChanged(dragCallback.activePosition);
        touchHelper.startDrag(holder);
    }

    @Override
    public final void setItem(Object item) {
        // In action mode a tap only refreshes the selection title. Otherwise MainActivity opens
        // with the list's id and title, but only while the overlay view is GONE.
        if (actionMode != null) {
            updateSelectionTitle();
        } else if (findViewById(R.id.view_overlay).getVisibility() == View.GONE) {
            TodoList todo = (TodoList) item;
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(getString(R.string.list_id), todo.id);
            intent.putExtra(getString(R.string.list_name), todo.title);
            startActivity(intent);
        }
    }

    @Override
    public final void release() {
        // The first call starts the action mode and puts the adapter in selection mode; later
        // calls only update the title.
        if (actionMode == null) {
            actionMode = startSupportActionMode(new HomeActionModeCallback(this));
            adapter.setSelectionMode(true);
        }
        updateSelectionTitle();
    }

    /**
     * Clearing the field lets the next release() start a fresh action mode.
     */
    final void reset() {
        actionMode = null;
    }

    public void hideNewListView(View view) {
        int delay = 0;

        // With the keyboard visible, it is dismissed first and the reset waits 500 ms;
        // otherwise it is posted with no delay.
        if (keyboardVisible) {
            DisplayUtil.hideKeyboard(this, view);
            delay = 500;
        }

        // NewListResetRunnable receives the view and runs on the main thread's looper after the
        // chosen delay.
        new Handler().postDelayed(new NewListResetRunnable(HomeActivity.this, view), delay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 121) {
            if (resultCode == RESULT_OK) {
                // The chosen icon is applied only if the panel is still open. The tag keeps the
                // drawable name, so launchActivity can store it and resolve it again.
                if (findViewById(R.id.ll_new_list).getVisibility() == View.VISIBLE) {
                    ImageButton imgbtnIcon = (ImageButton) findViewById(R.id.imgbtn_icon);
                    String iconDrawableName = data.getStringExtra("selectedIcon");
                    int iconDrawableId = getResources().getIdentifier(iconDrawableName, "drawable", getPackageName());
                    imgbtnIcon.setImageResource(iconDrawableId);
                    imgbtnIcon.setTag(iconDrawableName);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open new-list panel, and only otherwise leaves the screen.
        if (findViewById(R.id.ll_new_list).getVisibility() == View.VISIBLE) {
            hideNewListView(fab);
        } else {

            // The interstitial is shown only when ads are enabled and one has finished loading;
            // the back press continues either way.
            if (!hideAds) {
                if (adLoader != null) {
                    if (adLoader.isLoaded()) {
                        adLoader.show();
                    }
                }
            }

            super.onBackPressed();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE: // delete action
                if (actionMode != null) {
                    if (adapter.getSelectedCount() > 0) {
                        // Each selected list is deleted from the database and then removed from
                        // items by object, so the adapter's positions are stale until the
                        // notifyDataSetChanged below.
                        List<TodoList> selectedItems = adapter.selectedItems;
                        for (TodoList todo : selectedItems) {
                            TodoDatabase.deleteList(getContentResolver(), todo.id);
                            items.remove(todo);
                        }
                        adapter.setSelectionMode(false);
                    }

                    // The data-set refresh and finishing the action mode happen even when nothing
                    // was selected.
                    adapter.notifyDataSetChanged();
                    actionMode.finish();
                }
                break;
            case DialogInterface.BUTTON_POSITIVE: // cancel action
                // Cancel clears the selection and closes the action mode without touching any
                // data.
                if (actionMode != null) {
                    adapter.setSelectionMode(false);
                    adapter.notifyDataSetChanged();
                    actionMode.finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Context context = getApplicationContext();
        String admobAppId = getString(R.string.admob_app_id);
        // one-time initialization of the ads client with the app id
        MobileAds.initialize(context, admobAppId);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        // NewListToggleListener handles the button's clicks.
        fab.setOnClickListener(new NewListToggleListener(this));

        loadAd();
        // hideAds is checked only after loadAd(), and the interstitial is created and requested
        // only when ads are shown.
        if (!hideAds) {
            adLoader = new InterstitialAd(this);
            adLoader.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();
            adLoader.loadAd(adRequest);
        }

        // items must exist before the adapter is built, because the adapter keeps this same
        // instance.
        items = new ArrayList<TodoList>();

        RecyclerView listRecycler = (RecyclerView) findViewById(R.id.recycler_list);
        listRecycler.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listRecycler.setLayoutManager(layoutManager);

        adapter = new ListAdapter(items, this, this, this);
        listRecycler.setAdapter(adapter);

        // The swipe callback wraps the adapter, and ItemTouchHelper drives drags on the recycler
        // through it.
        dragCallback = new SwipeTouchCallback(adapter);
        touchHelper = new ItemTouchHelper(dragCallback);

        touchHelper.attachToRecyclerView(listRecycler);

        // The divider is given the intrinsic width of ic_analytics.
        Drawable icon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_analytics, null);
        int iconWidth = icon.getIntrinsicWidth();
        listRecycler.addItemDecoration(new ListDivider(this, iconWidth));

        View root = findViewById(R.id.coordinatorLayout);
        // The detector watches the coordinator root and reports keyboard changes to
        // HomeKeyboardListener.
        KeyboardVisibilityDetector kbvd = new KeyboardVisibilityDetector(root);
        kbvd.addKeyboardListener(new HomeKeyboardListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_todo_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Search opens SearchActivity, and the item is still passed on to the superclass.
        if (id == R.id.action_search) {
            Intent intent = new Intent(this, SearchActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list is rebuilt on each resume, so changes made in other screens appear here.
        // Clearing in place keeps the adapter's reference valid.
        items.clear();
        // Inserting at index 1 requires queryTodoLists to return at least one list; the fixed lists
        // then occupy positions 1 to 4 after the first loaded entry.
        items.addAll(TodoDatabase.queryTodoLists(this));

        if (items == null) {
            items = new ArrayList<TodoList>();
        }

        items.add(1, new TodoList(getResources().getInteger(R.integer.list_id_today),
                getString(R.string.default_today),
                R.drawable.ic_today,
                TodoDatabase.countTodos(getResources().getInteger(R.integer.list_id_today), this,
                        SortOrder.DUE_DATE), 0));

        items.add(2, new TodoList(getResources().getInteger(R.integer.list_id_important),
                getString(R.string.default_important),
                R.drawable.ic_important,
                TodoDatabase.countTodos(getResources().getInteger(R.integer.list_id_important), this,
                        SortOrder.DEFAULT), 0));

        items.add(3, new TodoList(getResources().getInteger(R.integer.list_id_reminders),
                getString(R.string.default_reminders),
                R.drawable.ic_reminder,
                TodoDatabase.countTodos(getResources().getInteger(R.integer.list_id_reminders), this,
                        SortOrder.DEFAULT), 0));

        items.add(4, new TodoList(getResources().getInteger(R.integer.list_id_overdue),
                getString(R.string.default_overdue),
                R.drawable.ic_overdue,
                TodoDatabase.countTodos(getResources().getInteger(R.integer.list_id_overdue), this,
                        SortOrder.DEFAULT), 0));

        adapter.notifyDataSetChanged();
    }
}
