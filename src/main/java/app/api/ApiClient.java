package app.api;

import android.content.pm.PackageManager;

import com.ixverix.book.YMApplication;

/**
 * The app's server. Only its address for now (the network layer brings the rest).
 */
public class ApiClient {
    /** From manifest meta-data API_BASE_URL, read when the class is first used; ends with "/". */
    public static String baseUrl = metaData("API_BASE_URL");

    private static String metaData(String name) {
        YMApplication app = YMApplication.getInstance();
        try {
            return app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
