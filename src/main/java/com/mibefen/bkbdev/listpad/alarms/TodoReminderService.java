package com.mibefen.bkbdev.listpad.alarms;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.mibefen.bkbdev.listpad.HomeActivity;
import com.mibefen.bkbdev.listpad.R;
import com.mibefen.bkbdev.listpad.database.TodoDatabase;
import com.mibefen.bkbdev.listpad.util.BoolUtils;

import java.util.Calendar;

public class TodoReminderService extends IntentService {
    public TodoReminderService() {
        super("TodoReminderService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing id becomes 0.
        int id = intent.getIntExtra("NOTIFICATIONID", 0);
        String notificationType = intent.getStringExtra("NOTIFICATION_TYPE");
        TodoDatabase.getInstance();
        String todoTitle = TodoDatabase.getTodoTitle(id, getApplicationContext());
        if (todoTitle == null) {
            todoTitle = "Hello";
        }
        if (notificationType != null && !notificationType.isEmpty()) {
            // Completed clears repeat and alarm date, cancels any pending alarm, removes the
            // notification and shows nothing new.
            if (notificationType.equals("COMPLETED")) {
                TodoDatabase.getInstance();
                ContentValues values = new ContentValues();
                values.put("is_completed", (Boolean) true);
                values.put("todo_repeat", "");
                values.put("todo_alarm_date", "");
                AlarmScheduler.cancelAlarm(getApplicationContext(), (long) id);
                TodoDatabase.updateTodo(id, getContentResolver(), values);
                ((NotificationManager) getSystemService("notification")).cancel(id);
                return;
            } else if (notificationType.equals("SNOOZE")) {
                // Fire the reminder again in ten minutes
                Intent ni = new Intent(this, TodoReminderService.class);
                ni.putExtra("NOTIFICATIONID", id);
                // An empty type makes the snoozed alarm show a plain reminder without marking a
                // new alarm again.
                ni.putExtra("NOTIFICATION_TYPE", "");
                // 134217728 is FLAG_UPDATE_CURRENT, so the extras replace those of any pending
                // intent with this id.
                PendingIntent snoozePendingIntent = PendingIntent.getService(getApplicationContext(), id, ni, 134217728);
                AlarmManager alarmManager = (AlarmManager) getSystemService("alarm");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Field 12 is MINUTE; the lenient calendar rolls over, so 12:55 becomes 13:05.
                calendar.set(12, calendar.get(12) + 10);
                // Type 0 is RTC_WAKEUP, so the device wakes for the snoozed reminder.
                alarmManager.set(0, calendar.getTimeInMillis(), snoozePendingIntent);
                ((NotificationManager) getSystemService("notification")).cancel(id);
                return;
            } else if (notificationType.equals("NEW")) {
                TodoDatabase.getInstance();
                // After recording the new alarm it falls through to show the reminder.
                TodoDatabase.rescheduleAlarm((long) id, getApplicationContext());
            }
        }
        Intent intent2 = new Intent(this, TodoReminderService.class);
        intent2.putExtra("NOTIFICATION_TYPE", "COMPLETED");
        intent2.putExtra("NOTIFICATIONID", id);
        // 1073741824 is FLAG_ONE_SHOT.
        PendingIntent completedPendingIntent = PendingIntent.getService(this, id, intent2, 1073741824);
        Intent ni2 = new Intent(this, TodoReminderService.class);
        ni2.putExtra("NOTIFICATION_TYPE", "SNOOZE");
        ni2.putExtra("NOTIFICATIONID", id);
        PendingIntent snoozePendingIntent2 = PendingIntent.getService(this, id, ni2, 134217728);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_notification_small).setContentTitle("Reminder");
        notificationBuilder.setColor(BoolUtils.getColor(this, R.color.colorPrimary));
        NotificationCompat.Builder actionsBuilder = notificationBuilder.setContentText(todoTitle).addAction(R.drawable.ic_done_white_24dp, "Completed", completedPendingIntent).addAction(R.drawable.ic_alarm, "Snooze", snoozePendingIntent2);
        Intent ni3 = new Intent(this, HomeActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // With HomeActivity's parents on the stack, Back from the opened screen follows the app's
        // hierarchy.
        stackBuilder.addParentStack(HomeActivity.class);
        stackBuilder.addNextIntent(ni3);
        actionsBuilder.setContentIntent(stackBuilder.getPendingIntent(0, 134217728));
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        Uri soundUri = RingtoneManager.getDefaultUri(2);
        actionsBuilder.setSound(soundUri);
        notificationManager.notify(id, actionsBuilder.build());
        stopSelf();
    }
}
