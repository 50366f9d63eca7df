/*
 * Builds the paths and names used for log files and their zip archives, and removes old logs. Log
 * files live in an xbd_log folder in app files storage, and archives go in an xbd_log_zip folder
 * in cache storage. Both folders are resolved through StoragePaths. Each file name is x_ plus a
 * date string from LogNaming.
 */
package app.logs;

import android.content.Context;

import app.LogConfig;

import java.io.File;

public class LogFiles {
    public static void cleanOldLogs(Context context) {
        // Pruning is off when maxSaveDays is zero or negative. Otherwise the negated day count
        // goes to LogNaming, which builds the cutoff tag.
        if (context != null && LogConfig.maxSaveDays > 0) {
            File logDir = new File(getLogDir(context));
            if (logDir.exists() && logDir.isDirectory()) {
                File[] files = logDir.listFiles();
                if (files != null && files.length != 0) {
                    // Delete .log files whose names sort before the cutoff tag.
                    String compareTag = LogNaming.getDateBefore(-LogConfig.maxSaveDays);
                    for (File file : files) {
                        if (!file.isDirectory()) {
                            String tag = file.getName();
                            // The comparison is plain lexicographic, so sorting names must give
                            // the same order as sorting dates. Subdirectories are never touched.
                            if (tag.endsWith(".log") && tag.compareTo(compareTag) < 0) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        }
    }

    public static String getZipPath(Context context) {
        return getZipDir(context) + File.separator + "x_" + LogNaming.getZipDateString() + ".zip";
    }

    public static String getLogFileName() {
        return "x_" + LogNaming.getLogDateString() + ".log";
    }

    public static String getLogDir(Context context) {
        if (context == null) {
            return "";
        }
        return StoragePaths.getFilesDirPath(context, "xbd_log");
    }

    public static String getLogFilePath(Context context, String name) {
        return getLogDir(context) + File.separator + name;
    }

    public static String getZipDir(Context context) {
        if (context == null) {
            return "";
        }
        return StoragePaths.getCacheDirPath(context, "xbd_log_zip");
    }
}
