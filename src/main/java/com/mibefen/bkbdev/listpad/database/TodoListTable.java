package com.mibefen.bkbdev.listpad.database;

import android.net.Uri;
import android.provider.BaseColumns;

public final class TodoListTable implements ListColumns {

    public static final Uri contentUri = Uri.withAppendedPath(ListPadContract.contentUri, "todo_list");

    public static final String[] columns = new String[]{ BaseColumns._ID,
            "list_title", "list_icon",
            "total_count", "completed_count"};
}
