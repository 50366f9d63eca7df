/*
 * Manages a temporary picture directory named album_temp. It sits under the app's external
 * Pictures directory, or under the cache directory when external storage is unavailable.
 * saveUriToAlbumTemp copies content picked through an Intent into a new .jpg file in that
 * directory. The deletion methods then remove files by age, remove the whole directory, or remove
 * one file whose parent is named album_temp. No path is cached; getAlbumTempDir resolves the
 * directory again on each call.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHelper {

    /**
     * One day is 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    public static final String albumTempDirName = "album_temp";

    /**
     * 删除过期文件
     */
    private static void deleteExpiredFiles(Context context, long expiredTime) {
        if (context == null) {
            return;
        }
        File tempDir = getAlbumTempDir(context);
        if (tempDir == null) {
            return;
        }
        deleteFilesOlderThan(tempDir, expiredTime);
    }

    /**
     * 清理超过一天的相册临时文件。
     */
    public static void clearExpiredAlbumTemp(Context context) {
        // The cutoff is the current time minus one day. For example, a current time of 200,000,000
        // gives a cutoff of 113,600,000, and files last modified before that are deleted.
        deleteExpiredFiles(context, System.currentTimeMillis() - ONE_DAY_MILLIS);
    }

    public static void deleteFile(File file) {
        // The file is deleted only when its direct parent folder is named album_temp; any other
        // file is left alone.
        if (isInAlbumTemp(file)) {
            deleteRecursively(file);
        }
    }

    /**
     * 清理相册临时目录。
     */
    public static void clearAlbumTemp(Context context) {
        if (context == null) {
            return;
        }
        File tempDir = getAlbumTempDir(context);
        if (tempDir == null) {
            return;
        }
        // This also deletes the album_temp directory itself. saveUriToAlbumTemp recreates it with
        // mkdirs on its next call.
        deleteRecursively(tempDir);
    }

    /**
     * 递归删除指定时间之前的文件
     */
    private static void deleteFilesOlderThan(File file, long expiredTime) {
        if (file == null || !file.exists()) {
            return;
        }

        // Only plain files are removed here. Directories stay in place even when they become
        // empty.
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error or when the directory can't be read, so that
            // directory is skipped.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFilesOlderThan(child, expiredTime);
                }
            }
        } else {
            if (file.lastModified() < expiredTime) {
                file.delete();
            }
        }
    }

    public static File saveUriToAlbumTemp(Context context, Intent data) {
        Uri uri = data.getData();
        // When getData is null, the Intent's data string is parsed instead. A null or empty string
        // still ends with a null return.
        if (uri == null) {
            String uriString = data.getDataString();
            if (!TextUtils.isEmpty(uriString)) {
                uri = Uri.parse(uriString);
            }
        }
        if (uri == null) {
            return null;
        }

        File tempDir = getAlbumTempDir(context);
        if (tempDir == null) {
            return null;
        }
        // The directory is created on demand. If it can't be created, the method returns null.
        if (!tempDir.exists() && !tempDir.mkdirs()) {
            return null;
        }

        File file = new File(tempDir, "album_" + System.currentTimeMillis() + ".jpg");

        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // openInputStream can return null when the content provider fails, and that case is
        // treated as a failure.
        if (in == null) {
            return null;
        }

        // try-with-resources closes both streams on success and on error. The copy runs in 8 KB
        // chunks until read returns -1.
        try (InputStream inputStream = in; FileOutputStream outputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written file is deleted, so a failed copy leaves no truncated image behind.
            if (file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
            return null;
        }
    }

    /**
     * Children are deleted before their parent because File.delete fails on a directory that isn't
     * empty.
     */
    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        //noinspection ResultOfMethodCallIgnored
        file.delete();
    }

    private static File getAlbumTempDir(Context context) {
        if (context == null) {
            return null;
        }
        // getExternalFilesDir returns null when shared storage is unavailable, and in that case
        // internal cache is used.
        File root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (root != null) {
            return new File(root, albumTempDirName);
        }
        File cacheDir = context.getCacheDir();
        if (cacheDir != null) {
            return new File(cacheDir, albumTempDirName);
        }
        return null;
    }

    public static boolean isInAlbumTemp(File file) {
        if (file == null) {
            return false;
        }
        File parent = file.getParentFile();
        // Only the direct parent's name is checked. For example, a/album_temp/x.jpg gives true,
        // but a/album_temp/sub/x.jpg gives false.
        return parent != null && albumTempDirName.equals(parent.getName());
    }
}
