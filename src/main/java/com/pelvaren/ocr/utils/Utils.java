/*
 * Mirrors an assets folder onto disk by walking it with AssetManager.list. It recurses into
 * entries that list children and streams every other entry into a file of the same name. Errors
 * are printed and swallowed at both the folder and the file level, so one failed file does not
 * stop the rest.
 */
package com.pelvaren.ocr.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Utils {

    private Utils() {
    }

    /**
     * Copies the assets folder srcDir (recursively) to the folder dstDir. An existing file is
     * kept unless overwrite is set. A missing or unreadable asset is skipped, so the caller's own
     * file checks report what is missing.
     */
    public static void copyDirectoryFromAssets(Context context, String srcDir, String dstDir, boolean overwrite) {
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(srcDir);
            if (names == null) {
                return;
            }
            // Creates the whole destination path; the result is ignored because a folder that
            // already exists is fine.
            new File(dstDir).mkdirs();
            for (String name : names) {
                String src = srcDir + "/" + name;
                String dst = dstDir + "/" + name;
                // AssetManager offers no directory test, so a path with listed children is taken
                // as a folder and anything else as a file.
                String[] children = assets.list(src);
                if (children != null && children.length > 0) {
                    copyDirectoryFromAssets(context, src, dst, overwrite);
                    continue;
                }
                File out = new File(dst);
                if (out.exists() && !overwrite) {
                    continue;
                }
                // try-with-resources closes both streams even when a read or write fails midway.
                try (InputStream in = assets.open(src); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
