package com.mibefen.bkbdev.listpad.adapter;

import android.content.ContentValues;
import android.view.View;

import com.mibefen.bkbdev.listpad.MainActivity;
import com.mibefen.bkbdev.listpad.alarms.AlarmScheduler;
import com.mibefen.bkbdev.listpad.database.TodoDatabase;
import com.mibefen.bkbdev.listpad.model.TodoItem;
import com.mibefen.bkbdev.listpad.util.DateUtils;

import java.util.Date;

final class CompleteClickListener implements View.OnClickListener {
    final TodoAdapter adapter;
    final int position;
    final TodoViewHolder viewHolder;
    final TodoItem todo;


    CompleteClickListener(TodoAdapter todoadapter, TodoViewHolder todoviewholder, TodoItem todoitem, int i) {
        adapter = todoadapter;
        viewHolder = todoviewholder;
        todo = todoitem;
        position = i;

    }
    
    @Override
    public final void onClick(View view) {
        // While rows are being selected, the tap is ignored so the completion state cannot change.
        if (!adapter.selectionMode) {
            if (todo.isCompleted) {
                todo.isCompleted = false;
                viewHolder.checkButton.setSelected(false);
            } else {
                todo.isCompleted = true;
                viewHolder.checkButton.setSelected(true);
            }
            TodoAdapter todoadapter = adapter;
            TodoItem todoitem = todo;
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("is_completed", Boolean.valueOf(todoitem.isCompleted));
            if (!todoitem.isCompleted) {
                long l = TodoDatabase.getNextDisplayPosition(todoadapter.context, todoitem.listId);
                contentvalues.put("display_position", Long.valueOf(l));
                if (todoitem.alarmDate != null && !todoitem.alarmDate.isEmpty()) {
                    Date date = DateUtils.parseDate(todoitem.alarmDate, "EEE, dd-MMM-yyyy, hh:mm a");
                    AlarmScheduler.scheduleAlarm(todoadapter.context.getApplicationContext(), todoitem.id, date, todoitem.period);
                }
            } else {
                // Only the stored columns are cleared here. The in-memory `alarmDate` is left as
                // it was, which is why the check below still sees it.
                contentvalues.put("todo_repeat", "");
                contentvalues.put("todo_alarm_date", "");
                if (todoitem.alarmDate != null && !todoitem.alarmDate.isEmpty()) {
                    AlarmScheduler.cancelAlarm(todoadapter.context.getApplicationContext(), todoitem.id);
                    // rescheduleAlarm runs only for alarms still in the future.
                    if (!DateUtils.isPastDate(todoitem.alarmDate, "EEE, dd-MMM-yyyy, hh:mm a")) {
                        TodoDatabase.rescheduleAlarm(todoitem.id, todoadapter.context);
                    }
                }
            }
            TodoDatabase.updateTodo(todoitem.id, todoadapter.context.getContentResolver(), contentvalues);
            if (todoadapter.context instanceof MainActivity) {
                ((MainActivity) todoadapter.context).adjustTabCounts(false);
            }
            if (!adapter.suppressRemoval) {
                adapter.todos.remove(todo);
                adapter.notifyItemRemoved(viewHolder.getAdapterPosition());
            }
        }
    }
}
