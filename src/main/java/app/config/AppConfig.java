/*
 * Compile-time build constants for the app: debug flag, application id, build type and flavor,
 * version code and name, API base address and data version.
 */
package app.config;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String APP_ID = "com.renrobex.station";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "app";
    public static final int VERSION_CODE = 115;
    public static final String VERSION_NAME = "2.1.2";
    public static final String BASE_URL = "https://api.example";
    public static final int DATA_VERSION = 1;
}
