/*
 * Compile-time constants for a release build: debugging off, the application id, the flavor and
 * channel names, and the version code and name.
 */
package app.config;

public final class AppConfig
{
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.fenvetor.book";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "xiaomi";
    public static final int VERSION_CODE = 10;
    public static final String VERSION_NAME = "1.3.3";
    public static final String CHANNEL = "xiaomi";
}
