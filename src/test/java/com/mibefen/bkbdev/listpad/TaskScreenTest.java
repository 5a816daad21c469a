package com.mibefen.bkbdev.listpad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.mibefen.bkbdev.listpad.alarms.AlarmScheduler;
import com.mibefen.bkbdev.listpad.database.*;
import com.mibefen.bkbdev.listpad.touch.SwipeTouchCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.TimeUnit;

/** The task screen (MainActivity) and its row, swipe, drag, sort and selection helpers. */
@RunWith(RobolectricTestRunner.class)
public class TaskScreenTest {
    final Application c = RuntimeEnvironment.getApplication();
    final ContentResolver cr = c.getContentResolver();
    /**
     * The date pattern the app shows; due and alarm texts are inserted in this form.
     */
    static final String F = "EEE, dd-MMM-yyyy, hh:mm a";
    static final int CHECK = R.id.img_check, STAR = R.id.imgbtn_important, HANDLE = R.id.img_handle_view;

    /**
     * Advances the main looper clock by ms and runs every posted or delayed task that falls due
     * within it, which is how the undo delay is made to expire.
     */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Today plus days, at 23:59 (so a task due today is not overdue yet). */
    static String d(int days) {
        Calendar k = Calendar.getInstance();
        k.add(Calendar.DATE, days);
        // For example, d(2) called at any hour gives the day after tomorrow, 11:59 PM; the seconds
        // are dropped because the pattern stops at minutes.
        k.set(Calendar.HOUR_OF_DAY, 23);
        k.set(Calendar.MINUTE, 59);
        return new SimpleDateFormat(F).format(k.getTime());
    }

    static long ms(String d) throws Exception {
        // Because the text has minute precision, ms(d(1)) is the start of that minute, the same
        // instant an alarm scheduled from that string gets.
        return new SimpleDateFormat(F).parse(d).getTime();
    }

    long add(long list, String t, String due, String alarm, String rep) {
        return TodoDatabase.insertTodo(c, list, t, due, alarm, rep);
    }

    long add(String t) {
        return add(1, t, "", "", "");
    }

    /**
     * Returns the id unchanged so calls can be chained, as in set(set(add("Old"), ...), ...).
     */
    long set(long id, String col, int v) {
        ContentValues cv = new ContentValues();
        cv.put(col, v);
        TodoDatabase.updateTodo(id, cr, cv);
        return id;
    }

    String col(long id, String col) {
        // Gives null once the row is gone, which the tests use to prove a delete.
        Cursor k = cr.query(TodoTable.contentUri, new String[]{col}, "_id=" + id, null, null);
        String s = k.moveToFirst() ? k.getString(0) : null;
        k.close();
        return s;
    }

    /** Trigger time of the todo's alarm, 0 if none. */
    long alarm(long id) {
        for (ShadowAlarmManager.ScheduledAlarm s : shadowOf((android.app.AlarmManager) c.getSystemService("alarm")).getScheduledAlarms())
            if (shadowOf(s.operation).getRequestCode() == id) return s.triggerAtTime;
        return 0;
    }

    static MainActivity open(Intent i) {
        // setup() runs create, start and resume; the idle lets the first load of rows finish.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        idle(100);
        return a;
    }

    /** Opens a list with the extras HomeActivity puts. */
    MainActivity open(int id) {
        // The id is cast to long so that a getLongExtra read finds it; an int extra would not
        // match.
        return open(new Intent(c, MainActivity.class).putExtra("list_id", (long) id).putExtra("list_name", "L"));
    }

    static RecyclerView rv(MainActivity a) {
        return a.findViewById(R.id.recycler_todo);
    }

    static RecyclerView.ViewHolder h(MainActivity a, int p) {
        // Returns null for rows that are not laid out; the short lists used here all fit on
        // screen.
        return rv(a).findViewHolderForAdapterPosition(p);
    }

    static View v(MainActivity a, int p, int id) {
        return h(a, p).itemView.findViewById(id);
    }

    static void tap(MainActivity a, int p, int id) {
        v(a, p, id).performClick();
        idle(100);
    }

    /** The titles shown, row by row (the footer left out). */
    static String rows(MainActivity a) {
        idle(100);
        String s = "";
        // The last adapter item is the footer, so the loop stops one short; with two tasks the
        // count is 3 and positions 0 and 1 are read.
        for (int i = 0; i < rv(a).getAdapter().getItemCount() - 1; i++)
            s += ((TextView) v(a, i, R.id.textview_todo_title)).getText() + ",";
        return s;
    }

    /** "todo/completed" as the two tab labels show them. */
    static String counts(MainActivity a) {
        return n(a, 0) + "/" + n(a, 1);
    }

