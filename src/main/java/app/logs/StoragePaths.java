/*
 * Resolves an absolute app directory path and can append a subfolder. External storage is used
 * when it is mounted, and internal storage otherwise.
 */
package app.logs;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class StoragePaths {
    public static String getCacheDirPath(Context context, String subDir) {
        File baseDir;
        String basePath = null;
        // Any state other than mounted, such as removed or read-only, selects internal storage
        // instead.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            baseDir = context.getExternalCacheDir();
            if (baseDir != null) {
                basePath = baseDir.getAbsolutePath();
            }
        } else {
            basePath = context.getCacheDir().getAbsolutePath();
        }
        if (!TextUtils.isEmpty(subDir)) {
            basePath = basePath + File.separator + subDir;
        }
        return basePath;
    }

    public static String getFilesDirPath(Context context, String subDir) {
        File baseDir;
        String basePath = null;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            baseDir = context.getExternalFilesDir(null);
            if (baseDir != null) {
                basePath = baseDir.getAbsolutePath();
            }
        } else {
            basePath = context.getFilesDir().getAbsolutePath();
        }
        // A null or empty subDir returns the base path unchanged. For example, base /data/x/files
        // with xbd_log gives /data/x/files/xbd_log.
        if (!TextUtils.isEmpty(subDir)) {
            basePath = basePath + File.separator + subDir;
        }
        return basePath;
    }
}
