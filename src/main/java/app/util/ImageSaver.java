/*
 * saveImage picks a folder and file name, fills the file by one of two routes, and offers it to
 * addToMediaStore only after a successful write. Every failure along the way ends in null rather
 * than an exception. addToMediaStore also works alone for files saved earlier, and copy is the
 * private byte loop the download route uses.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves an image (a bitmap, or an image URL downloaded through Glide) as a JPEG under the app's
 * Pictures folder and, on request, copies it into the system gallery. Downloading blocks, so
 * callers run it off the main thread.
 */
public class ImageSaver {

    private ImageSaver() {
    }

    /**
     * @param imageUrl     image to download when fromUrl is true
     * @param bitmap       image to write when fromUrl is false
     * @param fileName     file name; null gives a time-stamped name
     * @param fromUrl      true to download imageUrl, false to write bitmap
     * @param addToGallery also copy the file into the system gallery
     * @return the saved file, or null when nothing was written
     */
    public static File saveImage(Context context, String imageUrl, Bitmap bitmap, String fileName, boolean fromUrl, boolean addToGallery) {
        if (context == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // getExternalFilesDir returns null when shared storage is unavailable, so the app's
            // internal files folder is used instead.
            dir = context.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Without a name, the file is named from the current time in milliseconds. A given name is
        // used as is, with no extension added, and an existing file of that name is overwritten.
        File file = new File(dir, TextUtils.isEmpty(fileName) ? System.currentTimeMillis() + ".jpg" : fileName);
        try {
            if (fromUrl) {
                if (TextUtils.isEmpty(imageUrl)) {
                    return null;
                }
                // submit().get() waits for Glide to fetch the image into its own cache and returns
                // that cache file. The file is copied out so the saved image does not depend on
                // Glide keeping it.
                File cached = Glide.with(context.getApplicationContext()).asFile().load(imageUrl).submit().get();
                if (cached == null || !copy(cached, file)) {
                    return null;
                }
            } else {
                if (bitmap == null) {
                    return null;
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    // Quality 100 keeps the most detail; compress returns false when the bitmap
                    // cannot be encoded.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            // Interruption, download errors and write errors all land here and give null.
            return null;
        }
        if (addToGallery) {
            // The gallery result is not checked, so the file is returned even when the gallery
            // copy fails.
            addToMediaStore(context, file);
        }
        return file;
    }

    /**
     * Copies a saved image into the system gallery. Returns false when the gallery refused it.
     */
    public static boolean addToMediaStore(Context context, File imageFile) {
        if (context == null || imageFile == null || !imageFile.exists()) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // insert can return null when the provider refuses the row, and nothing has been
            // written at that point.
            if (uri == null) {
                return false;
            }
            try (InputStream in = new FileInputStream(imageFile);
                 OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                if (out == null) {
                    return false;
                }
                byte[] buffer = new byte[8192];
                int n;
                // Bytes are copied in 8 KB chunks, so the whole image is never held in memory.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean copy(File src, File dest) {
        // Both streams close whatever happens, and dest is created or truncated before the first
        // read.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
