package com.mibefen.bkbdev.listpad.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.mibefen.bkbdev.listpad.R;
import com.mibefen.bkbdev.listpad.alarms.AlarmScheduler;
import com.mibefen.bkbdev.listpad.model.Period;
import com.mibefen.bkbdev.listpad.model.TodoItem;
import com.mibefen.bkbdev.listpad.model.TodoList;
import com.mibefen.bkbdev.listpad.util.BoolUtils;
import com.mibefen.bkbdev.listpad.util.DateUtils;
import com.mibefen.bkbdev.listpad.util.SortOrder;
import com.mibefen.bkbdev.listpad.util.TaskFormatter;

import java.util.ArrayList;

public final class TodoDatabase {

    /**
     * The only instance, handed out by getInstance; every method is static, so callers do not need
     * it to use this class.
     */
    private static final TodoDatabase INSTANCE = new TodoDatabase();

    /**
     * Writes only the columns present in newTask to the row with this _id and returns the number
     * of rows the provider reports as changed.
     */
    public static int updateTodo(long mRowId, ContentResolver contentResolver, ContentValues newTask) {
        String whereClause = "_id = " + mRowId;
        return contentResolver.update(TodoTable.contentUri, newTask, whereClause, null);
    }

    /**
     * Tasks that belong to the list reference it with ON DELETE CASCADE, so deleting the list row
     * also removes them.
     */
    public static int deleteList(ContentResolver contentResolver, long selectedListId) {
        String whereClause = "_id = " + selectedListId;
        return contentResolver.delete(TodoListTable.contentUri, whereClause, null);
    }

    /**
     * Only the title and icon are written, so the list's display_position and counts keep their
     * values.
     */
    public static int updateList(ContentResolver contentResolver, long mRowId, String listName, String listIcon) {
        ContentValues newList = new ContentValues();
        newList.put("list_title", listName);
        newList.put("list_icon", listIcon);

        String whereClause = "_id = " + mRowId;
        return contentResolver.update(TodoListTable.contentUri, newList, whereClause, null);
    }

    /**
     * Shifts the rows between the old and the new position by one and then
     * stores the new position of the moved row.
     */
    public static int moveItem(Context context, String tableName, long listId, int to, int from, long currentListId) {
        // listId is later bound to the "_id = ?" placeholder, so it names the moved row rather
        // than a list; from and to are display positions.
        Uri uri = null;
        ContentValues movementItem = new ContentValues();
        String whereClause = null;

        if (tableName.equals("todo_list")) {
            uri = TodoListTable.contentUri;
            movementItem.put("display_position", to);
            whereClause = "_id = ?";
        } else if (tableName.equals("todo")) {
            uri = TodoTable.contentUri;
            movementItem.put("display_position", to);
            whereClause = "_id = ?";
        }

        // Any table name other than the two handled leaves uri null, and the method returns 0 with
        // nothing changed.
        if (uri == null) {
            return 0;
        }
        long oldPosition = from;

        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        String additionalClause = "";
        if (tableName.equals("todo")) {
            // For tasks, the shift is limited to pending tasks of the current list, so positions
            // in other lists and of completed tasks are left alone.
            additionalClause = " AND list_id = " + currentListId + " AND is_completed = 0";
        }

        // Example: moving up from 5 to 2 turns rows at 2, 3 and 4 into 3, 4 and 5. Moving down
        // from 2 to 5 takes the else branch and turns rows at 3, 4 and 5 into 2, 3 and 4. The
        // moved row sits at from, which both ranges exclude, so it is not shifted and 'to' is
        // freed for it. When from equals to, the else range matches nothing.
        if (oldPosition > to) {
            db.execSQL(String.format("UPDATE %s SET display_position = display_position + 1 WHERE display_position < %d AND display_position >= %d" + additionalClause,
                    tableName, oldPosition, to));
        } else {
            db.execSQL(String.format("UPDATE %s SET display_position = display_position - 1 WHERE display_position > %d AND display_position <= %d" + additionalClause,
                    tableName, oldPosition, to));
        }
        // The direct connection is closed before the moved row is written through the content
        // resolver. The method returns 1 however many rows were shifted.
        db.close();
        context.getContentResolver().update(uri, movementItem, whereClause, new String[]{String.valueOf(listId)});
        return 1;
    }

