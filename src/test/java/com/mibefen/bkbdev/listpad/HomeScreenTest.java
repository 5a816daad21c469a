package com.mibefen.bkbdev.listpad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.mibefen.bkbdev.listpad.database.DatabaseHelper;
import com.mibefen.bkbdev.listpad.database.TodoDatabase;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The four fixed rows that rows() prints between General and the user lists when no task
     * matches them.
     */
    static final String FIXED = "Today 0,Important 0,Reminders 0,Overdue 0,";
    final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Moves the paused looper's clock forward by ms, which also runs posts delayed into that
     * window, such as the ends of animations.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the app as the launcher does. */
    HomeActivity start() {
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        ActivityInfo ai = ctx.getPackageManager().resolveActivity(i, 0).activityInfo;
        assertEquals(HomeActivity.class.getName(), ai.name);
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class, i.setClassName(ai.packageName, ai.name)).setup().get();
        idle(100);
        return a;
    }

    /**
     * Scrolls first so a holder is bound for p; findViewHolderForAdapterPosition returns null for
     * a position that is not laid out, and the call would then throw.
     */
    static View row(Activity a, int p) {
        RecyclerView rv = a.findViewById(R.id.recycler_list);
        rv.scrollToPosition(p);
        idle(50);
        return rv.findViewHolderForAdapterPosition(p).itemView;
    }

    static TextView tv(View v, int id) {
        return v.findViewById(id);
    }

    static TextView count(Activity a, int p) {
        return tv(row(a, p), R.id.textview_title_count);
    }

    /** The rows on screen as "title count,". */
    static String rows(HomeActivity a) {
        String s = "";
        // The last adapter item is left out, so the string holds only the titled list rows.
        for (int p = 0; p < a.adapter.getItemCount() - 1; p++)
            s += tv(row(a, p), R.id.textview_list_title).getText() + " " + count(a, p).getText() + ",";
        return s;
    }

    /**
     * Reads the resource id that created the title's left compound drawable, so it can be compared
     * with R.drawable ids.
     */
    static int icon(Activity a, int p) {
        return shadowOf(tv(row(a, p), R.id.textview_list_title).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    /**
     * Columns are joined by '|' and each row ends with ';', so two one-column rows read
     * "General;Groceries;".
     */
    String db(String sql) {
        SQLiteDatabase d = new DatabaseHelper(ctx).getReadableDatabase();
        Cursor c = d.rawQuery(sql, null);
        String s = "";
        while (c.moveToNext())
            for (int i = 0; i < c.getColumnCount(); i++) s += c.getString(i) + (i < c.getColumnCount() - 1 ? "|" : ";");
        d.close();
        return s;
    }

    /**
     * Only shown views count, so a dismissed snackbar gives null rather than its old text.
     */
    static TextView find(View v, int id) {
        if (v.getId() == id && v.isShown()) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), id);
            if (t != null) return t;
        }
        return null;
    }

    static String snack(Activity a) {
        TextView t = find(a.getWindow().getDecorView(), R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    /**
     * Checks the action label before clicking it, then waits a second so the current tip goes away
     * and the next one is shown.
     */
    static void snackAction(Activity a, String label) {
        TextView b = find(a.getWindow().getDecorView(), R.id.snackbar_action);
        assertEquals(label, b.getText().toString());
        b.performClick();
        idle(1000);
    }

    /** A finger on row p: down, held past the long-press time, moved by dy in steps, lifted. */
    static void hold(Activity a, int p, int dy) {
        RecyclerView rv = a.findViewById(R.id.recycler_list);
        View v = row(a, p);
        float x = v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger stays down for a second, past the long-press time, so selection or drag
        // starts before any move.
        idle(1000);
        // Ten moves of dy/10 each give a gradual drag, so 150 reaches 15, 30, up to 150 pixels; a
        // dy of 0 makes a plain long press.
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
            idle(50);
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle(1000);
    }

    /**
     * The fab drives the panel: one tap opens it, and a second tap saves any non-blank text and
     * closes it; the wait lets the panel animation finish.
     */
    static void fab(HomeActivity a) {
        a.fab.performClick();
        idle(600);
    }

    static boolean shown(HomeActivity a, int item) {
        return a.actionMode.getMenu().findItem(item).isVisible();
    }

    static void action(HomeActivity a, int item) {
        a.actionMode.getMenu().performIdentifierAction(item, 0);
        idle(600);
    }

    /**
     * Uses minute 59 of hour h, so date(0, 23) is 11:59 PM today, which falls under Today and is
     * not yet overdue unless the clock has passed it.
     */
    static String date(int days, int h) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, 59);
        return new SimpleDateFormat("EEE, dd-MMM-yyyy, hh:mm a").format(c.getTime());
    }

    /**
     * Inserts a task with no repeat; a non-null flag names a 0/1 column, such as is_completed or
     * is_important, that is then set to 1.
     */
    void task(long list, String title, String due, String alarm, String flag) {
        long id = TodoDatabase.insertTodo(ctx, list, title, due, alarm, "");
        if (flag == null) return;
        ContentValues v = new ContentValues();
        v.put(flag, 1);
        TodoDatabase.updateTodo(id, ctx.getContentResolver(), v);
    }

    long list(String name, String icon, int pos) {
        return TodoDatabase.insertList(ctx.getContentResolver(), name, icon, pos);
    }

    /**
     * Worked counts: General 3 holds list 1's three tasks, completed one included; Today 1 is
     * "today", Important 1 is "star", Reminders 1 is "ring", Overdue 1 is only "late" because the
     * completed late task is left out, and Work 2 holds star and ring.
     */
    @Test
    public void appStartShowsFixedRowsAndCountsFromDatabase() {
        long work = list("Work", "ic_work", 1);
        task(1, "today", date(0, 23), "", null);
        task(1, "late", date(-1, 10), "", null);
        task(1, "late done", date(-1, 10), "", "is_completed");
        task(work, "star", "", "", "is_important");
        task(work, "ring", date(2, 10), date(1, 10), null);
        HomeActivity a = start();
        assertEquals("General 3,Today 1,Important 1,Reminders 1,Overdue 1,Work 2,", rows(a));
        assertEquals(R.drawable.ic_overdue, icon(a, 4));
        assertEquals(R.drawable.ic_work, icon(a, 5));
        // Only the Overdue count, at row 4, is drawn in colorOverdueText; the Reminders count next
        // to it is not.
        int red = ctx.getResources().getColor(R.color.colorOverdueText);
        assertEquals(red, count(a, 4).getCurrentTextColor());
        assertNotEquals(red, count(a, 3).getCurrentTextColor());
    }

    /**
     * Row 5 is the first user list, after General and the four fixed rows. Tapping it opens
     * MainActivity with the list's id and name, its fab passes the same id on to the editor, and
     * the search menu item opens SearchActivity.
     */
    @Test
    public void rowsAndMenuOpenTheirScreens() {
        long work = list("Work", "ic_work", 1);
        HomeActivity a = start();
        row(a, 5).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(work, i.getLongExtra("list_id", 0));
        assertEquals("Work", i.getStringExtra("list_name"));
        MainActivity m = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        assertEquals("Work", m.getTitle().toString());
        assertTrue(m.findViewById(R.id.recycler_todo).isShown());
        m.findViewById(R.id.fab).performClick();
        i = shadowOf(m).getNextStartedActivity();
        assertEquals(work, i.getLongExtra("list_id", 0));
        NewToDoActivity n = Robolectric.buildActivity(NewToDoActivity.class, i).setup().get();
        assertTrue(n.findViewById(R.id.input_todo).isShown());
        shadowOf(a).clickMenuItem(R.id.action_search);
        i = shadowOf(a).getNextStartedActivity();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, i).setup().get();
        assertTrue(s.findViewById(R.id.recycler_todo).isShown());
    }

    /**
     * New-list flow: opening the panel shows the icon tip, and saving adds the list with icon
     * ic_all at display_position 1. Three tips then follow until Dismiss stores
     * HOME_SCREEN_INFO_SHOWN. Blank text closes the panel without saving, and Cancel empties the
     * text and hides the overlay.
     */
    @Test
    public void newListPanelSavesListAndShowsTips() {
        HomeActivity a = start();
        View panel = a.findViewById(R.id.ll_new_list);
        EditText et = a.findViewById(R.id.et_new_list);
        // With no overdue tasks the Overdue count is not drawn in the overdue color.
        assertNotEquals(ctx.getResources().getColor(R.color.colorOverdueText), count(a, 4).getCurrentTextColor());
        fab(a);
        assertTrue(panel.isShown());
        assertEquals("Click the list icon to change it.", snack(a));
        et.setText("Groceries");
        fab(a);
        assertFalse(panel.isShown());
        assertEquals(R.drawable.ic_all, icon(a, 5));
        assertEquals("General 0," + FIXED + "Groceries 0,", rows(a));
        assertEquals("General|ic_all|0;Groceries|ic_all|1;", db("SELECT list_title, list_icon, display_position FROM todo_list"));
        assertEquals("Long click on the new list for more options.", snack(a));
        snackAction(a, "Next");
        assertEquals("Long click and move the list up/down to reorder.", snack(a));
        snackAction(a, "Next");
        assertEquals("Only lists added by you can be reorderd", snack(a));
        assertFalse(a.getSharedPreferences("listpad_prefs", 0).getBoolean("HOME_SCREEN_INFO_SHOWN", false));
        snackAction(a, "Dismiss");
        assertTrue(a.getSharedPreferences("listpad_prefs", 0).getBoolean("HOME_SCREEN_INFO_SHOWN", false));
        assertNull(snack(a));
        fab(a); // guide shown once only
        assertNull(snack(a));
        et.setText("   ");
        fab(a);
        assertFalse(panel.isShown());
        fab(a);
        et.setText("Junk");
        a.findViewById(R.id.btnCancel).performClick();
        idle(600);
        assertFalse(panel.isShown());
        assertFalse(a.findViewById(R.id.view_overlay).isShown());
        assertEquals("", et.getText().toString());
        // Only General and Groceries are stored: the blank entry and the cancelled one left no
        // row.
        assertEquals("2;", db("SELECT count(*) FROM todo_list"));
        fab(a);
        et.setText("Car");
        fab(a);
        assertEquals("General 0," + FIXED + "Groceries 0,Car 0,", rows(a));
        assertNull(snack(a)); // tips stay away once dismissed
    }

    /**
     * The picker is started for a result with request code 121. It shows every entry of
     * R.array.icons in a six-column grid, returns the tapped icon's name as selectedIcon with
     * RESULT_OK, and on back returns RESULT_CANCELED with no data.
     */
    @Test
    public void iconPickerReturnsChosenIconForTheNewList() throws Exception {
        HomeActivity a = start();
        fab(a);
        a.findViewById(R.id.imgbtn_icon).performClick();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(121, r.requestCode);
        IconsActivity ic = Robolectric.buildActivity(IconsActivity.class, r.intent).setup().get();
        idle(100);
        RecyclerView g = ic.findViewById(R.id.rv_icons);
        assertEquals(6, ((GridLayoutManager) g.getLayoutManager()).getSpanCount());
        // All icons are laid out at once, so the number of children equals the array length.
        assertEquals(ctx.getResources().getStringArray(R.array.icons).length, g.getChildCount());
        for (int p = 0; p < g.getChildCount(); p++) {
            ImageView cell = g.getChildAt(p).findViewById(R.id.image_icon);
            // Glide decodes on its own threads and hands the image to the main looper
            for (int t = 0; cell.getDrawable() == null && t < 300; t++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(cell.getDrawable());
        }
        // The icon at position 1 is ic_work, as the returned extra confirms.
        g.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(ic.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ic).getResultCode());
        Intent res = shadowOf(ic).getResultIntent();
        assertEquals("ic_work", res.getStringExtra("selectedIcon"));
        // The returned name is kept as the icon button's tag, and that tag is what the saved list
        // gets.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, res);
        assertEquals("ic_work", a.findViewById(R.id.imgbtn_icon).getTag());
        ((EditText) a.findViewById(R.id.et_new_list)).setText("Office");
        fab(a);
        assertEquals("General|ic_all;Office|ic_work;", db("SELECT list_title, list_icon FROM todo_list"));
        assertEquals(R.drawable.ic_work, icon(a, 5));
        ic = Robolectric.buildActivity(IconsActivity.class, r.intent).setup().get();
        ic.onBackPressed();
        assertTrue(ic.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ic).getResultCode());
        assertNull(shadowOf(ic).getResultIntent());
    }

    /**
     * A long press on a fixed row only opens that row, while on a user list it starts action mode.
     * Taps then toggle the selection, and Edit and Share appear only when exactly one list is
     * selected. Edit loads the list's name and icon into the panel, and saving renames it in
     * place.
     */
    @Test
    public void editSelectedListRenamesAndReicons() {
        long work = list("Work", "ic_work", 1);
        list("Home", "ic_home", 2);
        HomeActivity a = start();
        hold(a, 0, 0); // fixed rows: a long press only opens them
        assertEquals("General", shadowOf(a).getNextStartedActivity().getStringExtra("list_name"));
        hold(a, 3, 0);
        assertEquals("Reminders", shadowOf(a).getNextStartedActivity().getStringExtra("list_name"));
        assertNull(a.actionMode);
        hold(a, 5, 0);
        assertEquals("1 Selected", a.actionMode.getTitle());
        assertTrue(shown(a, R.id.action_edit) && shown(a, R.id.action_share));
        // Tapping row 6 and then fixed row 2 gives "2 Selected" rather than 3, so the fixed row is
        // neither selected nor opened.
        row(a, 6).performClick();
        row(a, 2).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("2 Selected", a.actionMode.getTitle());
        assertFalse(shown(a, R.id.action_edit) || shown(a, R.id.action_share));
        row(a, 6).performClick();
        assertEquals("1 Selected", a.actionMode.getTitle());
        assertTrue(shown(a, R.id.action_edit) && shown(a, R.id.action_share));
        action(a, R.id.action_edit);
        assertNull(a.actionMode);
        EditText et = a.findViewById(R.id.et_new_list);
        assertEquals("Work", et.getText().toString());
        a.findViewById(R.id.btnCancel).performClick(); // an edit given up leaves no trace
        idle(600);
        // Zed is added after Home; the final order Job, Home, Zed shows that the renamed list kept
        // Work's place.
        fab(a);
        et.setText("Zed");
        fab(a);
        hold(a, 5, 0);
        action(a, R.id.action_edit);
        assertEquals("ic_work", a.findViewById(R.id.imgbtn_icon).getTag());
        a.findViewById(R.id.imgbtn_icon).performClick();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("selectedIcon", "ic_shopping"));
        et.setText("Job");
        fab(a);
        assertEquals("General 0," + FIXED + "Job 0,Home 0,Zed 0,", rows(a));
        assertEquals(R.drawable.ic_shopping, icon(a, 5));
        assertEquals("Job|ic_shopping;", db("SELECT list_title, list_icon FROM todo_list WHERE _id = " + work));
    }

    /**
     * Delete asks first, with Cancel on the positive button and Delete on the negative. The first
     * round presses Cancel and changes nothing; the second deletes both selected lists with their
     * tasks and keeps General's task. Action mode ends either way.
     */
    @Test
    public void deleteSelectedListsAfterConfirm() {
        long work = list("Work", "ic_work", 1);
        long home = list("Home", "ic_home", 2);
        task(1, "keep", "", "", null);
        task(work, "w1", "", "", null);
        task(home, "h1", "", "", null);
        HomeActivity a = start();
        for (int b : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            hold(a, 5, 0);
            row(a, 6).performClick();
            action(a, R.id.action_delete);
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Cancel", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            assertEquals("Delete", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            d.getButton(b).performClick();
            idle(600);
            assertNull(a.actionMode);
            if (b == AlertDialog.BUTTON_POSITIVE) {
                assertEquals("General 1," + FIXED + "Work 1,Home 1,", rows(a));
                assertEquals("3;", db("SELECT count(*) FROM todo"));
            }
        }
        assertEquals("General 1," + FIXED, rows(a));
        assertEquals("General;", db("SELECT list_title FROM todo_list"));
        assertEquals("keep;", db("SELECT todo_title FROM todo"));
    }

    /**
     * Share sends plain text listing pending tasks and then completed ones, each numbered from 1.
     * When no app handles ACTION_SEND of text/plain, it shows a snackbar and starts nothing;
     * action mode ends in both cases.
     */
    @Test
    public void shareSendsListTextOrSaysNoApp() {
        long shop = list("Shop", "ic_shopping", 1);
        task(shop, "Milk", "", "", null);
        task(shop, "Bread", "", "", "is_completed");
        task(shop, "Eggs", "", "", null);
        HomeActivity a = start();
        hold(a, 5, 0);
        action(a, R.id.action_share);
        assertNull(a.actionMode);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("No app found for sharing.", snack(a));
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "x";
        ri.activityInfo.name = "x.Share";
        // Registers an activity for the share intent, so the second attempt can resolve it and
        // start.
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), ri);
        hold(a, 5, 0);
        action(a, R.id.action_share);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals("text/plain", i.getType());
        assertEquals("Tasks To Do:\n1. Milk\n2. Eggs\n\nTasks Completed:\n1. Bread\n", i.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Dragging list A, at row 5, down 150 pixels puts it after C and stores the new
     * display_position, and a fresh start shows the same order. Dragging a fixed row moves
     * nothing, and dragging the first user list upward cannot pass into the fixed rows; that press
     * leaves action mode open, so it is finished by hand.
     */
    @Test
    public void dragReordersUserListsAndKeepsFixedRows() {
        list("A", "ic_work", 1);
        list("B", "ic_home", 2);
        list("C", "ic_shopping", 3);
        HomeActivity a = start();
        hold(a, 2, 220); // a fixed row does not drag
        row(a, 8);
        hold(a, 5, 150);
        assertNull(a.actionMode);
        String moved = "General 0," + FIXED + "B 0,C 0,A 0,";
        assertEquals(moved, rows(a));
        assertEquals("General;B;C;A;", db("SELECT list_title FROM todo_list ORDER BY display_position"));
        a = start();
        assertEquals(moved, rows(a));
        row(a, 0);
        hold(a, 5, -100); // no user list enters the fixed rows
        a.actionMode.finish();
        assertEquals(moved, rows(a));
        assertEquals("General;B;C;A;", db("SELECT list_title FROM todo_list ORDER BY display_position"));
    }
}