    static CharSequence n(MainActivity a, int t) {
        // Reads the count TextView inside tab t's custom view; tab 0 holds pending tasks and tab 1
        // completed ones.
        return ((TextView) a.tabLayout.getTabAt(t).getCustomView().findViewById(R.id.text_tabCount)).getText();
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, or null.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static void snackAction(MainActivity a, String text) {
        ((View) find(a.findViewById(R.id.coordinatorLayout), text).getParent()).findViewById(R.id.snackbar_action).performClick();
        idle(1000);
    }

    boolean tipsDone() {
        return c.getSharedPreferences("listpad_prefs", 0).getBoolean("TODO_SCREEN_INFO_SHOWN", false);
    }

    @Test
    public void listsShowTheirTasksInTabsWithCounts() {
        // List 1, General, is already there; Work gets the next id.
        long work = TodoDatabase.insertList(cr, "Work", "ic_all", 1);
        add("Milk");
        add(1, "Eggs", d(2), "", "");
        set(add("Bread"), "is_completed", 1);
        add(work, "Report", d(0), "", "");
        add(work, "Call", d(-1), "", "");
        add(work, "Ping", "", d(1), "");
        set(add(work, "Star", "", "", ""), "is_important", 1);
        set(set(add("Old"), "is_important", 1), "is_completed", 1);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        idle(100);
        ((RecyclerView) home.findViewById(R.id.recycler_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        MainActivity a = open(shadowOf(home).getNextStartedActivity());
        assertEquals("General", a.getTitle().toString());
        assertEquals("Milk,Eggs,", rows(a));
        // General has Milk and Eggs pending, and Bread and Old completed.
        assertEquals("2/2", counts(a));
        snackAction(a, "Long click on the todo for more options.");
        // The flag stays false after the first tip and is set only once the second tip is
        // dismissed.
        assertFalse(tipsDone());
        snackAction(a, "Swipe item to left to delete.");
        assertTrue(tipsDone());
        a.tabLayout.getTabAt(1).select();
        assertEquals("Bread,Old,", rows(a));
        assertEquals("2/2", counts(a));

        // Today, Overdue and Reminders (R.integer.list_id_*) gather tasks across lists, without tabs
        String[] want = {"Report,", "Call,", "Ping,"};
        // Report is due today at 23:59, so it is not overdue; Call is due yesterday; Ping has only
        // an alarm date.
        int[] ids = {-1, -4, -3};
        for (int i = 0; i < 3; i++) {
            MainActivity v = open(ids[i]);
            assertEquals(want[i], rows(v));
            assertEquals(View.GONE, v.tabLayout.getVisibility());
        }
        MainActivity imp = open(-2); // Important: with tabs
        assertEquals(View.VISIBLE, imp.tabLayout.getVisibility());
        assertEquals("Star,", rows(imp));
        // Star is pending in Work and Old is completed in General, and both are important, so the
        // Important list counts one of each.
        assertEquals("1/1", counts(imp));
    }

    @Test
    public void checkButtonMovesTaskAndItsAlarm() throws Exception {
        long one = add(1, "One", "", d(1), ""), two = set(add(1, "Two", "", d(1), "Week"), "is_important", 1);
        add("Three");
        long four = set(add(1, "Four", "", d(2), ""), "is_completed", 1);
        AlarmScheduler.scheduleAlarm(c, one, new Date(ms(d(1))), 5);
        // The last argument is the repeat period handed to the scheduler.
        AlarmScheduler.scheduleAlarm(c, two, new Date(ms(d(1))), 2);
        MainActivity a = open(1);
        // One, Two and Three are pending; Four was inserted already completed.
        assertEquals("3/1", counts(a));
        tap(a, 0, CHECK);
        assertEquals("Two,Three,", rows(a));
        assertEquals("2/2", counts(a));
        assertEquals("1", col(one, "is_completed"));
        // Completing a task also empties its stored alarm date and cancels its alarm.
        assertEquals("", col(one, "todo_alarm_date"));
        assertEquals(0, alarm(one));
        tap(a, 0, CHECK);
        assertEquals("Three,", rows(a));
        assertEquals("1/3", counts(a));
        assertEquals(0, alarm(two));
        // Four was the last row inserted, so the occurrence created by completing Two gets the
        // next id.
        long next = four + 1; // the weekly task's next occurrence
        assertEquals("Two", col(next, "todo_title"));
        // d(8) is Two's alarm d(1) plus seven days, because Two repeats weekly; the copy keeps the
        // important flag as well.
        assertEquals(ms(d(8)), alarm(next));
        assertEquals("1", col(next, "is_important"));

        a.tabLayout.getTabAt(1).select();
        assertEquals("One,Two,Four,", rows(a));
        assertEquals(0, alarm(four));
        // Row 2 of the Completed tab is Four; unchecking it makes it pending again and schedules
        // its alarm for its stored alarm date.
        tap(a, 2, CHECK);
        assertEquals("One,Two,", rows(a));
        assertEquals("2/2", counts(a));
        assertEquals("0", col(four, "is_completed"));
        assertEquals(ms(d(2)), alarm(four));
    }

    @Test
    public void starMarksAndUnmarksImportant() {
        long x = add("X"), y = add("Y");
        MainActivity a = open(1);
        tap(a, 0, STAR);
        tap(a, 1, STAR);
        assertEquals("1", col(x, "is_important"));
        assertEquals("1", col(y, "is_important"));
        // The star's selected state follows the important flag.
        assertTrue(v(a, 0, STAR).isSelected());
        tap(a, 0, STAR);
        assertEquals("0", col(x, "is_important"));
        assertEquals("1", col(y, "is_important"));
        assertFalse(v(a, 0, STAR).isSelected());
    }

    /** What ItemTouchHelper does on a left swipe, through the app's own callback. */
    static void swipe(MainActivity a, SwipeTouchCallback cb, int p) {
        idle(100);
        // The row must be swipeable before the swipe is faked.
        assertNotEquals(0, cb.getMovementFlags(rv(a), h(a, p)));
        // 4 is ItemTouchHelper.LEFT.
        cb.onSwiped(h(a, p), 4);
        idle(100);
    }

    @Test
    public void swipeShowsUndoThenDeletes() throws Exception {
        long x = add(1, "X", "", d(1), ""), y = add("Y"), z = add("Z");
        long p = set(add("P"), "is_completed", 1), q = set(add("Q"), "is_completed", 1);
        AlarmScheduler.scheduleAlarm(c, x, new Date(ms(d(1))), 5);
        MainActivity a = open(1);
        SwipeTouchCallback cb = new SwipeTouchCallback(a.adapter);
        swipe(a, cb, 0);
        assertEquals(View.VISIBLE, v(a, 0, R.id.btn_undo).getVisibility());
        assertEquals(View.GONE, v(a, 0, R.id.ll_content).getVisibility());
        // A row waiting for undo cannot be swiped a second time.
        assertEquals(0, cb.getMovementFlags(rv(a), h(a, 0)));
        tap(a, 0, R.id.btn_undo);
        // Idling past the undo delay proves that the undone task is not deleted later.
        idle(3000);
        assertEquals(View.VISIBLE, v(a, 0, R.id.ll_content).getVisibility());
        assertEquals("X,Y,Z,", rows(a));
        assertEquals("X", col(x, "todo_title"));

        swipe(a, cb, 0);
        // Without undo, the delay expires and the row, its database record and its alarm are
        // removed.
        idle(3000);
        assertEquals("Y,Z,", rows(a));
        assertNull(col(x, "todo_title"));
        assertEquals(0, alarm(x));
        // Y and Z are pending; P and Q are completed.
        assertEquals("2/2", counts(a));
        // the footer row can be neither swiped nor moved
        assertEquals(0, cb.getMovementFlags(rv(a), h(a, 2)));
        assertFalse(a.adapter.onItemMove(0, 2));

        a.tabLayout.getTabAt(1).select();
        swipe(a, cb, 0);
        idle(3000);
        assertEquals("Q,", rows(a));
        assertNull(col(p, "todo_title"));
        // The Completed tab lost P, so the counts read two pending and one completed.
        assertEquals("2/1", counts(a));
        // leaving for a new task deletes a pending one at once
        swipe(a, cb, 0);
        a.findViewById(R.id.fab).performClick();
        assertNull(col(q, "todo_title"));
        Intent n = shadowOf(a).getNextStartedActivity();
        assertEquals(NewToDoActivity.class.getName(), n.getComponent().getClassName());
        assertEquals(1, n.getLongExtra("list_id", 0));
        // a tab change commits a pending delete; its queued deleter then finds nothing to do
        a.tabLayout.getTabAt(0).select();
        swipe(a, cb, 0);
        a.tabLayout.getTabAt(1).select();
        // The delay expires after the tab change; Z, which now sits first in the tab, survives the
        // queued deleter.
        idle(3500);
        assertNull(col(y, "todo_title"));
        assertEquals("Z", col(z, "todo_title"));
        a.tabLayout.getTabAt(0).select();
        assertEquals("Z,", rows(a));
    }

    @Test
    public void dragByHandleStoresOrder() {
        // A is important, so it also shows in the Important list; D is completed, so it shows only
        // in Completed.
        long x = set(add("A"), "is_important", 1);
        add("B");
        add("C");
        set(add("D"), "is_completed", 1);
        MainActivity a = open(1);
        RecyclerView.ViewHolder h = h(a, 0);
        View handle = v(a, 0, HANDLE);
        assertEquals(View.VISIBLE, handle.getVisibility());
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // the drag has started: ItemTouchHelper tinted the row
        assertEquals(c.getColor(R.color.colorPrimaryLightTransparent), ((ColorDrawable) h.itemView.getBackground()).getColor());
        SwipeTouchCallback cb = new SwipeTouchCallback(a.adapter);
        // Moves A from row 0 to row 2; clearView then ends the drag, which is when the new order
        // is written.
        assertTrue(cb.onMove(rv(a), h, h(a, 2)));
        cb.clearView(rv(a), h);
        assertEquals("B,C,A,", rows(a));
        // After the move the rows B, C and A hold positions 1, 2 and 3.
        assertEquals("3", col(x, "display_position"));
        // A freshly opened activity shows the same order, so the order comes from the database.
        assertEquals("B,C,A,", rows(open(1)));
        // no handles in Completed or in a virtual list
        a.tabLayout.getTabAt(1).select();
        // Called only to idle and bind the Completed tab's rows.
        rows(a);
        assertEquals(View.GONE, v(a, 0, HANDLE).getVisibility());
        MainActivity imp = open(-2);
        assertEquals("A,", rows(imp));
        assertEquals(View.GONE, v(imp, 0, HANDLE).getVisibility());
    }

    static AlertDialog dialog() {
        idle(100);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void sort(MainActivity a, int i) {
        shadowOf(a).clickMenuItem(R.id.action_sort);
        ListView lv = dialog().getListView();
        // The dialog lists Name, Date created, Due date and Importance, with Manual order in fifth
        // place.
        assertEquals("Manual order", lv.getAdapter().getItem(4));
        lv.performItemClick(null, i, i);
    }

    @Test
    public void sortMenuReordersRows() {
        add(1, "Bread", d(2), "", "");
        long ap = add(1, "apple", d(3), "", ""), ch = add(1, "Cheese", d(1), "", "");
        set(ch, "display_position", 2);
        set(set(ap, "display_position", 3), "is_important", 1);
        MainActivity a = open(1);
        assertEquals("Bread,Cheese,apple,", rows(a));
        // Name (case ignored), Date created, Due date, Importance (ties keep their order)
        String[] want = {"apple,Bread,Cheese,", "Bread,apple,Cheese,", "Cheese,Bread,apple,", "apple,Cheese,Bread,"};
        for (int i = 0; i < 4; i++) {
            sort(a, i);
            assertEquals(want[i], rows(a));
            // Drag handles are hidden under any sort other than Manual order.
            assertEquals(View.GONE, v(a, 0, HANDLE).getVisibility());
        }
        // Manual order restores the stored positions and shows the handles again.
        sort(a, 4);
        assertEquals("Bread,Cheese,apple,", rows(a));
        assertEquals(View.VISIBLE, v(a, 0, HANDLE).getVisibility());
    }

    @Test
    public void selectThenShareOrDelete() {
        long m = add("Milk"), e = add(1, "Eggs", d(1), "", ""), b = add("Bread");
        MainActivity a = open(1);
        // A long click starts selection mode, and a plain click then adds a row instead of opening
        // it.
        assertTrue(h(a, 1).itemView.performLongClick());
        h(a, 0).itemView.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("2 Selected", a.actionMode.getTitle());
        assertEquals(View.GONE, a.tabLayout.getVisibility());
        // no swipe or drag while selecting
        SwipeTouchCallback cb = new SwipeTouchCallback(a.adapter);
        assertEquals(0, cb.getMovementFlags(rv(a), h(a, 2)));
        assertFalse(cb.onMove(rv(a), h(a, 0), h(a, 1)));
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        // Registers an app for text/plain ACTION_SEND so that the share intent resolves in
        // Robolectric.
        shadowOf(c.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), ri);
        a.actionMode.getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text numbers each selected task, and Eggs, which has a due date, shows that
        // date in brackets.
        assertEquals("Tasks: \n1. Eggs (Due by - " + d(1) + ")\n2. Milk", sent.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing ends selection mode and brings the tabs back.
        assertNull(a.actionMode);
        assertEquals(View.VISIBLE, a.tabLayout.getVisibility());
        // Delete asks: Cancel keeps Milk and Bread, then Delete removes them
        for (int btn : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            idle(100);
            h(a, 0).itemView.performLongClick();
            h(a, 2).itemView.performClick();
            a.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
            dialog().getButton(btn).performClick();
            idle(100);
            assertNull(a.actionMode);
            assertEquals(View.VISIBLE, a.tabLayout.getVisibility());
            assertEquals(btn == DialogInterface.BUTTON_POSITIVE ? "Milk,Eggs,Bread," : "Eggs,", rows(a));
        }
        assertNull(col(m, "todo_title"));
        assertNull(col(b, "todo_title"));
        assertEquals("Eggs", col(e, "todo_title"));
        // Only Eggs is left in General, and it is pending.
        assertEquals("1/0", counts(a));
    }
}
