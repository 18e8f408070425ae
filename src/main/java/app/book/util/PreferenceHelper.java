package app.book.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixverix.book.YMApplication;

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
        prefs().edit().putInt(key, value).apply();
    }

    /** Null when nothing is stored. */
    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
