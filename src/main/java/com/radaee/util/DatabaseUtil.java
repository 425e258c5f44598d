/*
 * Stores bookmarks in a single SQLite table of bookmarks.db at schema version 1, created on first
 * open. Rows are keyed by an autoincrement _id, and a file's bookmarks are found by exact match on
 * the path column. Callers read the columns of getBookMarkList by index, so their order matters.
 */
package com.radaee.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.radaee.view.GLLayout;

/**
 * Bookmarks kept in SQLite, one row each: the file's path, the name, and the page and position.
 */
public class DatabaseUtil extends SQLiteOpenHelper {
    private static final String TABLE = "bookmarks";

    public DatabaseUtil(Context context) {
        super(context, "bookmarks.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps _id rising, so ordering by _id gives insertion order.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, name TEXT, page INTEGER, x INTEGER, y INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Columns _id, name, page, x, y of the file's bookmarks, oldest first. */
    public Cursor getBookMarkList(String path) {
        return getReadableDatabase().query(TABLE, new String[]{"_id", "name", "page", "x", "y"},
                "path = ?", new String[]{path}, null, null, "_id");
    }

    public void insertBookMark(String path, GLLayout.PDFPos pos, String name) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("name", name);
        values.put("page", pos.pageno);
        // The position is cast to int to fit the integer columns, dropping the fraction: 12.9
        // becomes 12.
        values.put("x", (int) pos.x);
        values.put("y", (int) pos.y);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void deleteBookMark(long id) {
        // Deletes by _id; an id with no row changes nothing.
        getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }
}