    public static int getDisplayPosition(boolean isTable, long mRowId, ContentResolver contentResolver) {
        Uri uri = isTable ? TodoListTable.contentUri : TodoTable.contentUri;
        String whereClause = "_id = " + mRowId;

        Cursor cursor = contentResolver.query(uri, new String[]{
                "display_position"
        }, whereClause, null, null);

        // 0 is returned both when no row has this id and when the row sits at position 0.
        if (cursor != null && cursor.moveToNext()) {
            int columnName = cursor.getColumnIndex("display_position");
            int from = cursor.getInt(columnName);
            cursor.close();
            return from;
        }
        if (cursor != null) {
            cursor.close();
        }
        return 0;
    }

    /**
     * Creates the next occurrence of a repeating task by reading the task, shifting its dates by
     * its period, inserting a copy and scheduling an alarm for it. Returns the new row id, or 0
     * when the task is missing or its period is null or NONE, in which case nothing is written.
     */
    public static long rescheduleAlarm(long todoAlarmId, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        String whereClause = "_id = " + todoAlarmId;
        Cursor cursor = contentResolver.query(TodoTable.contentUri, null, whereClause, null, null);
        TodoItem item = null;

        long mRowId = 0;

        if (cursor != null && cursor.moveToFirst()) {
            String title = cursor.getString(cursor.getColumnIndex("todo_title"));
            String dueDate = cursor.getString(cursor.getColumnIndex("todo_due_date"));
            String alarmDate = cursor.getString(cursor.getColumnIndex("todo_alarm_date"));
            String repeat = cursor.getString(cursor.getColumnIndex("todo_repeat"));
            // The occurrence is built as not completed, whatever the state of the task it is read
            // from.
            boolean isCompleted = false;
            boolean isImportant = BoolUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("is_important")));
            long listId = cursor.getLong(cursor.getColumnIndex("list_id"));
            int displayPosition = cursor.getInt(cursor.getColumnIndex("display_position"));

