/*
 * Passes the version code straight through from AppInfoUtil, with no conversion or caching.
 */
package app.book.util;

import app.reader.core.util.AppInfoUtil;

/**
 * The installed app's version code, as a number.
 */
public class AppVersion {
    public static int getVersionCode() {
        return AppInfoUtil.getVersionCode();
    }
}
