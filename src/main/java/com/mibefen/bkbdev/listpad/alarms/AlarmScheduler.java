package com.mibefen.bkbdev.listpad.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mibefen.bkbdev.listpad.model.Period;

import java.util.Calendar;
import java.util.Date;

public final class AlarmScheduler {
    public static void cancelAlarm(Context context, long todoId) {
        Intent intent = new Intent(context, TodoReminderService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context.getApplicationContext(), (int) todoId, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * The alarm always fires once at alarmDate; repeatMode matters only through repeatMillis,
     * which marks the intent NEW when it is positive.
     */
    public static void scheduleAlarm(Context context, long todoId, Date alarmDate, int repeatMode) {
        long repeatMillis;
        // Each named period yields a positive value (a day is 86400000 ms, a week seven times
        // that), while any other mode yields 0.
        switch (repeatMode) {
            case Period.MONTHLY:
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(System.currentTimeMillis());
                c.set(Calendar.MONTH, 1);
                repeatMillis = c.getTimeInMillis();
                break;
            case Period.YEARLY:
                Calendar c2 = Calendar.getInstance();
                c2.setTimeInMillis(System.currentTimeMillis());
                c2.add(Calendar.YEAR, 1);
                repeatMillis = c2.getTimeInMillis();
                break;
            case Period.DAILY:
                repeatMillis = AlarmManager.INTERVAL_DAY;
                break;
            case Period.WEEK:
                repeatMillis = 7 * AlarmManager.INTERVAL_DAY;
                break;
            default:
                repeatMillis = 0;
                break;
        }
        Intent intent = new Intent(context, TodoReminderService.class);
        intent.putExtra("NOTIFICATIONID", (int) todoId);
        // Repeating reminders are marked so the service records the next occurrence
        if (repeatMillis > 0) {
            intent.putExtra("NOTIFICATION_TYPE", "NEW");
        } else {
            intent.putExtra("NOTIFICATION_TYPE", "");
        }
        // FLAG_UPDATE_CURRENT swaps in the new extras when a PendingIntent for this id already
        // exists.
        PendingIntent pendingIntent = PendingIntent.getService(context.getApplicationContext(), (int) todoId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmDate.getTime(), pendingIntent);
    }
}
