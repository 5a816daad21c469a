package com.mibefen.bkbdev.listpad.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.sql.SQLException;

public class TodoContentProvider extends ContentProvider {

    /**
     * Built once in the static block and shared read-only by every provider method to turn a URI
     * into one of the codes 1, 2, 4 or 5.
     */
    private static final UriMatcher uriMatcher;

    static {
        // With NO_MATCH, any unregistered URI matches as -1, which lands in the default branch of
        // the switches, the throwing else of insert, or null in getType.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(ListPadContract.contentUri.getAuthority(), TodoListTable.contentUri.getLastPathSegment(), 1);
        uriMatcher.addURI(ListPadContract.contentUri.getAuthority(), TodoListTable.contentUri.getLastPathSegment() + "/#", 2);

        uriMatcher.addURI(ListPadContract.contentUri.getAuthority(), TodoTable.contentUri.getLastPathSegment(), 4);
        uriMatcher.addURI(ListPadContract.contentUri.getAuthority(), TodoTable.contentUri.getLastPathSegment() + "/#", 5);
    }

    /**
     * Created in onCreate; every CRUD method opens its database through it, so they depend on
     * onCreate having run first.
     */
    private DatabaseHelper dbHelper;
    /**
     * Per-thread flag: only a thread that stored true skips change notifications, and other
     * threads keep notifying.
     */
    private final ThreadLocal notificationSuppressed = new ThreadLocal();

    private Uri insertRow(long id, Uri uri) throws SQLException{

        // SQLiteDatabase.insert returns -1 on failure, so any non-positive id is treated as a
        // failed insert.
        if(id > 0) {

            // The table URI is saved before uri is overwritten with the id-bearing form, so the
            // notification targets the table.
            Uri notificationUri = uri;
            uri = ContentUris.withAppendedId(uri, id);

            if(!isNotificationSuppressed())
                getContext().getContentResolver().notifyChange(notificationUri, null);

        } else
            throw new SQLException("Problem while inserting into Uri: " + uri);

        return uri;
    }

    private boolean isNotificationSuppressed(){
        // The null check comes first because an unset ThreadLocal returns null, and unboxing null
        // to boolean would throw NullPointerException.
        return notificationSuppressed.get() != null && (boolean) notificationSuppressed.get();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsAffected = 0;

        // Codes 1 and 4 pass the caller's selection straight through, so a null selection deletes
        // every row of the table.
        switch(uriMatcher.match(uri)){

            case 1:
                rowsAffected = db.delete(TodoListTable.contentUri.getLastPathSegment(), selection, selectionArgs);
                break;

            case 2:
                String id = "_id = " + uri.getLastPathSegment();
                rowsAffected = db.delete(
                        TodoListTable.contentUri.getLastPathSegment(),
                        !TextUtils.isEmpty(selection) ? id + " AND " + selection : id,
                        selectionArgs);
                break;

            case 4:
                rowsAffected = db.delete(TodoTable.contentUri.getLastPathSegment(), selection, selectionArgs);
                break;

            case 5:
                String docId = "_id = " + uri.getLastPathSegment();
                rowsAffected = db.delete(
                        TodoTable.contentUri.getLastPathSegment(),
                        !TextUtils.isEmpty(selection) ? docId + " AND " + selection : docId,
                                selectionArgs);
                break;

            default: throw new IllegalArgumentException("Unsupported Uri: " + uri);
        }

        // Notifies on the request URI only when something was deleted and this thread has not
        // suppressed notifications.
        if((rowsAffected > 0) && (!isNotificationSuppressed()))
            getContext().getContentResolver().notifyChange(uri, null);

        return rowsAffected;
    }

