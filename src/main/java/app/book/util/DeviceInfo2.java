package app.book.util;

import app.reader.core.util.AppInfoUtil;

/**
 * Facts about the installed app, as numbers.
 */
public class DeviceInfo2 {
    public static int getVersionCode() {
        return AppInfoUtil.getVersionCode();
    }
}
