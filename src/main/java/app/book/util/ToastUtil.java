/*
 * Takes its context from YMApplication.getInstance() rather than from the caller, so callers need
 * no activity; every message uses the short duration.
 */
package app.book.util;

import android.widget.Toast;

import com.ixverix.book.YMApplication;

/**
 * Short messages to the user, from anywhere in the app.
 */
public class ToastUtil {

    public static void showToast(String message) {
        Toast.makeText(YMApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
