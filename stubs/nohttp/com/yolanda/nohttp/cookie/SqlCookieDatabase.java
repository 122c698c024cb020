// Stand-in for NoHttp's com.yolanda.nohttp.cookie.SqlCookieDatabase (NoHttp is not served by
// Maven Central): the cookie table behind DbCookieStore. A cookie saved again under the same
// name, domain and path replaces the old row.
package com.yolanda.nohttp.cookie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yolanda.nohttp.db.Database;

/**
 * Maps CookieEntry fields to the columns of cookie_table and stores secure as 1 or 0. The row id
 * read back from _id is what Database.deleteEntries deletes by. toValues leaves _id out, so each
 * newly saved row gets its id from the table.
 */
public class SqlCookieDatabase extends Database<CookieEntry> {
    private static final String TABLE = "cookie_table";

    public SqlCookieDatabase(Context context) {
        super(new SQLiteOpenHelper(context, "nohttp_cookie.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT,"
                        + " name TEXT, value TEXT, domain TEXT, path TEXT, expiry INTEGER, secure INTEGER,"
                        + " version INTEGER, UNIQUE (name, domain, path) ON CONFLICT REPLACE)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }, TABLE);
    }

    @Override
    protected ContentValues toValues(CookieEntry entry) {
        ContentValues values = new ContentValues();
        values.put("uri", entry.uri);
        values.put("name", entry.name);
        values.put("value", entry.value);
        values.put("domain", entry.domain);
        values.put("path", entry.path);
        values.put("expiry", entry.expiry);
        values.put("secure", entry.secure ? 1 : 0);
        values.put("version", entry.version);
        return values;
    }

    @Override
    protected CookieEntry fromCursor(Cursor cursor) {
        CookieEntry entry = new CookieEntry();
        entry.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        entry.uri = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
        entry.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        entry.value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
        entry.domain = cursor.getString(cursor.getColumnIndexOrThrow("domain"));
        entry.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
        entry.expiry = cursor.getLong(cursor.getColumnIndexOrThrow("expiry"));
        entry.secure = cursor.getInt(cursor.getColumnIndexOrThrow("secure")) == 1;
        entry.version = cursor.getInt(cursor.getColumnIndexOrThrow("version"));
        return entry;
    }

    @Override
    protected long getId(CookieEntry entry) {
        return entry.id;
    }
}
