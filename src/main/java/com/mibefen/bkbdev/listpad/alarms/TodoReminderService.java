package com.mibefen.bkbdev.listpad.alarms;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ContentValues;
import android.content.Context;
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
        // An intent without the extra falls back to id 0, which is then used for the lookup, the
        // alarms and the notification alike.
        int id = intent.getIntExtra("NOTIFICATIONID", 0);
        String notificationType = intent.getStringExtra("NOTIFICATION_TYPE");
        String todoTitle = TodoDatabase.getTodoTitle(id, getApplicationContext());
        // When the title lookup returns null, the notification still shows, with the fixed title
        // below.
        if (todoTitle == null) {
            todoTitle = "Hello";
        }
        if (notificationType != null && !notificationType.isEmpty()) {
            if (notificationType.equals("COMPLETED")) {
                ContentValues values = new ContentValues();
                values.put("is_completed", true);
                values.put("todo_repeat", "");
                values.put("todo_alarm_date", "");
                // Cancelling the alarm stops any pending snooze or repeat for this id before the
                // row is marked completed.
                AlarmScheduler.cancelAlarm(getApplicationContext(), id);
                TodoDatabase.updateTodo(id, getContentResolver(), values);
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
                return;
            } else if (notificationType.equals("SNOOZE")) {
                // Fire the reminder again in ten minutes
                Intent reminderIntent = new Intent(this, TodoReminderService.class);
                reminderIntent.putExtra("NOTIFICATIONID", id);
                // The empty type makes the snoozed run post a plain notification without
                // rescheduling.
                reminderIntent.putExtra("NOTIFICATION_TYPE", "");
                // FLAG_UPDATE_CURRENT makes the extras replace those of any pending
                // intent with this id.
                PendingIntent snoozePendingIntent = PendingIntent.getService(getApplicationContext(), id, reminderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The lenient calendar rolls over, so 12:55 becomes 13:05.
                calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 10);
                // The device wakes for the snoozed reminder.
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), snoozePendingIntent);
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
                return;
            } else if (notificationType.equals("NEW")) {
                // Only NEW reaches this call; execution then falls through to post the
                // notification, as for an empty type.
                TodoDatabase.rescheduleAlarm(id, getApplicationContext());
            }
        }
        Intent completedIntent = new Intent(this, TodoReminderService.class);
        completedIntent.putExtra("NOTIFICATION_TYPE", "COMPLETED");
        completedIntent.putExtra("NOTIFICATIONID", id);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent completedPendingIntent = PendingIntent.getService(this, id, completedIntent, PendingIntent.FLAG_ONE_SHOT);
        Intent snoozeIntent = new Intent(this, TodoReminderService.class);
        snoozeIntent.putExtra("NOTIFICATION_TYPE", "SNOOZE");
        snoozeIntent.putExtra("NOTIFICATIONID", id);
        PendingIntent snoozePendingIntent = PendingIntent.getService(this, id, snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Each setter returns the same builder, so actionsBuilder and notificationBuilder are one
        // object.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_notification_small).setContentTitle("Reminder");
        notificationBuilder.setColor(BoolUtils.getColor(this, R.color.colorPrimary));
        NotificationCompat.Builder actionsBuilder = notificationBuilder.setContentText(todoTitle).addAction(R.drawable.ic_done_white_24dp, "Completed", completedPendingIntent).addAction(R.drawable.ic_alarm, "Snooze", snoozePendingIntent);
        Intent homeIntent = new Intent(this, HomeActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adding HomeActivity's parent stack lets Back from the opened activity follow the
        // manifest's parent chain.
        stackBuilder.addParentStack(HomeActivity.class);
        stackBuilder.addNextIntent(homeIntent);
        actionsBuilder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        actionsBuilder.setSound(soundUri);
        // Posting under the to-do id lets the Completed and Snooze branches cancel this exact
        // notification.
        notificationManager.notify(id, actionsBuilder.build());
        stopSelf();
    }
}
