/*
 * Stores configuration rows in one SQLite table in dyc.db and serves them through the
 * ContentProvider interface. ConfigStore gives the table name and creates the table. Every
 * operation goes to that one table, whatever the Uri says. The helper opens the database lazily on
 * the first query or write, and that is when the table is created.
 */
package app.config.sync;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 配置存储：content://<applicationId>.dyc.provider/sct，由 ConfigStore 读写
 */
public class ConfigProvider extends ContentProvider {
    private static final String DB_NAME = "dyc.db";

    private ConfigStore store;
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        store = new ConfigStore(context);
        // Version 1 with an empty onUpgrade means the schema is made only when the database file
        // does not exist yet.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                store.createTable(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(store.getTableName(), projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    /**
     * Replaces a row with the same key, so an entry that no longer decodes can still be written anew.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insertWithOnConflict(store.getTableName(), null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        // insertWithOnConflict returns -1 when the row could not be written, and the caller then
        // gets null instead of a row Uri; a row id of 7 gives the request Uri with /7 appended.
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(store.getTableName(), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(store.getTableName(), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
