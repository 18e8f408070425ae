/*
 * Detects device ROM traits: whether MIUI version properties are set, and whether an optional
 * manufacturer push module, found through reflection, accepts the device. getProp runs the getprop
 * shell command and reads its first output line. isMiui checks the two MIUI keys through it and
 * caches the answer in supportCache, so only the first successful call starts processes. Failures
 * come back as false or null rather than being thrown.
 */
package com.igexin.push.rom;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public final class RomUtil {

    private static final String TAG = "RomUtil";

    private static final String MIUI_VERSION_NAME_KEY = "ro.miui.ui.version.name";

    private static final String MIUI_VERSION_CODE_KEY = "ro.miui.ui.version.code";

    private static final String MANUFACTURE_PUSH_MANAGER_CLASS = "com.igexin.assist.control.stp.ManufacturePushManager";

    /**
     * Null means not yet computed; with no locking, two first calls at once may both compute it,
     * and both get the same answer.
     */
    private static Boolean supportCache;

    // Reads a system property through the getprop shell command
    private static String getProp(String key) {
        BufferedReader reader = null;
        try {
            // Only the first line of output is read; null is returned if the stream ends at once
            // or anything throws.
            Process process = Runtime.getRuntime().exec("getprop " + key);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line = reader.readLine();
            reader.close();
            return line;
        } catch (Exception e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {}

            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {}

            }
        }
        return null;
    }

    public static boolean isMiui() {
        try {
            Boolean tmp = supportCache;
            if (tmp != null) {
                return tmp.booleanValue();
            }
            // Either key is enough: an empty name property with a non-empty code property still
            // gives true.
            boolean miui = !TextUtils.isEmpty(getProp(MIUI_VERSION_NAME_KEY))
                    || !TextUtils.isEmpty(getProp(MIUI_VERSION_CODE_KEY));
            supportCache = Boolean.valueOf(miui);
            return miui;
        } catch (Throwable th) {
            return false;
        }
    }

    private static boolean hasMiuiVersion() {
        String miuiVersionName = getProp(MIUI_VERSION_NAME_KEY);
        String miuiVersionCode = getProp(MIUI_VERSION_CODE_KEY);
        if (TextUtils.isEmpty(miuiVersionName) && TextUtils.isEmpty(miuiVersionCode)) {
            return false;
        }
        return true;
    }

    // Asks the optional manufacturer push assist module through reflection
    public static boolean isSupportStp(Context context) {
        try {
            Class<?> clz = Class.forName(MANUFACTURE_PUSH_MANAGER_CLASS);
            // The target must be a static checkDevice(Context) returning Boolean, since it is
            // invoked with a null receiver; a missing class or method, or a null result that fails
            // unboxing, gives false.
            Method method = clz.getDeclaredMethod("checkDevice", new Class[] {Context.class});
            method.setAccessible(true);
            boolean result = ((Boolean) method.invoke(null, new Object[] {context})).booleanValue();
            Log.d(TAG, "isSupportStp: " + result);
            return result;
        } catch (Exception e) {
            return false;
        }
    }
}
