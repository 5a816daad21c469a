package com.mibefen.bkbdev.listpad.database;

import android.net.Uri;
import android.provider.BaseColumns;

public final class TodoTable implements BaseColumns {

    public static final Uri contentUri = Uri.withAppendedPath(ListPadContract.contentUri, "todo");

    public static final String[] columns = new String[]{  _ID,
            "todo_title",
            "todo_due_date", "todo_repeat",
            "todo_alarm_date", "is_completed", "is_deleted",
            "is_important", "display_position",
            "list_id"};
}