            item = new TodoItem(title, dueDate, TaskFormatter.parsePeriod(repeat), alarmDate, isCompleted, false,
                    isImportant, todoAlarmId, displayPosition);
            item.listId = listId;
        }
        if (cursor != null) {
            cursor.close();
        }
        if (item != null && item.period != null && item.period != Period.NONE) {
            // Stored dates are parsed with "yyyy-MM-dd HH:mm", shifted by the period and formatted
            // in the display pattern that insertTodo is given. A null or empty due date becomes
            // "".
            String dueDate = item.dueDate != null && !item.dueDate.isEmpty() ? DateUtils.shiftDateAndFormat(item.dueDate,
                    "yyyy-MM-dd HH:mm", item.period, "EEE, dd-MMM-yyyy, hh:mm a") : "";
            String alarmDate = DateUtils.shiftDateAndFormat(item.alarmDate,
                    "yyyy-MM-dd HH:mm", item.period, "EEE, dd-MMM-yyyy, hh:mm a");

            // insertTodo puts the copy at the end of the same list but always stores is_important
            // as false, so the flag is restored by the separate update below.
            long id = insertTodo(context, item.listId, item.title,
                    dueDate, alarmDate, TaskFormatter.periodName(item.period));

            mRowId = id;
            if (item.isImportant) {
                ContentValues important = new ContentValues();
                important.put("is_important", true);
                updateTodo(mRowId, contentResolver, important);
            }

            // The alarm is keyed by the new row id and uses the alarm date parsed back from the
            // display pattern along with the same period.
            AlarmScheduler.scheduleAlarm(context, mRowId,
                    DateUtils.parseDate(alarmDate, "EEE, dd-MMM-yyyy, hh:mm a"), item.period);
        }
        return mRowId;
    }

    public static long insertList(ContentResolver contentResolver, String listName, String listIcon, long displayPosition) {
        ContentValues todoList = new ContentValues();
        todoList.put("list_title", listName);
        todoList.put("list_icon", listIcon);
        todoList.put("display_position", displayPosition);
        todoList.put("total_count", 0);
        todoList.put("completed_count", 0);

        Uri uri = contentResolver.insert(TodoListTable.contentUri, todoList);

        long id = 0;
        if (uri != null) {
            id = ContentUris.parseId(uri);
        }
        return id;
    }

    /**
     * One past the highest display_position among the tasks of list selId, using the same query as
     * insertTodo; the method opens and closes its own connection.
     */
    public static long getNextDisplayPosition(Context context, long selId) {
        long nextPosition = 0;
        String rawQuery = "SELECT MAX(display_position) FROM TODO WHERE list_id = " + selId;
        SQLiteDatabase dbHelper = new DatabaseHelper(context).getReadableDatabase();
        Cursor cursor = dbHelper.rawQuery(rawQuery, null);
        if (cursor != null && cursor.moveToFirst()) {
            nextPosition = cursor.getInt(0) + 1;
            cursor.close();
        }
        dbHelper.close();
        return nextPosition;
    }

    /**
     * Places the task one past the highest display_position in its list, so new tasks go to the
     * end. Dates arrive in the display pattern, as rescheduleAlarm passes them, and go through
     * DateUtils.reformatDate with that pattern before being stored.
     */
    public static long insertTodo(Context context, long listId, String title,
                                  String dueDate, String reminderDate, String repeat) {
        int displayPosition = 0;
        String rawQuery = "SELECT MAX(display_position) FROM TODO WHERE list_id = " + listId;
        SQLiteDatabase dbHelper = new DatabaseHelper(context).getReadableDatabase();
        Cursor cursor = dbHelper.rawQuery(rawQuery, null);
        if (cursor != null && cursor.moveToFirst()) {
            displayPosition = cursor.getInt(0) + 1;
            cursor.close();
        }
        dbHelper.close();

        ContentValues todo = new ContentValues();
        todo.put("todo_title", title);
        todo.put("todo_due_date", DateUtils.reformatDate("EEE, dd-MMM-yyyy, hh:mm a", dueDate));
        todo.put("todo_alarm_date", DateUtils.reformatDate("EEE, dd-MMM-yyyy, hh:mm a", reminderDate));
        todo.put("todo_repeat", repeat);
        todo.put("is_completed", false);
        todo.put("is_deleted", false);
        todo.put("is_important", false);
        todo.put("display_position", displayPosition);

        // A negative listId is stored as 1, the "General" list seeded in DatabaseHelper.onCreate.
        if (listId < 0) {
            todo.put("list_id", 1);
        } else {
            todo.put("list_id", listId);
        }
        Uri uri = context.getContentResolver().insert(TodoTable.contentUri, todo);
        long id = 0;
        if (uri != null) {
            id = ContentUris.parseId(uri);
        }
        return id;
    }

    /**
     * Runs a full-text query on virtual_todo, where arg is the projection, where is the selection
     * and argString holds its bound values. Returns null when nothing matches; otherwise the
     * cursor already sits on its first row, so callers must read that row before calling
     * moveToNext. The database is left open because the returned cursor still reads from it.
     */
    public static Cursor query(Context context, String where, String[] argString, String arg[]) {
        Cursor cursor = null;
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("virtual_todo");

        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        cursor = queryBuilder.query(db, arg, where, argString, null, null, null);
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            cursor = null;
        }
        return cursor;
    }

    public static TodoDatabase getInstance() {
        return INSTANCE;
    }

    public static String getTodoTitle(int id, Context context) {
        String title = "todo reminder";
        String whereClause = "_id = " + id;
        Cursor cursor = context.getContentResolver().query(TodoTable.contentUri, new String[]{"todo_title"
        }, whereClause, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            int columnName = cursor.getColumnIndex("todo_title");
            title = cursor.getString(columnName);
        }
        if (cursor != null) {
            cursor.close();
        }
        return title;
    }

    /**
     * Builds plain text listing pending tasks, then completed ones, each group numbered from 1.
     * Example: rows A pending, B done and C pending give "Tasks To Do:\n1. A\n2. C\n\nTasks
     * Completed:\n1. B\n".
     */
    public static String getListText(long selectedList, ContentResolver contentResolver) {
        String whereClause = "list_id = " + selectedList;
        Cursor cursor = contentResolver.query(TodoTable.contentUri, TodoTable.columns, whereClause, null, null);

        StringBuilder pendingTasks = new StringBuilder();
        pendingTasks.append("Tasks To Do:\n");
        StringBuilder completedTasks = new StringBuilder();
        completedTasks.append("\nTasks Completed:\n");

        if (cursor != null) {
            int completedCount = 0;
            int pendingCount = 0;
            while (cursor.moveToNext()) {

                int columnName = cursor.getColumnIndex("todo_title");
                String todoTitle = cursor.getString(columnName);
                columnName = cursor.getColumnIndex("is_completed");
                boolean isComplete = BoolUtils.toBoolean(cursor.getInt(columnName));

                if (isComplete) {
                    completedCount++;
                    completedTasks.append(completedCount + ". " + todoTitle + "\n");
                } else {
                    pendingCount++;
                    pendingTasks.append(pendingCount + ". " + todoTitle + "\n");
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return new String(pendingTasks.append(completedTasks));
    }

    public static ArrayList getTodos(long selectedList, Context context, int sortOrder) {
        ArrayList<TodoItem> tasks = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Resources res = context.getResources();

        String whereClause;
        // The today, overdue, reminders and important ids come from integer resources, and any
        // other id is taken as a list _id. The today filter compares text: a stored "yyyy-MM-dd
        // HH:mm" value for today begins with date('now') and is longer, so it sorts above it and
        // below tomorrow's date.
        if (selectedList == res.getInteger(R.integer.list_id_today)) {
            whereClause = "todo_due_date > date('now','localtime')"
                    + " AND " +
                    "todo_due_date < date('now','1 days','localtime')"
                    + " AND is_completed = 0";
        } else if (selectedList == res.getInteger(R.integer.list_id_overdue)) {
            // datetime('now') also carries seconds, so a task due in the current minute already
            // sorts below it and counts as overdue. The != '' check keeps tasks with no due date
            // out, since '' sorts below every date.
            whereClause = "todo_due_date < datetime('now','localtime') AND todo_due_date != ''"
                    + " AND is_completed = 0";
        } else if (selectedList == res.getInteger(R.integer.list_id_reminders)) {
            whereClause = "todo_alarm_date IS NOT NULL AND todo_alarm_date != ''";
        } else if (selectedList == res.getInteger(R.integer.list_id_important)) {
            whereClause = "is_important = 1";
        } else {
            whereClause = "list_id = " + selectedList;
        }

        // sortOrder is one-based, so 1 picks SortOrder.values()[0], while 0 or a value past the
        // number of constants throws ArrayIndexOutOfBoundsException. PENDING and DONE add a
        // completion filter and ALL adds none.
        SortOrder sortedView = SortOrder.values()[sortOrder - 1];
        switch (sortedView) {
            case PENDING:
                whereClause += " AND is_completed = 0";
                break;
            case DONE:
                whereClause += " AND is_completed = 1";
                break;
            case ALL:
                break;
        }

        Cursor cursor = contentResolver.query(TodoTable.contentUri, TodoTable.columns, whereClause, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                int columnName = cursor.getColumnIndex("todo_title");
                String title = cursor.getString(columnName);
                columnName = cursor.getColumnIndex("todo_due_date");
                String dueDate = cursor.getString(columnName);
                // Null or empty dates are kept as they are; the others are turned into the display
                // pattern.
                if (dueDate != null && !dueDate.isEmpty()) {
                    dueDate = DateUtils.reformatDefaultDate(dueDate, "EEE, dd-MMM-yyyy, hh:mm a");
                }

                columnName = cursor.getColumnIndex("todo_alarm_date");
                String alertDate = cursor.getString(columnName);
                if (alertDate != null && !alertDate.isEmpty()) {
                    alertDate = DateUtils.reformatDefaultDate(alertDate, "EEE, dd-MMM-yyyy, hh:mm a");
                }

                columnName = cursor.getColumnIndex("todo_repeat");
                String repeat = cursor.getString(columnName);

                columnName = cursor.getColumnIndex("is_completed");
                boolean isCompleted = BoolUtils.toBoolean(cursor.getInt(columnName));

                columnName = cursor.getColumnIndex("is_deleted");
                boolean isDeleted = BoolUtils.toBoolean(cursor.getInt(columnName));

                columnName = cursor.getColumnIndex("is_important");
                boolean isImportant = BoolUtils.toBoolean(cursor.getInt(columnName));

                columnName = cursor.getColumnIndex("_id");
                long mRowId = cursor.getLong(columnName);

                columnName = cursor.getColumnIndex("display_position");
                int displayPosition = cursor.getInt(columnName);

                columnName = cursor.getColumnIndex("list_id");
                // When selectedList is negative, each task keeps its own list_id; otherwise the
                // selected id is used.
                long listId = selectedList < 0 ? cursor.getLong(columnName) : selectedList;

                TodoItem item = new TodoItem(title, dueDate,
                        TaskFormatter.parsePeriod(repeat), alertDate,
                        isCompleted, isDeleted, isImportant,
                        mRowId, displayPosition);
                item.listId = listId;

                tasks.add(item);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return tasks;
    }

    public static ArrayList queryTodoLists(Context context) {
        ArrayList<TodoList> lists = new ArrayList<>();

        Resources res = context.getResources();

        ContentResolver contentResolver = context.getContentResolver();

        Cursor cursor = contentResolver.query(TodoListTable.contentUri, TodoListTable.columns, null, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                int columnName = cursor.getColumnIndex("_id");
                long listId = cursor.getLong(columnName);
                columnName = cursor.getColumnIndex("list_title");
                String listTitle = cursor.getString(columnName);
                columnName = cursor.getColumnIndex("list_icon");
                String icon = cursor.getString(columnName);
                columnName = cursor.getColumnIndex("total_count");
                int count = cursor.getInt(columnName);
                columnName = cursor.getColumnIndex("completed_count");
                int completed = cursor.getInt(columnName);

                if (icon == null) {
                    icon = "ic_all";
                }

                int iconRes = res.getIdentifier(icon, "drawable", context.getPackageName());
                lists.add(new TodoList(listId, listTitle, iconRes, count, completed));
            }
            cursor.close();
        }
        return lists;
    }

    public static int deleteTodo(long mRowId, ContentResolver contentResolver) {
        String whereClause = "_id = " + mRowId;
        return contentResolver.delete(TodoTable.contentUri, whereClause, null);
    }

    /**
     * Counts matching tasks by fetching only _id, using the filters of getTodos checked in a
     * different order. Any positive id is a list id, and a non-positive id that is not the today,
     * overdue or reminders id falls through to the important filter.
     */
    public static int countTodos(long listId, Context context, int sortOrder) {
        int taskCount = 0;
        ContentResolver contentResolver = context.getContentResolver();
        String whereClause;
        Resources res = context.getResources();
        if (listId > 0) {
            whereClause = "list_id = " + listId;
        } else if (listId == res.getInteger(R.integer.list_id_today)) {
            whereClause = "todo_due_date > date('now','localtime') AND " +
                    "todo_due_date < date('now','1 days','localtime') AND is_completed = 0";
        } else if (listId == res.getInteger(R.integer.list_id_overdue)) {
            whereClause = "todo_due_date < datetime('now','localtime') AND todo_due_date != '' AND " +
                    "is_completed = 0";
        } else if (listId == res.getInteger(R.integer.list_id_reminders)) {
            whereClause = "todo_alarm_date IS NOT NULL AND todo_alarm_date != ''";
        } else {
            whereClause = "is_important = 1";
        }
        // Same one-based sortOrder rule as in getTodos.
        SortOrder sortedView = SortOrder.values()[sortOrder - 1];
        switch (sortedView) {
            case PENDING:
                whereClause += " AND is_completed = 0";
                break;
            case DONE:
                whereClause += " AND is_completed = 1";
                break;
            case ALL:
                break;
        }
        Cursor cursor = contentResolver.query(TodoTable.contentUri, new String[]{"_id"}, whereClause, null, null);
        if (cursor != null) {
            taskCount = cursor.getCount();
            cursor.close();
        }
        return taskCount;
    }

    public static long nextListPosition(Context context) {
        int nextId = 0;
        SQLiteDatabase dbHelper = new DatabaseHelper(context).getReadableDatabase();
        Cursor cursor = dbHelper.rawQuery("SELECT MAX(display_position) FROM todo_list", null);
        if (cursor != null && cursor.moveToFirst()) {
            nextId = cursor.getInt(0) + 1;
            cursor.close();
        }
        dbHelper.close();
        return nextId;
    }

    /**
     * Defeating Singleton
     **/
    private TodoDatabase() {
    }
}
