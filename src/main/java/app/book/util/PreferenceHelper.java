/*
 * Wraps one SharedPreferences file behind a process-wide instance and fetches the file from the
 * application on every call rather than holding it. Lists are kept as Gson JSON strings, so a key
 * written with putList must be read with getList.
 */
package app.book.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixverix.book.YMApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings (SharedPreferences "preference"), reached without a context.
 */
public class PreferenceHelper {
    private static final PreferenceHelper instance = new PreferenceHelper();

    public static PreferenceHelper getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return YMApplication.getApplicationInstance().getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background and returns at once; a get that follows already
        // sees the new value.
        prefs().edit().putInt(key, value).apply();
    }

    /** Null when nothing is stored. */
    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** A list of strings stored under key; empty when nothing is stored. */
    public ArrayList<String> getList(String key) {
        // A missing key gives fromJson a null string, which yields null, and that becomes the
        // empty list below.
        ArrayList<String> list = new Gson().fromJson(prefs().getString(key, null), new TypeToken<ArrayList<String>>() {
        }.getType());
        return list == null ? new ArrayList<String>() : list;
    }

    public void putList(String key, List<String> list) {
        prefs().edit().putString(key, new Gson().toJson(list)).apply();
    }
}