    @Override
    public String getType(Uri uri) {

        switch(uriMatcher.match(uri)){

            // Directory MIME types answer for table URIs (codes 1 and 4), item types for
            // single-row URIs (codes 2 and 5).
            case 1: return "vnd.android.cursor.dir/com.example.recyclerviewtest.todoitems_list";
            case 2: return "vnd.android.cursor.item/com.example.recyclerviewtest.todoitems_list";

            case 4: return "vnd.android.cursor.dir/com.example.recyclerviewtest.todos";
            case 5: return "vnd.android.cursor.item/com.example.recyclerviewtest.todos";
        }

        // An unmatched URI gets null rather than an exception.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {

        Uri resultUri = null;

        if(uriMatcher.match(uri) == 1 || uriMatcher.match(uri) == 4){

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            long id = 0;

            if (uriMatcher.match(uri) == 1) {
                id = db.insert(TodoListTable.contentUri.getLastPathSegment(), null, contentValues);

                // The SQLException from insertRow is caught here, so a failed insert returns null
                // to the caller.
                try {
                    resultUri = insertRow(id, uri);
                } catch (SQLException expt) {
                }

            } else if (uriMatcher.match(uri) == 4) {
                id = db.insert(TodoTable.contentUri.getLastPathSegment(), null, contentValues);

                try {
                    resultUri = insertRow(id, uri);
                } catch (SQLException expt) {
                }
            }

        } else throw new IllegalArgumentException("Unsupported Uri for insertion: " + uri);

        return resultUri;
    }

    @Override
    public boolean onCreate() {

        dbHelper = new DatabaseHelper(getContext());

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Reads use the readable database while delete, insert and update use the writable one.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        switch(uriMatcher.match(uri)){

            case 1:
                builder.setTables(TodoListTable.contentUri.getLastPathSegment());

                // Table queries default to ascending display_position when the caller gives no
                // sort order.
                if(TextUtils.isEmpty(sortOrder))
                    sortOrder = "display_position ASC";
                break;

            case 2:
                builder.setTables(TodoListTable.contentUri.getLastPathSegment());
                // appendWhere puts the id restriction into the builder, which ANDs it with any
                // caller selection passed to query.
                builder.appendWhere("_id = " + uri.getLastPathSegment());
                break;

            case 4:
                builder.setTables(TodoTable.contentUri.getLastPathSegment());

                if(TextUtils.isEmpty(sortOrder))
                    sortOrder = "display_position ASC";
                break;

            case 5:
                builder.setTables(TodoTable.contentUri.getLastPathSegment());
                builder.appendWhere("_id = " + uri.getLastPathSegment());
                break;

            default: throw new IllegalArgumentException("Unsupported Uri: " + uri);
        }

        // No GROUP BY or HAVING clause is applied; projection, selection and sort come from the
        // caller.
        Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

        // Registering the request URI lets this cursor's observers react to the notifyChange calls
        // made by the write methods.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsAffected = 0;

        switch(uriMatcher.match(uri)){

            case 1:
                rowsAffected = db.update(TodoListTable.contentUri.getLastPathSegment(), contentValues,
                        selection, selectionArgs);
                break;

            case 2:
                // As in delete, the id condition is ANDed with any caller selection, so the update
                // never reaches rows outside that _id.
                String id = "_id = " + uri.getLastPathSegment();

                rowsAffected = db.update(
                        TodoListTable.contentUri.getLastPathSegment(),
                        contentValues,
                        !TextUtils.isEmpty(selection) ? id + " AND " + selection : id,
                        selectionArgs);
                break;

            case 4:
                rowsAffected = db.update(TodoTable.contentUri.getLastPathSegment(),
                        contentValues, selection, selectionArgs);
                break;

            case 5:
                String docId = "_id = " + uri.getLastPathSegment();
                rowsAffected = db.update(
                        TodoTable.contentUri.getLastPathSegment(),
                        contentValues,
                        !TextUtils.isEmpty(selection) ? docId + " AND " + selection : docId,
                        selectionArgs);
                break;

            default:throw new IllegalArgumentException("Unsupported Uri: "+ uri);
        }

        // As in delete, an update that changed no rows sends no notification.
        if((rowsAffected > 0) && (!isNotificationSuppressed()))
            getContext().getContentResolver().notifyChange(uri, null);

        return rowsAffected;
    }
}
