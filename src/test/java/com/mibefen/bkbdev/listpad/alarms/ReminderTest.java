package com.mibefen.bkbdev.listpad.alarms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.database.Cursor;
import com.mibefen.bkbdev.listpad.HomeActivity;
import com.mibefen.bkbdev.listpad.database.*;
import com.mibefen.bkbdev.listpad.model.Period;
import com.mibefen.bkbdev.listpad.util.DateUtils;
import java.text.SimpleDateFormat;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    static final String F = "EEE, dd-MMM-yyyy, hh:mm a", DB = "yyyy-MM-dd HH:mm";
    Application ctx = RuntimeEnvironment.getApplication();

    static String fmt(Calendar c, String f) {
        return new SimpleDateFormat(f).format(c.getTime());
    }

    /**
     * Adding one hour keeps each reminder in the future; for example, at(Calendar.DATE, 0) is one
     * hour from now.
     */
    static Calendar at(int field, int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, 1);
        c.add(field, n);
        return c;
    }

    List<ScheduledAlarm> alarms() {
        return shadowOf(ctx.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /**
     * Returns null when no alarm carries this task id.
     */
    ScheduledAlarm alarm(long id) {
        for (ScheduledAlarm a : alarms())
            if (shadowOf(a.operation).getSavedIntent().getIntExtra("NOTIFICATIONID", -1) == id) return a;
        return null;
    }

    String alarmAt(long id) {
        return new SimpleDateFormat(F).format(new Date(alarm(id).triggerAtTime));
    }

    Notification note(long id) {
        return shadowOf(ctx.getSystemService(NotificationManager.class)).getNotification((int) id);
    }

    long task(String title, Calendar rem, String repeat, int period) {
        // The due date and the alarm date are both set to rem, and the alarm is scheduled from the
        // same text, so the trigger time loses its seconds.
        long id = TodoDatabase.insertTodo(ctx, 1, title, fmt(rem, F), fmt(rem, F), repeat);
        AlarmScheduler.scheduleAlarm(ctx, id, DateUtils.parseDate(fmt(rem, F), F), period);
        return id;
    }

    void run(Intent i) {
        // Creates the service and calls onHandleIntent directly, so the work is done before the
        // call returns.
        Robolectric.buildService(TodoReminderService.class, i).create().get().onHandleIntent(i);
    }

    void run(long id, String type) {
        run(new Intent(ctx, TodoReminderService.class).putExtra("NOTIFICATIONID", (int) id).putExtra("NOTIFICATION_TYPE", type));
    }

    String row(long id) {
        // Joins five columns with "|" and gives an empty string when the row is gone.
        Cursor c = ctx.getContentResolver().query(TodoTable.contentUri, null, "_id=" + id, null, null);
        String s = "";
        if (c.moveToFirst())
            for (String k : new String[]{"todo_title", "todo_due_date", "todo_alarm_date", "todo_repeat", "is_completed"})
                s += c.getString(c.getColumnIndex(k)) + "|";
        c.close();
        return s;
    }

    static String saved(PendingIntent pi) {
        return shadowOf(pi).getSavedIntent().getStringExtra("NOTIFICATION_TYPE");
    }

    @Test
    public void reminderPostsNotification() {
        Calendar r = at(Calendar.MINUTE, 0);
        long id = task("Water plants", r, "", Period.NONE);
        // The only alarm scheduled in this test.
        ScheduledAlarm al = alarms().get(0);
        assertEquals(fmt(r, F), alarmAt(id));
        assertTrue(shadowOf(al.operation).isServiceIntent());
        shadowOf(ctx.getSystemService(AlarmManager.class)).fireAlarm(al);
        Intent i = shadowOf(ctx).getNextStartedService();
        assertEquals(TodoReminderService.class.getName(), i.getComponent().getClassName());
        assertEquals(id, i.getIntExtra("NOTIFICATIONID", -1));
        run(i);
        Notification n = note(id);
        assertEquals("Reminder", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Water plants", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Completed", n.actions[0].title.toString());
        assertEquals("COMPLETED", saved(n.actions[0].actionIntent));
        assertEquals("Snooze", n.actions[1].title.toString());
        assertEquals("SNOOZE", saved(n.actions[1].actionIntent));
        Intent[] ci = shadowOf(n.contentIntent).getSavedIntents();
        // The content intent holds a stack of intents, and the last one opens HomeActivity.
        assertEquals(HomeActivity.class.getName(), ci[ci.length - 1].getComponent().getClassName());
    }

    @Test
    public void serviceBranches() {
        Calendar r = at(Calendar.DATE, 0);
        long a = task("Pay rent", r, "DAY", Period.DAY);
        run(a, "");
        assertNotNull(note(a));
        run(a, "COMPLETED");
        // Completing keeps the stored due date, empties the alarm and repeat columns and sets
        // is_completed to 1.
        assertEquals("Pay rent|" + fmt(r, DB) + "|||1|", row(a));
        assertNull(alarm(a));
        assertNull(note(a));

        long b = task("Call mom", r, "", Period.NONE);
        run(b, "");
        run(b, "SNOOZE");
        long t = alarm(b).triggerAtTime - System.currentTimeMillis();
        // A snooze is due 600000 ms, that is ten minutes, after it is set; the lower bound allows
        // for the time elapsed before the clock is read.
        assertTrue(t > 590000 && t <= 600000);
        // The snoozed alarm carries an empty type, so when it fires it posts the notification
        // again.
        assertEquals("", saved(alarm(b).operation));
        assertNull(note(b));

        int[][] cases = {{Period.DAY, Calendar.DATE}, {Period.WEEK, Calendar.WEEK_OF_YEAR}, {Period.MONTH, Calendar.MONTH}, {Period.YEAR, Calendar.YEAR}};
        String[] names = {"Day", "Week", "Month", "Year"};
        for (int[] p : cases) {
            // names is indexed by the period value minus one.
            String name = names[p[0] - 1];
            long id = task(name, r, name.toUpperCase(), p[0]);
            // Runs the scheduled alarm's own intent; the next occurrence is inserted as row id +
            // 1, one period later and pending.
            run(shadowOf(alarm(id).operation).getSavedIntent());
            Calendar n = (Calendar) r.clone();
            n.add(p[1], 1);
            assertEquals(name + "|" + fmt(n, DB) + "|" + fmt(n, DB) + "|" + name + "|0|", row(id + 1));
            assertEquals(fmt(n, F), alarmAt(id + 1));
        }
    }

    @Test
    public void scheduleAlarmMarksRepeatsNew() {
        String s = "";
        for (int p : Period.values()) {
            AlarmScheduler.scheduleAlarm(ctx, p, at(Calendar.DATE, 1).getTime(), p);
            s += saved(alarm(p).operation) + ",";
        }
        // All four repeating periods mark their alarm NEW; the last Period value gets an empty
        // type.
        assertEquals("NEW,NEW,NEW,NEW,,", s);
    }
}
