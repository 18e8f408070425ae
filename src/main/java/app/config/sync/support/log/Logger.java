/*
 * Logs config-sync messages under one tag. Info messages go out only after init has found the app
 * debuggable, while warnings and errors always go out.
 */
package app.config.sync.support.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * 配置同步日志，info 级别只在可调试包中输出
 */
public final class Logger {
    private static final String TAG = "ConfigSync";
    /**
     * Stays false until init runs, so info messages sent before init are dropped.
     */
    private static boolean debug;

    private Logger() {
    }

    public static void init(Context context) {
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void logInfo(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }

    public static void logWarning(Throwable t) {
        Log.w(TAG, t);
    }

    public static void logError(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void logError(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
