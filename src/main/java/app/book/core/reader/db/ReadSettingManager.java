/*
 * Reads and writes the reader's settings in one private SharedPreferences file, through a single
 * process-wide instance that is created on first use. Each setter writes with apply, so the new
 * value is visible to the getters at once while the disk write happens in the background. Each
 * getter returns a fixed default when its key has never been written.
 */
package app.book.core.reader.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixverix.book.YMApplication;

import app.book.setting.ReadBgType;

/**
 * The reader's settings, kept in the "read_setting" preferences.
 */
public class ReadSettingManager {
    /**
     * These key names are what is stored on the device, so renaming one makes the saved value
     * unreadable and the default comes back.
     */
    private static final String NAME = "read_setting";
    private static final String KEY_NIGHT_MODE = "night_mode";
    private static final String KEY_FULL_SCREEN = "full_screen";
    private static final String KEY_BRIGHTNESS_AUTO = "brightness_auto";
    private static final String KEY_BRIGHTNESS = "brightness";
    private static final String KEY_VOLUME_TURN_PAGE = "volume_turn_page";
    private static final String KEY_TEXT_SIZE = "text_size";
    private static final String KEY_BG_TYPE = "bg_type";

    /** Text size in sp. */
    public static final int DEFAULT_TEXT_SIZE = 18;
    /**
     * Neither bound is applied anywhere in this class, and setTextSize stores whatever it is
     * given.
     */
    public static final int MIN_TEXT_SIZE = 12;
    public static final int MAX_TEXT_SIZE = 36;

    /**
     * volatile lets getInstance's double-checked locking hand a fully constructed instance to
     * threads that read the field without taking the lock.
     */
    private static volatile ReadSettingManager instance;

    private final SharedPreferences preferences;

    private ReadSettingManager() {
        preferences = YMApplication.getApplicationInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static ReadSettingManager getInstance() {
        // The field is checked once without the lock, which is the common case, and again inside
        // the lock, so two threads racing on the first call still create only one instance.
        if (instance == null) {
            synchronized (ReadSettingManager.class) {
                if (instance == null) {
                    instance = new ReadSettingManager();
                }
            }
        }
        return instance;
    }

    public boolean isNightMode() {
        return preferences.getBoolean(KEY_NIGHT_MODE, false);
    }

    public void setNightMode(boolean nightMode) {
        preferences.edit().putBoolean(KEY_NIGHT_MODE, nightMode).apply();
    }

    public boolean isFullScreen() {
        return preferences.getBoolean(KEY_FULL_SCREEN, false);
    }

    public boolean isBrightnessAuto() {
        return preferences.getBoolean(KEY_BRIGHTNESS_AUTO, true);
    }

    public void setAutoBrightness(boolean auto) {
        preferences.edit().putBoolean(KEY_BRIGHTNESS_AUTO, auto).apply();
    }

    /**
     * 0 to 255.
     */
    public int getBrightness() {
        // Defaults to 120 when the key has never been set. Nothing here clamps a stored value to
        // 0..255.
        return preferences.getInt(KEY_BRIGHTNESS, 120);
    }

    public void setBrightness(int brightness) {
        preferences.edit().putInt(KEY_BRIGHTNESS, brightness).apply();
    }

    public boolean isVolumeTurnPage() {
        return preferences.getBoolean(KEY_VOLUME_TURN_PAGE, false);
    }

    public int getTextSize() {
        return preferences.getInt(KEY_TEXT_SIZE, DEFAULT_TEXT_SIZE);
    }

    public void setTextSize(int textSize) {
        preferences.edit().putInt(KEY_TEXT_SIZE, textSize).apply();
    }

    public ReadBgType getReadBgType() {
        // The background is stored as its enum ordinal, so reordering ReadBgType's constants
        // changes which background an old stored value means. An ordinal outside the current
        // range, such as 7 when there are five constants, falls back to WHITE.
        int ordinal = preferences.getInt(KEY_BG_TYPE, 0);
        ReadBgType[] types = ReadBgType.values();
        return ordinal >= 0 && ordinal < types.length ? types[ordinal] : ReadBgType.WHITE;
    }

    public void setReadBgType(ReadBgType type) {
        preferences.edit().putInt(KEY_BG_TYPE, type.ordinal()).apply();
    }
}
