package app.book.util;

import app.reader.core.util.AppInfoUtil;

/**
 * The installed app's version, as the consent record and the request headers give it.
 */
public class DeviceInfo2 {

    public static int getVersionCode() {
        return AppInfoUtil.getVersionCode();
    }
}
