// Stand-in for NoHttp's com.yolanda.nohttp.db.Database (NoHttp is not served by Maven Central):
// one SQLite table of entries; subclasses map entries to rows.
package com.yolanda.nohttp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class Database<T> {
    private final SQLiteOpenHelper helper;
    private final String table;

    protected Database(SQLiteOpenHelper helper, String table) {
        this.helper = helper;
        this.table = table;
    }

    protected abstract ContentValues toValues(T entry);

    protected abstract T fromCursor(Cursor cursor);

    /** The row id of an entry read by {@link #query}. */
    protected abstract long getId(T entry);

    public int count() {
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), table);
    }

    /** Deletes the rows the clause selects; true when any was deleted. */
    public boolean delete(String where) {
        return helper.getWritableDatabase().delete(table, where, null) > 0;
    }

    public boolean deleteAll() {
        return helper.getWritableDatabase().delete(table, "1", null) > 0;
    }

    public void deleteEntries(List<T> entries) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (T entry : entries)
                db.delete(table, "_id = ?", new String[]{Long.toString(getId(entry))});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<T> query(String where, String orderBy, String limit, String offset) {
        if (limit != null && offset != null) limit = offset + "," + limit;
        List<T> entries = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(table, null, where, null, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) entries.add(fromCursor(cursor));
        } finally {
            cursor.close();
        }
        return entries;
    }

    public List<T> queryAll() {
        return query(null, null, null, null);
    }

    /** Saves an entry, replacing the row it conflicts with. */
    public void save(T entry) {
        helper.getWritableDatabase().replace(table, null, toValues(entry));
    }
}
