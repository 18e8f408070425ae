// Stand-in for GreenDaoUpgradeHelper's MigrationHelper (not served): keeps the rows of the given tables across a schema upgrade.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    /**
     * Moves each existing table aside, lets the listener drop and create the new schema, then copies
     * back the columns both schemas share. A new NOT NULL column takes 0 (or '' for text).
     */
    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
            Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> moved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (!columns(db, table).isEmpty()) {
                db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + table + "_TEMP\"");
                moved.add(table);
            }
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : moved) {
            Map<String, String> old = columns(db, table + "_TEMP");
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            for (Map.Entry<String, String> column : columns(db, table).entrySet()) {
                String name = column.getKey();
                String value = old.containsKey(name) ? "\"" + name + "\"" : column.getValue();
                if (value == null) {
                    continue;
                }
                into.append(into.length() == 0 ? "" : ",").append('"').append(name).append('"');
                select.append(select.length() == 0 ? "" : ",").append(value);
            }
            if (into.length() > 0) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select
                        + " FROM \"" + table + "_TEMP\"");
            }
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }

    /**
     * Column name to the value a new row would need: 0 or '' for a NOT NULL column, null otherwise.
     * Empty when the table doesn't exist.
     */
    private static Map<String, String> columns(Database db, String table) {
        Map<String, String> columns = new LinkedHashMap<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                boolean notNull = cursor.getInt(cursor.getColumnIndex("notnull")) != 0;
                boolean text = "TEXT".equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("type")));
                columns.put(cursor.getString(cursor.getColumnIndex("name")), notNull ? (text ? "''" : "0") : null);
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
