package app.reader.core.util;

import android.content.pm.PackageManager;

import com.ixverix.book.YMApplication;

/**
 * Facts about the installed app.
 */
public class AppInfoUtil {

    /** The versionCode of the installed package, 0 if it can't be read. */
    public static int getVersionCode() {
        YMApplication app = YMApplication.getApplicationInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
