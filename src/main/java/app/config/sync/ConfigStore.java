/*
 * Reads and writes serialized ConfigData rows through a content provider whose authority is the
 * app's package name plus a fixed suffix. Each row maps a key string to the Base64 text made by
 * ConfigData.serialize. createTable makes that table on a SQLiteDatabase supplied by its caller,
 * while the other methods go only through the ContentResolver.
 */
package app.config.sync;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.config.sync.support.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class ConfigStore {
    private ContentResolver resolver;
    private Uri uri;

    public ConfigStore(Context context) {
        // Takes the resolver from the application context rather than from the Context passed in.
        this.resolver = context.getApplicationContext().getContentResolver();
        this.uri = Uri.parse("content://" + context.getPackageName() + ".dyc.provider/sct");
    }

    /**
     * Returns null when the query gives no cursor, no row matches, or the content can't be
     * deserialized; only the first matching row is read.
     */
    public ConfigData getEntry(String key) {
        Cursor cursor = this.resolver.query(
                this.uri, new String[]{DycTable.COL_CONTENT}, DycTable.COL_KEY + "=?", new String[]{key}, null);
        if (cursor == null) {
            return null;
        }
        ConfigData result = null;
        if (cursor.moveToNext()) {
            String content = cursor.getString(cursor.getColumnIndex(DycTable.COL_CONTENT));
            try {
                result = ConfigData.deserialize(content);
            } catch (Exception e) {
                Logger.logWarning(e);
            }
        }
        cursor.close();
        return result;
    }

    /**
     * Same table name as in createTable and the last segment of the URI path.
     */
    public String getTableName() {
        return "sct";
    }

    /**
     * COL_KEY is the primary-key column holding the entry key; COL_CONTENT holds the serialized
     * ConfigData.
     */
    private interface DycTable {
        /**
         * key name
         * Type: TEXT
         */
        String COL_KEY = "v";

        /**
         * content
         * Type: TEXT
         */
        String COL_CONTENT = "c";
    }

    /**
     * Runs in a transaction; on failure success is never marked, so endTransaction rolls back, and
     * IF NOT EXISTS makes later calls a no-op once the table exists.
     */
    public void createTable(SQLiteDatabase database) {
        try {
            database.beginTransaction();
            database.execSQL("CREATE TABLE IF NOT EXISTS sct (" + DycTable.COL_KEY + " TEXT PRIMARY " +
                    "KEY, " + DycTable.COL_CONTENT + " TEXT)");
            database.setTransactionSuccessful();
        } catch (Throwable th) {
            Logger.logError(" createTable error : ", th);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * True only when the provider returns a row URI; exceptions from serialize or the provider are
     * logged and give false.
     */
    public boolean insertEntry(String key, ConfigData data) {
        boolean result = false;
        try {
            String content = data.serialize();
            ContentValues initialValues = new ContentValues();
            initialValues.put(DycTable.COL_KEY, key);
            initialValues.put(DycTable.COL_CONTENT, content);
            if (resolver.insert(uri, initialValues) != null) {
                result = true;
            }
        } catch (Exception e) {
            Logger.logWarning(e);
        }
        return result;
    }

    /**
     * Rows that throw while deserializing are left out; returns null only when the query gives no
     * cursor, otherwise a map that may be empty.
     */
    public Map<String, ConfigData> getAllEntries() {
        Cursor cursor = this.resolver.query(
                this.uri, new String[]{DycTable.COL_KEY, DycTable.COL_CONTENT}, null, null, null);
        if (cursor == null) {
            return null;
        }
        Map<String, ConfigData> resultMap = new HashMap<>();
        while (cursor.moveToNext()) {
            String key = cursor.getString(cursor.getColumnIndex(DycTable.COL_KEY));
            String content = cursor.getString(cursor.getColumnIndex(DycTable.COL_CONTENT));
            try {
                ConfigData data = ConfigData.deserialize(content);
                resultMap.put(key, data);
            } catch (Exception e) {
                Logger.logWarning(e);
            }
        }
        cursor.close();
        return resultMap;
    }

    /**
     * Rewrites only the content column of the row with a matching key and never creates a row;
     * returns false when no row matched or an exception was logged.
     */
    public boolean updateEntry(String key, ConfigData data) {
        int count = 0;
        try {
            String content = data.serialize();
            ContentValues values = new ContentValues();
            values.put(DycTable.COL_CONTENT, content);
            count = this.resolver.update(this.uri, values, DycTable.COL_KEY + "=?", new String[]{key});
        } catch (Exception e) {
            Logger.logWarning(e);
        }
        return count > 0;
    }
}
