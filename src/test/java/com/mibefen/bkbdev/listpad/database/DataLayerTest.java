package com.mibefen.bkbdev.listpad.database;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import com.mibefen.bkbdev.listpad.model.Period;
import com.mibefen.bkbdev.listpad.model.TodoItem;
import com.mibefen.bkbdev.listpad.util.DateUtils;
import com.mibefen.bkbdev.listpad.util.SortOrder;
import com.mibefen.bkbdev.listpad.util.TaskFormatter;
import java.text.SimpleDateFormat;
import java.util.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The content provider and its triggers, and the data rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * F is the date form the app shows and S the form stored in the table.
     */
    static final String F = "EEE, dd-MMM-yyyy, hh:mm a", S = "yyyy-MM-dd HH:mm";
    static final Uri L = TodoListTable.contentUri, T = TodoTable.contentUri;
    Context c;
    ContentResolver cr;

    @Before
    public void setUp() {
        c = RuntimeEnvironment.getApplication();
        cr = c.getContentResolver();
    }

    static ContentValues cv(Object... kv) {
        ContentValues v = new ContentValues();
        // Every value goes in as text; cv("list_id", 1) stores "1".
        for (int i = 0; i < kv.length; i += 2) v.put((String) kv[i], String.valueOf(kv[i + 1]));
        return v;
    }

    String val(Uri u, String col) {
        // Reads the first row only, and fails the test when there is none.
        Cursor k = cr.query(u, new String[]{col}, null, null, null);
        assertTrue(k.moveToFirst());
        String s = k.getString(0);
        k.close();
        return s;
    }

    String counts(long list) {
        Uri u = ContentUris.withAppendedId(L, list);
        return val(u, "total_count") + "/" + val(u, "completed_count");
    }

    /** docid of the first fts4 row whose title has a word starting with p, or -1. */
    long match(String p) {
        // The pattern becomes a prefix query such as "mil*", and MATCH ignores case; the cursor is
        // read at once, so it must come back on its first row.
        Cursor k = TodoDatabase.query(c, "todo_title MATCH ?", new String[]{p + "*"}, new String[]{"docid"});
        if (k == null) return -1;
        long id = k.getLong(0);
        k.close();
        return id;
    }

    static Calendar day(int days) {
        Calendar k = Calendar.getInstance();
        k.add(Calendar.DAY_OF_MONTH, days);
        // Seconds and milliseconds are cleared so that times match the minute-precision strings.
        k.set(Calendar.SECOND, 0);
        k.set(Calendar.MILLISECOND, 0);
        return k;
    }

    static String fmt(Calendar k, String f) {
        return new SimpleDateFormat(f).format(k.getTime());
    }

    long todo(long list, String title, String due, String alarm) {
        return TodoDatabase.insertTodo(c, list, title, due, alarm, "");
    }

    void set(long id, String col) {
        TodoDatabase.updateTodo(id, cr, cv(col, 1));
    }

    static String titles(List<?> items) {
        StringBuilder b = new StringBuilder();
        for (Object o : items) b.append(((TodoItem) o).title).append(',');
        return b.toString();
    }

    @Test
    public void providerCrudKeepsCountsAndFullTextTableInStep() {
        Uri work = cr.insert(L, cv("list_title", "Work", "display_position", 1, "total_count", 0, "completed_count", 0));
        // List 1 already exists, so the new list gets id 2.
        assertEquals(L + "/2", work.toString());
        assertEquals("Work", val(work, "list_title"));
        Uri a = cr.insert(T, cv("todo_title", "Buy milk", "list_id", 1, "is_completed", 0, "display_position", 2));
        Uri b = cr.insert(T, cv("todo_title", "Call Bob", "list_id", 1, "is_completed", 0, "display_position", 1));
        long ia = ContentUris.parseId(a), ib = ContentUris.parseId(b);
        assertEquals("2/0", counts(1));
        // The first row of the collection is Call Bob because its display_position is 1.
        assertEquals("Call Bob", val(T, "todo_title")); // collection query sorts by display_position
        assertEquals(ia, match("MIL"));
        // a failed insert (no such list) gives null and leaves nothing behind
        assertNull(cr.insert(T, cv("todo_title", "Ghost", "list_id", 99)));
        assertEquals(-1, match("ghost"));
        assertEquals("2/0", counts(1));

        assertEquals(1, cr.update(a, cv("is_completed", 1), null, null));
        assertEquals(1, cr.update(b, cv("is_completed", 1), null, null));
        assertEquals("2/2", counts(1));
        // Moving a completed task takes both its total and completed count to the new list.
        assertEquals(1, cr.update(b, cv("list_id", 2), null, null)); // a completed task moves its count too
        assertEquals("1/1", counts(1));
        assertEquals("1/1", counts(2));
        assertEquals(1, cr.update(T, cv("is_completed", 0, "todo_title", "Buy bread"), "_id = ?", new String[]{"" + ia}));
        assertEquals("1/0", counts(1));
        // The title update also updates the index: the old word no longer matches and the new one
        // does.
        assertEquals(-1, match("mil"));
        assertEquals(ia, match("brea"));
        assertEquals(ib, match("bob"));
        assertEquals(1, cr.update(work, cv("list_title", "Job"), null, null));
        assertEquals("Job", val(work, "list_title"));

        assertEquals(1, cr.update(a, cv("is_completed", 1), null, null));
        // a was completed just before, so its delete lowers both of list 1's counts.
        assertEquals(1, cr.delete(T, "_id = " + ia, null)); // deleting a completed task drops both counts
        assertEquals("0/0", counts(1));
        assertEquals(-1, match("brea"));
        // The row is already gone, so nothing is deleted.
        assertEquals(0, cr.delete(a, null, null));
        assertEquals(1, cr.delete(work, null, null)); // its task goes with it
        assertEquals(0, TodoDatabase.countTodos(2, c, SortOrder.DEFAULT));
        assertEquals(-1, match("bob"));

        assertTrue(cr.getType(L).startsWith("vnd.android.cursor.dir"));
        assertTrue(cr.getType(work).startsWith("vnd.android.cursor.item"));
        assertTrue(cr.getType(T).startsWith("vnd.android.cursor.dir"));
        assertTrue(cr.getType(a).startsWith("vnd.android.cursor.item"));
        assertNotEquals(cr.getType(L), cr.getType(T));
        // The path "lists" is not one the provider knows, so it gives no type and every operation
        // on it throws IllegalArgumentException, as does an insert on an item URI.
        Uri bad = Uri.withAppendedPath(ListPadContract.contentUri, "lists");
        assertNull(cr.getType(bad));
        Runnable[] refused = {() -> cr.query(bad, null, null, null, null), () -> cr.delete(bad, null, null),
                () -> cr.update(bad, cv("x", 1), null, null), () -> cr.insert(bad, cv("x", 1)),
                () -> cr.insert(a, cv("todo_title", "x"))};
        for (Runnable r : refused) {
            try {
                r.run();
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void virtualListsAndStatusFilters() {
        long w = TodoDatabase.insertList(cr, "Work", "ic_all", 1);
        // Due at 12:00 AM today, which is already past, so the task counts as both Today and
        // overdue.
        todo(1, "Today", fmt(day(0), "EEE, dd-MMM-yyyy, 12:00 'AM'"), "");
        todo(1, "Past", fmt(day(-1), F), "");
        set(todo(1, "Done", fmt(day(-1), F), ""), "is_completed");
        Calendar alarm = day(1);
        todo(w, "Remind", fmt(day(2), F), fmt(alarm, F));
        set(todo(w, "Star", "", ""), "is_important");
        // a pending task whose due date is empty text is not overdue
        ContentValues undated = cv("todo_title", "Undated", "todo_due_date", "", "todo_repeat", "",
                "is_completed", 0, "display_position", 3);
        undated.put("list_id", w);
        cr.insert(T, undated);

        int P = SortOrder.TODO, D = SortOrder.COMPLETED, A = SortOrder.DEFAULT;
        // Each case is a list id, a status filter and the titles expected; -1 is Today, -4
        // Overdue, -3 Reminders and -2 Important.
        Object[][] cases = {{-1L, P, "Today,"}, {-4L, A, "Today,Past,"}, {-3L, A, "Remind,"},
                {-2L, A, "Star,"}, {1L, P, "Today,Past,"}, {1L, D, "Done,"}, {1L, A, "Today,Past,Done,"},
                {w, A, "Remind,Star,Undated,"}};
        for (Object[] k : cases) {
            long list = (Long) k[0];
            int order = (Integer) k[1];
            ArrayList<?> got = TodoDatabase.getTodos(list, c, order);
            assertEquals(list + "/" + order, k[2], titles(got));
            // The count query must agree with the row query for every list and filter.
            assertEquals(got.size(), TodoDatabase.countTodos(list, c, order));
        }
        TodoItem r = (TodoItem) TodoDatabase.getTodos(-3, c, A).get(0);
        assertEquals(w, r.listId); // a virtual list keeps each row's own list
        assertEquals(fmt(alarm, F), r.alarmDate);
        assertEquals(fmt(day(2), F), r.dueDate);
        assertEquals(Period.NONE, (int) r.period);
    }

    @Test
    public void positionsAndMoveItemShiftUpAndDown() {
        // Only General exists, and it sits at position 0, so the next list position is 1.
        assertEquals(1, TodoDatabase.nextListPosition(c));
        long a = TodoDatabase.insertList(cr, "A", "ic_all", 1), b = TodoDatabase.insertList(cr, "B", "ic_all", 2),
                d = TodoDatabase.insertList(cr, "D", "ic_all", TodoDatabase.nextListPosition(c));
        assertEquals(4, TodoDatabase.nextListPosition(c));
        // D goes from position 3 to 1, A and B shift from 1 and 2 to 2 and 3, and General stays at
        // 0.
        TodoDatabase.moveItem(c, "todo_list", d, 1, 3, d);
        assertEquals("0231", pos(true, 1, a, b, d));
        TodoDatabase.moveItem(c, "todo_list", d, 3, 1, d);
        assertEquals("0123", pos(true, 1, a, b, d));

        assertEquals(1, TodoDatabase.getNextDisplayPosition(c, a));
        long t1 = todo(a, "t1", "", ""), done = todo(a, "done", "", ""), t2 = todo(a, "t2", "", ""),
                t3 = todo(a, "t3", "", ""), other = todo(-1, "other", "", "");
        set(done, "is_completed");
        assertEquals("1", val(ContentUris.withAppendedId(T, other), "list_id")); // no list → General
        // The list's four tasks hold positions 1 to 4, the completed one included, so the next
        // position is 5.
        assertEquals(5, TodoDatabase.getNextDisplayPosition(c, a));
        // The task inserted with list id -1 sits at position 1 in General, so General's next
        // position is 2.
        assertEquals(2, TodoDatabase.getNextDisplayPosition(c, 1));
        // up: pending rows of this list in [1,4) move down one; completed and other lists stay
        TodoDatabase.moveItem(c, "todo", t3, 1, 4, a);
        assertEquals("22411", pos(false, t1, done, t2, t3, other));
        TodoDatabase.moveItem(c, "todo", t3, 4, 1, a);
        assertEquals("12341", pos(false, t1, done, t2, t3, other));
        // An unknown table name changes nothing and gives 0.
        assertEquals(0, TodoDatabase.moveItem(c, "other", t1, 3, 1, a));
        assertEquals("12341", pos(false, t1, done, t2, t3, other));
    }

    String pos(boolean lists, long... ids) {
        StringBuilder s = new StringBuilder();
        // Positions are joined as digits, so they must stay below 10.
        for (long id : ids) s.append(TodoDatabase.getDisplayPosition(lists, id, cr));
        return s.toString();
    }

    @Test
    public void rescheduleAlarmInsertsNextOccurrence() {
        ShadowAlarmManager am = shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE));
        // The repeat text is matched without regard to case and is stored back as a capitalised
        // name.
        String[][] repeat = {{"DAY", "Day"}, {"month", "Month"}, {"Year", "Year"}};
        int[] unit = {Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.YEAR};
        for (int i = 0; i < 3; i++) {
            Calendar due = day(3), alarm = day(2);
            long id = TodoDatabase.insertTodo(c, 1, "R" + i, fmt(due, F), fmt(alarm, F), repeat[i][0]);
            long next = TodoDatabase.rescheduleAlarm(id, c);
            assertTrue(next > id);
            due.add(unit[i], 1);
            alarm.add(unit[i], 1);
            Uri u = ContentUris.withAppendedId(T, next);
            assertEquals("R" + i, val(u, "todo_title"));
            assertEquals(fmt(due, S), val(u, "todo_due_date"));
            assertEquals(fmt(alarm, S), val(u, "todo_alarm_date"));
            assertEquals(repeat[i][1], val(u, "todo_repeat"));
            assertEquals("0", val(u, "is_completed"));
            // Each call takes the alarm off the shadow's list, so the final null shows that the
            // one-off task scheduled none.
            ShadowAlarmManager.ScheduledAlarm al = am.getNextScheduledAlarm();
            assertEquals(alarm.getTimeInMillis(), al.triggerAtTime);
            assertEquals(next, shadowOf(al.operation).getSavedIntent().getIntExtra("NOTIFICATIONID", 0));
        }
        long once = TodoDatabase.insertTodo(c, 1, "Once", fmt(day(3), F), fmt(day(2), F), "");
        assertEquals(0, TodoDatabase.rescheduleAlarm(once, c));
        // Three originals, three next occurrences and the one-off task make seven rows.
        assertEquals(7, TodoDatabase.countTodos(1, c, SortOrder.DEFAULT));
        assertNull(am.getNextScheduledAlarm());
    }

    @Test
    public void listTextHasPendingThenCompletedSections() {
        long w = TodoDatabase.insertList(cr, "Shop", "ic_all", 1);
        todo(w, "Milk", "", "");
        set(todo(w, "Bread", "", ""), "is_completed");
        todo(w, "Eggs", "", "");
        todo(1, "Elsewhere", "", "");
        // Only this list's tasks appear: pending ones first, then completed ones, each section
        // numbered from 1.
        assertEquals("Tasks To Do:\n1. Milk\n2. Eggs\n\nTasks Completed:\n1. Bread\n", TodoDatabase.getListText(w, cr));
        long empty = TodoDatabase.insertList(cr, "Empty", "ic_all", 2);
        // An empty list keeps both headings.
        assertEquals("Tasks To Do:\n\nTasks Completed:\n", TodoDatabase.getListText(empty, cr));
    }

    @Test
    public void dateUtilsAndTaskFormatterRules() {
        String shown = "Sun, 05-Jan-2020, 02:30 PM";
        // The month is zero-based as in Calendar, so 0 is January.
        assertEquals(shown, DateUtils.formatDateTime(2020, 0, 5, 14, 30));
        assertEquals("2020-01-05 14:30", DateUtils.reformatDate(F, shown));
        assertNull(DateUtils.reformatDate(F, ""));
        assertEquals(shown, DateUtils.reformatDefaultDate("2020-01-05 14:30", F));
        assertNull(DateUtils.reformatDefaultDate(shown, F));
        assertNull(DateUtils.parseDate("junk", F));
        // A one-day shift crosses into the next year.
        assertEquals("2021-01-01 23:30", DateUtils.shiftDateAndFormat("2020-12-31 23:30", S, Period.DAY, S));
        assertEquals(shown, DateUtils.shiftDateAndFormat("2020-01-05 14:30", S, Period.NONE, F));
        // Unparsable input gives an empty string instead of null.
        assertEquals("", DateUtils.shiftDateAndFormat("junk", S, Period.DAY, F));
        assertTrue(DateUtils.isPastDate(fmt(day(-1), F), F));
        assertFalse(DateUtils.isPastDate(fmt(day(1), F), F));
        assertFalse(DateUtils.isPastDate("junk", F));

        // A null or empty date sorts after a real one, and null against empty gives 1.
        assertEquals(1, DateUtils.compareDates("", S, "2020-01-05 14:30", S));
        assertEquals(1, DateUtils.compareDates(null, S, "", S));
        assertEquals(-1, DateUtils.compareDates("2020-01-05 14:30", S, null, S));
        assertEquals(0, DateUtils.compareDates("2020-01-05 14:30", S, shown, F));
        assertTrue(DateUtils.compareDates("2020-01-04 14:30", S, shown, F) < 0);
        assertTrue(DateUtils.compareDates(shown, F, "2020-01-04 14:30", S) > 0);
        // Unparsable input compares as equal.
        assertEquals(0, DateUtils.compareDates("junk", S, "2020-01-04 14:30", S));

        for (String n : new String[]{"Day", "Week", "Month", "Year"}) {
            assertEquals(n, TaskFormatter.periodName(TaskFormatter.parsePeriod(n.toUpperCase())));
        }
        assertEquals(Period.NONE, TaskFormatter.parsePeriod(""));
        assertEquals(Period.NONE, TaskFormatter.parsePeriod("fortnight"));
        assertEquals("", TaskFormatter.periodName(Period.NONE));

        assertEquals("Tasks: ", TaskFormatter.formatTasks(new ArrayList<TodoItem>()));
        TodoItem x = new TodoItem(), y = new TodoItem();
        x.title = "A";
        x.dueDate = shown;
        y.title = "B";
        // A blank due date is left out of the shared line.
        y.dueDate = " ";
        assertEquals("Tasks: \n1. A (Due by - " + shown + ")\n2. B", TaskFormatter.formatTasks(Arrays.asList(x, y)));
    }
}
