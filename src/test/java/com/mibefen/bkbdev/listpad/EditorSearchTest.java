package com.mibefen.bkbdev.listpad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.os.Looper;
import android.os.StrictMode;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.TextView;
import com.mibefen.bkbdev.listpad.alarms.AlarmScheduler;
import com.mibefen.bkbdev.listpad.database.*;
import com.mibefen.bkbdev.listpad.model.*;
import java.text.SimpleDateFormat;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class EditorSearchTest {
    Application ctx = RuntimeEnvironment.getApplication();
    ContentResolver cr = ctx.getContentResolver();
    /**
     * Short names for the due, remind and repeat inputs, which pick, text and clear take as
     * targets.
     */
    static final int DUE = R.id.input_date, REM = R.id.input_remind, REP = R.id.input_repeat;

    /**
     * Returns now shifted by whole days and hours, keeping the current minutes, so at(0, 2) is two
     * hours from now and at(-1, 0) is this time yesterday.
     */
    static Calendar at(int days, int hours) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        c.add(Calendar.HOUR_OF_DAY, hours);
        return c;
    }

    /**
     * SimpleDateFormat uses the default locale and time zone, the same ones the Calendar from at
     * uses.
     */
    static String fmt(Calendar c, String f) {
        return new SimpleDateFormat(f).format(c.getTime());
    }

    /**
     * Display pattern with minute precision, used for field text and alarm times; stored rows use
     * yyyy-MM-dd HH:mm instead, as the row assertions show.
     */
    static String fmt(Calendar c) {
        return fmt(c, "EEE, dd-MMM-yyyy, hh:mm a");
    }

    /**
     * The main looper is paused under Robolectric, so posted work such as showing a snackbar or
     * refreshing a list only runs when it is drained here.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each snackbar text found is followed by '|', so callers check with contains and an older
     * snackbar still on screen does not break the check.
     */
    static String snack(Activity a) {
        idle();
        StringBuilder sb = new StringBuilder();
        find(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /**
     * Depth-first walk over the whole window that collects every view with the snackbar text id.
     */
    static void find(View v, StringBuilder sb) {
        if (v.getId() == R.id.snackbar_text) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), sb);
    }

    /**
     * Stands in for the date and time pickers: the target field is focused first so the date, then
     * the time, lands in it. The Calendar field numbers 1, 2, 5, 11 and 12 are YEAR, the
     * zero-based MONTH, DAY_OF_MONTH, HOUR_OF_DAY and MINUTE.
     */
    static void pick(NewToDoActivity a, int field, Calendar c) {
        a.findViewById(field).requestFocus();
        a.onDateSet(null, c.get(1), c.get(2), c.get(5));
        a.onTimeSet(null, c.get(11), c.get(12));
    }

    static String text(Activity a, int... ids) {
        return text(a.getWindow().getDecorView(), ids);
    }

    /**
     * Each field's text is followed by '|', so an empty field reads as '|' and the four emptied
     * inputs after a save read as '||||'.
     */
    static String text(View v, int... ids) {
        String s = "";
        for (int id : ids) s += ((TextView) v.findViewById(id)).getText() + "|";
        return s;
    }

    static String rowText(Activity a, int i) {
        return text(row(a, i), R.id.textview_todo_title, R.id.textview_todo_duedate);
    }

    /**
     * getNextStartedActivity also consumes the intent, so successive calls see successive
     * launches; the new activity is built from that very intent so its extras carry over.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /**
     * Returns null when fewer than i + 1 rows are attached, which the search checks use to bound
     * how many results are shown.
     */
    static View row(Activity a, int i) {
        idle();
        return ((RecyclerView) a.findViewById(R.id.recycler_todo)).getChildAt(i);
    }

    MainActivity main(long listId) {
        Intent i = new Intent(ctx, MainActivity.class).putExtra("list_id", listId).putExtra("list_name", "L");
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    /**
     * The editor is built from the intent MainActivity started, so it receives whatever list id
     * that intent carries.
     */
    NewToDoActivity fab(long listId) {
        MainActivity m = main(listId);
        m.findViewById(R.id.fab).performClick();
        return next(m, NewToDoActivity.class);
    }

    /**
     * Sends a lone ACTION_UP one pixel inside the view's right edge; the assertions that follow
     * show this empties a date field.
     */
    static void clear(View d) {
        d.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, d.getWidth() - 1, 5, 0));
    }

    static void save(Activity a) {
        a.findViewById(R.id.imgBtn_Save).performClick();
    }

    /**
     * Lists the alarms the shadow AlarmManager still holds; a cancelled alarm drops out of this
     * list, which lets alarmAt report none.
     */
    List<ScheduledAlarm> alarms() {
        return shadowOf(ctx.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /**
     * Matches the NOTIFICATIONID extra of each alarm's PendingIntent against the task id,
     * comparing it as an int; if several alarms match, the last one wins, and "none" means no
     * alarm is scheduled for that task.
     */
    String alarmAt(long id) {
        String s = "none";
        for (ScheduledAlarm al : alarms())
            if (shadowOf(al.operation).getSavedIntent().getIntExtra("NOTIFICATIONID", -1) == id)
                s = new SimpleDateFormat("EEE, dd-MMM-yyyy, hh:mm a").format(new Date(al.triggerAtTime));
        return s;
    }

    /**
     * Joins five stored columns, each followed by '|'; an id with no row gives the empty string,
     * which shows that a refused save inserted nothing.
     */
    String row(long id) {
        Cursor c = cr.query(TodoTable.contentUri, null, "_id=" + id, null, null);
        String s = "";
        if (c.moveToFirst())
            for (String k : new String[]{"todo_title", "todo_due_date", "todo_alarm_date", "todo_repeat", "list_id"})
                s += c.getString(c.getColumnIndex(k)) + "|";
        c.close();
        return s;
    }

    @Test
    public void addTaskThroughFab() {
        // Spinner position 1 selected below turns out to be this new list, as the stored list_id
        // shows.
        long work = TodoDatabase.insertList(cr, "Work", "ic_work", 1);
        NewToDoActivity a = fab(1);
        assertEquals("Cancel|Save|", text(a, R.id.imgBtn_Cancel, R.id.imgBtn_Save));
        ((TextView) a.findViewById(R.id.input_todo)).setText("Pay rent");
        ((AppCompatSpinner) a.findViewById(R.id.spinner)).setSelection(1);
        Calendar due = at(2, 0), rem = at(1, 0);
        pick(a, DUE, due);
        pick(a, REM, rem);
        a.findViewById(REP).requestFocus();
        // With the repeat field focused, choice 2 is stored as MONTH, while choice 0 shows as Day
        // in onTimeSetRules.
        a.onClick(null, 2);
        save(a);
        assertTrue(snack(a).contains("Added Pay rent"));
        // A successful add keeps the editor open and empties all four inputs, ready for the next
        // task.
        assertEquals("||||", text(a, R.id.input_todo, DUE, REM, REP));
        String db = "yyyy-MM-dd HH:mm";
        // The first task gets id 1; dates are stored in yyyy-MM-dd HH:mm and the repeat as the
        // upper-case period name.
        assertEquals("Pay rent|" + fmt(due, db) + "|" + fmt(rem, db) + "|MONTH|" + work + "|", row(1));
        // Exactly one alarm is scheduled, and it fires at the reminder time, not the due time.
        assertEquals(1, alarms().size());
        assertEquals(fmt(rem), alarmAt(1));
        // Saving again with the emptied title is refused with a snackbar, and no second row
        // appears.
        save(a);
        assertTrue(snack(a).contains("Task name is mandatory"));
        assertEquals("", row(2));
    }

    /**
     * Traces the date rules in order: a due time in the past is rejected and left blank, and a
     * reminder set with no due date fills the due date with the same value. With r two hours ahead
     * as the due date, at(0, -1) is rejected as past, at(0, 3) is rejected silently as after the
     * due date, and at(0, 1) is kept.
     */
    @Test
    public void onTimeSetRules() {
        NewToDoActivity a = fab(1);
        pick(a, DUE, at(-1, 0));
        assertEquals("|", text(a, DUE));
        assertTrue(snack(a).contains("Due date cannot be before or same as today's date and time"));
        Calendar r = at(0, 2);
        pick(a, REM, r);
        assertEquals(fmt(r) + "|" + fmt(r) + "|", text(a, DUE, REM));
        pick(a, REM, at(0, -1));
        assertEquals("|", text(a, REM));
        assertTrue(snack(a).contains("Remind date cannot be before today's date or after due date"));
        pick(a, REM, at(0, 3));
        assertEquals("|", text(a, REM));
        Calendar r1 = at(0, 1);
        pick(a, REM, r1);
        a.findViewById(REP).requestFocus();
        a.onClick(null, 0);
        assertEquals(fmt(r) + "|" + fmt(r1) + "|Day|", text(a, DUE, REM, REP));
        // Clearing the due date also empties the reminder and repeat that depend on it.
        clear(a.findViewById(DUE));
        assertEquals("|||", text(a, DUE, REM, REP));
    }

    /**
     * Editing an existing task: fields load from the row, a new reminder replaces the old alarm
     * instead of adding one, a task without a reminder gains an alarm, a cleared reminder cancels
     * its alarm, and a completed task locks its date inputs.
     */
    @Test
    public void editTaskFromRow() {
        Calendar due = at(3, 0), r1 = at(1, 0), r2 = at(2, 0);
        long t1 = TodoDatabase.insertTodo(ctx, 1, "Pay rent", fmt(due), fmt(r1), "MONTH");
        // The alarm is seeded so the edit below can show it is replaced: the alarm count stays at
        // 1.
        AlarmScheduler.scheduleAlarm(ctx, t1, r1.getTime(), Period.MONTH);
        long t2 = TodoDatabase.insertTodo(ctx, 1, "Call mom", fmt(due), "", "");
        MainActivity m = main(1);
        row(m, 0).performClick();
        NewToDoActivity a = next(m, NewToDoActivity.class);
        assertEquals("Pay rent|" + fmt(due) + "|" + fmt(r1) + "|Month|", text(a, R.id.input_todo, DUE, REM, REP));
        // Spinner item ids are list ids, so 1 means the task's own list is preselected.
        assertEquals(1, ((AppCompatSpinner) a.findViewById(R.id.spinner)).getSelectedItemId());
        pick(a, REM, r2);
        save(a);
        // Saving an edit finishes the editor, whereas saving a new task keeps it open.
        assertTrue(a.isFinishing());
        String db = "yyyy-MM-dd HH:mm";
        assertEquals("Pay rent|" + fmt(due, db) + "|" + fmt(r2, db) + "|MONTH|1|", row(t1));
        assertEquals(1, alarms().size());
        assertEquals(fmt(r2), alarmAt(t1));

        // Call mom was saved with no reminder; setting one now schedules an alarm under its own
        // id.
        row(m, 1).performClick();
        a = next(m, NewToDoActivity.class);
        pick(a, REM, r1);
        save(a);
        assertEquals(fmt(r1), alarmAt(t2));

        row(m, 0).performClick();
        a = next(m, NewToDoActivity.class);
        clear(a.findViewById(REM));
        save(a);
        assertEquals("none", alarmAt(t1));

        // Marks Call mom completed directly in the database, then opens tab 1, where it is
        // expected as the first row.
        ContentValues v = new ContentValues();
        v.put("is_completed", 1);
        TodoDatabase.updateTodo(t2, cr, v);
        ((TabLayout) m.findViewById(R.id.tablayout)).getTabAt(1).select();
        row(m, 0).performClick();
        a = next(m, NewToDoActivity.class);
        assertEquals("Call mom|", text(a, R.id.input_todo));
        View d = a.findViewById(DUE);
        // All three date inputs stop taking focus for a completed task, and a click on the due
        // date only shows an explanation.
        assertFalse(d.isFocusable() || a.findViewById(REM).isFocusable() || a.findViewById(REP).isFocusable());
        d.performClick();
        assertTrue(snack(a).contains("Cannot change due date or reminder as task is completed."));
    }

    /**
     * The editor's list spinner falls back to list 1 both for an unknown id (-2) and for an intent
     * with no list_id, and preselects a real list by id even after moveItem has reordered it.
     */
    @Test
    public void spinnerFallsBackToListOne() {
        long work = TodoDatabase.insertList(cr, "Work", "ic_work", 1);
        TodoDatabase.moveItem(ctx, "todo_list", work, 0, 1, 0);
        // Id 0 stands for starting the editor directly with no extras, instead of through a list's
        // fab.
        for (long id : new long[]{-2, 0, work, 1}) {
            NewToDoActivity a = id == 0
                    ? Robolectric.buildActivity(NewToDoActivity.class, new Intent(ctx, NewToDoActivity.class)).setup().get()
                    : fab(id);
            assertEquals(id == work ? work : 1, ((AppCompatSpinner) a.findViewById(R.id.spinner)).getSelectedItemId());
        }
    }

    /**
     * Search for "buy" shows Buy milk, with its due date, and then Call buyer, and at most three
     * rows. After the first result is edited, coming back refreshes the results, and every cursor
     * the search opens is closed.
     */
    @Test
    public void searchByPrefix() {
        Calendar due = at(1, 0);
        TodoDatabase.insertTodo(ctx, 1, "Buy milk", fmt(due), "", "");
        TodoDatabase.insertTodo(ctx, 1, "Call buyer", "", "", "");
        TodoDatabase.insertTodo(ctx, 1, "Rebuy stuff", "", "", "");
        ActivityController<SearchActivity> sc = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity s = sc.get();
        idle();
        List<String> leaks = new ArrayList<>();
        // Only leak reports that name the app's Listpad.db are kept, so cursors from other
        // databases cannot fail the check.
        String db = ctx.getDatabasePath("Listpad.db").getPath();
        // Runnable::run hands each violation to the listener on the reporting thread itself, so
        // leaks is filled before the final assertion.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                .penaltyListener(Runnable::run, v -> { if (v.getMessage().contains(db)) leaks.add(v.getMessage()); }).build());
        SearchView sv = (SearchView) ((Toolbar) s.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        sv.setQuery("buy", true);
        assertEquals("Buy milk|" + fmt(due) + "|", rowText(s, 0));
        assertEquals("Call buyer||", rowText(s, 1));
        assertNull(row(s, 3));
        row(s, 0).performClick();
        // The search screen is paused and stopped as it would be beneath the editor, then
        // restarted and resumed, which must refresh the results to show the new title.
        sc.pause().stop();
        NewToDoActivity a = next(s, NewToDoActivity.class);
        ((TextView) a.findViewById(R.id.input_todo)).setText("Buy oat milk");
        save(a);
        sc.restart().resume();
        assertTrue(rowText(s, 0).startsWith("Buy oat milk|"));
        sv.setQuery("zzz", true);
        assertNull(row(s, 1));
        for (int i = 0; i < 10; i++) { // every query's cursor is closed, so none is left to finalize
            System.gc();
            System.runFinalization();
        }
        assertEquals("[]", leaks.toString());
    }
}
