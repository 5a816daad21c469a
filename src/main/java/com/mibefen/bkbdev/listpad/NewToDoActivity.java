package com.mibefen.bkbdev.listpad;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.mibefen.bkbdev.listpad.adapter.TodoSpinnerAdapter;
import com.mibefen.bkbdev.listpad.alarms.AlarmScheduler;
import com.mibefen.bkbdev.listpad.database.TodoDatabase;
import com.mibefen.bkbdev.listpad.dialog.DatePickerFragment;
import com.mibefen.bkbdev.listpad.dialog.ItemsDialogFragment;
import com.mibefen.bkbdev.listpad.dialog.TimePickerFragment;
import com.mibefen.bkbdev.listpad.model.Period;
import com.mibefen.bkbdev.listpad.model.TodoItem;
import com.mibefen.bkbdev.listpad.model.TodoList;
import com.mibefen.bkbdev.listpad.util.ClearableEditText;
import com.mibefen.bkbdev.listpad.util.DateUtils;
import com.mibefen.bkbdev.listpad.util.KeyboardVisibilityDetector;
import com.mibefen.bkbdev.listpad.util.OnTextClearedListener;
import com.mibefen.bkbdev.listpad.util.TaskFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class NewToDoActivity extends BaseAdActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener, DialogInterface.OnClickListener, OnTextClearedListener {

    /**
     * Set by onDateSet and read by onTimeSet, so a time is only handled after a date has been
     * picked.
     */
    private Calendar calendar;
    private ClearableEditText titleInput;
    private ClearableEditText dueDateInput;
    private ClearableEditText remindInput;
    private ClearableEditText repeatInput;
    private AppCompatSpinner listSpinner;

    private TodoSpinnerAdapter listAdapter;
    private long listId;

    TodoItem todo;
    boolean pendingSave;
    boolean keyboardVisible;

    /**
     * An input type of 0 is InputType.TYPE_NULL, which keeps the keyboard from typing into a field
     * so it can only be filled by a picker.
     */
    private final int enabledFlag = 1;
    private final int disabledFlag = 0;

    private void resetForm() {
        if (todo == null) {
            String todoTitle = titleInput.getText().toString();
            String snackText = todoTitle.trim().equals("") ? "Task name is mandatory" : String.format("Added %s", todoTitle);

            Snackbar.make(findViewById(R.id.scrollView), snackText, Snackbar.LENGTH_SHORT).show();

            titleInput.setText("");
            dueDateInput.setText("");
            remindInput.setText("");
            repeatInput.setText("");
        } else {
            onBackPressed();
        }
    }

    @Override
    public final void onTextCleared(ClearableEditText clearingInput) {
        // Clearing the due date also clears the reminder and repeat fields, because they are only
        // set alongside a due date.
        if (clearingInput == dueDateInput) {
            remindInput.setText("");
            repeatInput.setText("");
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // A fresh instance keeps the current time of day. Only the date is replaced here, and the
        // hour and minute are supplied later by onTimeSet.
        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        TimePickerFragment timePickerFragment = new TimePickerFragment();
        timePickerFragment.timeSetListener = this;
        timePickerFragment.show(getSupportFragmentManager(), "timePicker");
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The field that still has focus decides which input receives the picked date and time.
        if (dueDateInput.hasFocus()) {
            String datetime = DateUtils.formatDateTime(year, month, day, hour, minute);

            if (DateUtils.isPastDate(datetime, "EEE, dd-MMM-yyyy, hh:mm a")) {
                //The due date has to lie after the current date and time
                Snackbar.make(findViewById(R.id.scrollView), "Due date cannot be before or same as today's date and time", Snackbar.LENGTH_LONG).show();
                dueDateInput.setText("");
            } else {
                dueDateInput.setText(datetime);
            }

        } else if (remindInput.hasFocus()) {
            String datetime = DateUtils.formatDateTime(year, month, day, hour, minute);
            String dueDate = dueDateInput.getText().toString();

            // A reminder is rejected if it is in the past or later than the due date, and the
            // field is cleared.
            if (DateUtils.isPastDate(datetime, "EEE, dd-MMM-yyyy, hh:mm a") ||
                    DateUtils.compareDates(datetime, "EEE, dd-MMM-yyyy, hh:mm a", dueDate, "EEE, dd-MMM-yyyy, hh:mm a") > 0) {
                Snackbar.make(findViewById(R.id.scrollView), "Remind date cannot be before today's date or after due date", Snackbar.LENGTH_LONG).show();
                remindInput.setText("");
            } else {
                // With no due date set, the reminder time also becomes the due date.
                if (dueDate == null || dueDate.isEmpty()) {
                    dueDateInput.setText(datetime);
                }

                remindInput.setText(datetime);
            }

        }
    }

    public void showPicker(View view) {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.show(getSupportFragmentManager(), "datePicker");
        datePickerFragment.dateSetListener = this;
    }

    public final void showReminderPicker() {
        ItemsDialogFragment dialog = new ItemsDialogFragment();

        dialog.show(getSupportFragmentManager(), "listFragment");
        dialog.items = getResources().getStringArray(R.array.alarm_repeat_options);
        dialog.title = "Select repeat interval";
        dialog.clickListener = this;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int selectedIdx) {
        // The choice is ignored unless the repeat field has focus. selectedIdx indexes the
        // display-value array, which is read in parallel with the options shown in the dialog.
        if (repeatInput.hasFocus()) {
            repeatInput.setText(getResources().getStringArray(R.array.alarm_repeat_display_values)[selectedIdx]);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_to_do);
        loadAd();

        Intent intent = getIntent();
        listId = intent.getLongExtra(getString(R.string.list_id), 0);
        todo = (TodoItem) intent.getSerializableExtra("TODO");

        if (todo != null) {
            listId = todo.listId;
        }

        new KeyboardVisibilityDetector(findViewById(R.id.ll_root)).addKeyboardListener(new NewToDoKeyboardListener(this));

        dueDateInput = (ClearableEditText) findViewById(R.id.input_date);
        remindInput = (ClearableEditText) findViewById(R.id.input_remind);
        repeatInput = (ClearableEditText) findViewById(R.id.input_repeat);

        dueDateInput.setInputType(disabledFlag);
        remindInput.setInputType(disabledFlag);
        repeatInput.setInputType(disabledFlag);

        if (todo == null || !todo.isCompleted) {
            dueDateInput.setOnFocusChangeListener(new FocusPickerListener(this, 0));
            remindInput.setOnFocusChangeListener(new FocusPickerListener(this, 0));
            repeatInput.setOnFocusChangeListener(new FocusPickerListener(this, 1));
        } else {
            //Task is completed so the due, remind and repeat fields cannot be edited
            dueDateInput.setFocusable(false);
            remindInput.setFocusable(false);
            repeatInput.setFocusable(false);
        }

        dueDateInput.setOnClickListener(new DateFieldClickListener(this, 0));
        remindInput.setOnClickListener(new DateFieldClickListener(this, 0));
        repeatInput.setOnClickListener(new DateFieldClickListener(this, 1));

        dueDateInput.setOnTextClearedListener(this);

        titleInput = (ClearableEditText) findViewById(R.id.input_todo);
        listSpinner = (AppCompatSpinner) findViewById(R.id.spinner);

        ArrayList<TodoList> lists = TodoDatabase.queryTodoLists(this);

        listAdapter = new TodoSpinnerAdapter(lists);
        listSpinner.setAdapter(listAdapter);

        // A missing or non-positive list id falls back to list 1 for the spinner selection.
        if (listId <= 0) {
            listId = 1;
        }

        // Select the spinner entry of the todo's list, the first entry if it is not found
        int position = 0;
        // Position stays 0 when no list matches, so the first spinner entry is selected.
        Iterator iterator = listAdapter.items.iterator();
        while (iterator.hasNext()) {
            TodoList list = (TodoList) iterator.next();
            if (list.id == listId) {
                position = listAdapter.items.indexOf(list);
                break;
            }
        }
        listSpinner.setSelection(position);

        // The form is pre-filled only when editing; the period number is shown through its display
        // name.
        if (todo != null) {
            titleInput.setText(todo.title);
            dueDateInput.setText(todo.dueDate);
            remindInput.setText(todo.alarmDate);
            repeatInput.setText(TaskFormatter.periodName(todo.period));
        }
    }

    public void onFinish(View view) {
        int addId = view.getId();

        if (addId == R.id.imgBtn_Cancel) {
            onBackPressed();
        } else if (addId == R.id.imgBtn_Save) {
            String todoTitle = titleInput.getText().toString();

            if (todoTitle.trim().equals("")) {
                resetForm();
            } else {
                // This local shadows the field and holds the list chosen in the spinner, which may
                // differ from the original one.
                int listId = (int) listAdapter.getItemId(listSpinner.getSelectedItemPosition());
                String todoDueDate = dueDateInput.getText().toString();
                String todoRemindDate = remindInput.getText().toString();
                String todoRepeat = repeatInput.getText().toString().toUpperCase();

                long todoId;

                if (todo == null) {
                    todoId = (int) TodoDatabase.insertTodo(this, listId, todoTitle, todoDueDate, todoRemindDate, todoRepeat);
                } else {
                    todoId = todo.id;

                    ContentValues values = new ContentValues();

                    values.put("list_id", listId);
                    values.put("todo_title", todoTitle);
                    values.put("todo_due_date", DateUtils.reformatDate("EEE, dd-MMM-yyyy, hh:mm a", todoDueDate));
                    values.put("todo_alarm_date", DateUtils.reformatDate("EEE, dd-MMM-yyyy, hh:mm a", todoRemindDate));
                    values.put("todo_repeat", todoRepeat);

                    TodoDatabase.updateTodo(todo.id, getContentResolver(), values);

                    // The old alarm is cancelled only when a reminder existed before and its text
                    // has changed.
                    if (todo.alarmDate != null && !todo.alarmDate.equalsIgnoreCase(todoRemindDate)) {
                        //reminder changed, so the old alarm is cancelled
                        AlarmScheduler.cancelAlarm(this, todoId);
                    }
                }

                if (!todoRemindDate.isEmpty()) {
                    if (todo == null || (todo.alarmDate == null || !todo.alarmDate.equalsIgnoreCase(todoRemindDate))
                            || (todo.period != 0 && todo.period != TaskFormatter.parsePeriod(todoRepeat))) {
                        Date remindDate = DateUtils.parseDate(todoRemindDate, "EEE, dd-MMM-yyyy, hh:mm a");
                        // An empty repeat field schedules with Period.DEFAULT.
                        int repeatPeriod = todoRepeat.isEmpty() ? Period.DEFAULT : TaskFormatter.parsePeriod(todoRepeat);

                        AlarmScheduler.scheduleAlarm(getApplicationContext(), todoId, remindDate, repeatPeriod);
                    }
                }

                resetForm();
            }
        }
    }
}
