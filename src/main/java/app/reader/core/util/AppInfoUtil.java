/*
 * Returns the versionCode straight from the AppConfig constant, with no PackageManager lookup.
 */
package app.reader.core.util;

import app.config.AppConfig;

/**
 * Facts about the installed app.
 */
public class AppInfoUtil {

    /** The app's versionCode, as AppConfig gives it to the manifest. */
    public static int getVersionCode() {
        return AppConfig.VERSION_CODE;
    }
}
