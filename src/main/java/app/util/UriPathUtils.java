/*
 * Resolves a content, file or document Uri to a filesystem path by reading the MediaStore DATA
 * column. getFilePath picks the document-aware path on API 19 and later and a direct query before
 * that. Each branch ends in queryDataColumn or uri.getPath(), and any lookup that fails returns
 * null.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class UriPathUtils {

    /**
     * Returns the DATA value of the first matching row, or null when there is no cursor, no row or
     * any query error. The finally block closes the cursor on every path.
     */
    private static String queryDataColumn(Context context, Uri uri, String whereClause, String[] whereArgs) {
        Cursor cursor = null;
        String[] columns = new String[]{MediaStore.Images.Media.DATA};
        String srcPath = null;
        try {
            cursor = context.getContentResolver().query(uri, columns, whereClause, whereArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                srcPath = cursor.getString(cursor.getColumnIndexOrThrow(columns[0]));
            }
        } catch (Exception ex) {
            // 查询失败时返回 null
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return srcPath;
    }

    public static String getFilePath(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getPathFromDocumentUri(context, uri);
        } else {
            return getPathLegacy(context, uri);
        }
    }

    @SuppressLint("NewApi")
    private static String getPathFromDocumentUri(Context context, Uri uri) {
        String srcPath = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // A media document id such as "image:42" gives "42", which is always looked up in
                // the external images collection whatever the prefix.
                String id = docId.split(":")[1];
                String whereClause = MediaStore.Images.Media._ID + "=?";
                srcPath = queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, whereClause, new String[]{id});
            } else if (isDownloadsDocument(uri)) {

                // Only numeric Downloads document ids can be looked up; Long.valueOf rejects
                // the others.
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    srcPath = queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException ex) {
                    // Non-numeric ids return null.
                }
            }
        } else {
            // The content scheme is matched case-insensitively and the file scheme exactly. Any
            // other scheme returns null.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                srcPath = queryDataColumn(context, uri, null, null);
            } else if ("file".equals(uri.getScheme())) {
                srcPath = uri.getPath();
            }
        }
        return srcPath;
    }

    private static String getPathLegacy(Context context, Uri uri) {
        // Before API 19, every Uri is queried directly, so file Uris do not take the uri.getPath()
        // shortcut.
        return queryDataColumn(context, uri, null, null);
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
