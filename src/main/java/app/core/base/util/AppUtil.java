/*
 * Reads the installed app's version name from the package manager and returns "" instead of
 * failing.
 */
package app.core.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * App package information.
 */
public class AppUtil {

    private AppUtil() {
    }

    /**
     * The versionName of the installed package, or "" when it cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            // Flag 0 asks only for the basic package data, which includes versionName.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
