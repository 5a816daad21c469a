package com.mibefen.bkbdev.listpad.database;

public interface TodoColumns {

    String[] columns = new String[]{"docid", "todo_title", "todo_title",
            "todo_due_date", "todo_alarm_date",
            "todo_repeat", "list_id", "is_completed",
            "is_important"};
}
