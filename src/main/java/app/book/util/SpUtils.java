/*
 * Stores values in one SharedPreferences file and picks the typed call by the value's runtime
 * class. Reading a key back needs a default of that same class, because SharedPreferences throws
 * when a key is read as another type.
 */
package app.book.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values in the app's "sp_data" preferences, typed by the default (get) or the value (put).
 */
public class SpUtils {
    private static final String FILE_NAME = "sp_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, Double included, is stored as its string form, and null is stored as
            // "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context);
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // Any other default must be a String or null, or the cast fails. A null default returns
        // the stored string, or null when the key is missing.
        return prefs.getString(key, (String) defaultValue);
    }
}
