package com.mibefen.bkbdev.listpad.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "Listpad.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //Creating TodoList Table
        db.execSQL(
                "CREATE TABLE todo_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, list_title TEXT, list_icon TEXT, display_position INTEGER, completed_count INTEGER, total_count INTEGER)");
        db.execSQL("INSERT INTO todo_list(list_title, list_icon, display_position, completed_count, total_count) VALUES(\"General\", \"ic_all\", 0,0,0)");
        //Creating Todo Table
        db.execSQL("CREATE TABLE todo (_id INTEGER PRIMARY KEY AUTOINCREMENT, todo_title TEXT, todo_due_date TEXT, todo_repeat TEXT, todo_alarm_date TEXT, is_completed BOOLEAN, is_deleted BOOLEAN, is_important BOOLEAN, display_position INTEGER, list_id REFERENCES todo_list(_id) ON DELETE CASCADE)");
        //creating Virtual Table
        db.execSQL("CREATE VIRTUAL TABLE virtual_todo USING fts4" + "(" +
                "content=" + "\"" + "todo" + "\", " +
                "todo_title, " +
                "todo_due_date," +
                "todo_alarm_date," +
                "todo_repeat, " +
                "list_id, " +
                "is_completed, " +
                "is_important" +
                ")"
        );
        //creating Trigger
        db.execSQL("CREATE TRIGGER TODO_AI AFTER INSERT ON todo BEGIN " +
                "UPDATE todo_list SET total_count = total_count+1 WHERE _id = NEW.list_id; " +
                "INSERT INTO virtual_todo(docid, todo_title, todo_due_date, todo_alarm_date, todo_repeat, list_id) " +
                "values (NEW.ROWID, NEW.todo_title, NEW.todo_due_date, NEW.todo_alarm_date, NEW.todo_repeat, NEW.list_id); END");
        // Runs before the row is gone, so OLD still holds its list_id and completion flag. The
        // list's total drops by one, its completed count drops only if the task was done, and the
        // task's full-text entry is removed by docid.
        db.execSQL("CREATE TRIGGER TODO_BD BEFORE DELETE ON todo BEGIN " +
                "UPDATE todo_list SET total_count = total_count-1 WHERE _id = OLD.list_id; " +
                "UPDATE todo_list SET completed_count = completed_count-1 WHERE _id = OLD.list_id AND OLD.is_completed = 1; " +
                "DELETE FROM virtual_todo WHERE docid=old.rowid; END");
        db.execSQL("CREATE TRIGGER TODO_LIST_UPDATED AFTER UPDATE OF list_id ON todo BEGIN UPDATE todo_list SET total_count = total_count+1 WHERE _id = NEW.list_id; \n" +
                "UPDATE todo_list SET total_count = total_count-1 WHERE _id = OLD.list_id; " +
                "UPDATE todo_list SET completed_count = (SELECT COUNT(is_completed) FROM todo WHERE list_id = todo_list._id AND is_completed= 1) " +
                "WHERE _id IN (OLD.list_id, NEW.list_id); END");
        // Recounting instead of adding or subtracting keeps completed_count equal to the number of
        // done rows, however often is_completed is toggled.
        db.execSQL("CREATE TRIGGER TODO_COMPLETED_AU AFTER UPDATE OF is_completed ON todo BEGIN" +
                " UPDATE todo_list SET completed_count = " +
                " (SELECT COUNT(is_completed) FROM todo WHERE list_id = NEW.list_id AND is_completed= 1) " +
                "WHERE _id = NEW.list_id; end \n");
        db.execSQL("CREATE TRIGGER TODO_AU AFTER UPDATE ON todo BEGIN " +
                "INSERT INTO virtual_todo(docid, todo_title, todo_due_date, todo_alarm_date, " +
                "todo_repeat, list_id) values (NEW.ROWID, NEW.todo_title, NEW.todo_due_date, " +
                "NEW.todo_alarm_date, NEW.todo_repeat, NEW.list_id); END");
        db.execSQL(
                "CREATE TRIGGER TODO_BU BEFORE UPDATE ON todo BEGIN DELETE FROM virtual_todo WHERE docid=old.rowid; END");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
