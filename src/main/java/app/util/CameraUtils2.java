/*
 * Starts the system camera or gallery for a result and shrinks captured images to JPEG. Every
 * camera overload ends in the four-argument openCamera. It prepares the target file, exposes it
 * through FileProvider, and records its content URI in the static photoUri before launching. The
 * static fields are shared by all pages and outlive them, and release resets them. compressImage
 * and the random-suffix helpers stand alone.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 拍照、相册工具类
 * <p>
 * 拍照的图片保存在 getExternalFilesDir(Environment.DIRECTORY_PICTURES) 下，photoUri 指向它，
 * 其路径的最后一段就是文件名。拍照返回时读 photoUri，相册返回时读结果 Intent 的 data。
 */
public class CameraUtils2 {

    /**
     * FileProvider 的 authority 是包名加这个后缀
     */
    public static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

    /**
     * 压缩后图片的最长边
     */
    private static final int MAX_SIDE = 1920;

    /**
     * 压缩质量
     */
    private static final int QUALITY = 80;

    /**
     * 最近一次拍照的输出地址，页面重建时由页面自己保存和恢复
     */
    public static Uri photoUri;

    /**
     * 裁剪输出地址
     */
    public static Uri cropOutputFile;

    private CameraUtils2() {
    }

    // ---------------- 拍照 ----------------

    /**
     * 用随机文件名拍照
     */
    public static void openCamera(Activity activity, int requestCode) {
        // Each call draws a fresh 32-character name, so a new capture never overwrites an earlier
        // one.
        openCamera(activity, newFileName() + ".jpg", requestCode, false);
    }

    public static void openCamera(Activity activity, int requestCode, boolean useFrontCamera) {
        openCamera(activity, newFileName() + ".jpg", requestCode, useFrontCamera);
    }

    public static void openCamera(Activity activity, String fileName, int requestCode) {
        openCamera(activity, fileName, requestCode, false);
    }

    /**
     * 打开系统相机，照片写入 getOutputFile(activity, fileName)，并记下 photoUri。
     * 没有可用相机时提示，photoUri 置空
     */
    public static void openCamera(Activity activity, String fileName, int requestCode, boolean useFrontCamera) {
        if (activity == null) {
            return;
        }
        File file = getOutputFile(activity, fileName);
        File parent = file.getParentFile();
        // The Pictures folder may not exist on first use; mkdirs creates it along with any missing
        // parents.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (file.exists()) {
            // An old file with the same name is removed first, so a stale image cannot be taken
            // for the new photo if the camera writes nothing.
            file.delete();
        }
        // getUriForFile throws IllegalArgumentException when no provider with this authority
        // covers the file's folder, and that exception is not caught here.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + FILE_PROVIDER_SUFFIX, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write through the content URI, since it cannot reach
        // the file by its plain path.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (useFrontCamera) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        // photoUri is set before launching because the result arrives later in the page's
        // onActivityResult, possibly after the page was recreated.
        photoUri = uri;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // Cleared on failure so a later result cannot pick up a URI for a photo that was never
            // taken.
            photoUri = null;
            Toast.makeText(activity, "未找到可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openCameraForResult(Activity activity, int requestCode) {
        openCamera(activity, requestCode);
    }

    public static void startCamera(Activity activity, int requestCode) {
        openCamera(activity, requestCode);
    }

    public static void startCamera(Activity activity, String fileName, int requestCode) {
        openCamera(activity, fileName, requestCode);
    }

    public static void startCameraActivity(Activity activity, String fileName, int requestCode) {
        openCamera(activity, fileName, requestCode);
    }

    public static void takePhoto(Activity activity, int requestCode) {
        openCamera(activity, requestCode);
    }

    public static void takePhoto(Activity activity, int requestCode, boolean useFrontCamera) {
        openCamera(activity, requestCode, useFrontCamera);
    }

    public static void takePhoto(Activity activity, String fileName, int requestCode) {
        openCamera(activity, fileName, requestCode);
    }

    public static void takePicture(Activity activity, String fileName, int requestCode) {
        openCamera(activity, fileName, requestCode);
    }

    public static void capturePhoto(Activity activity, String fileName, int requestCode) {
        openCamera(activity, fileName, requestCode);
    }

    // ---------------- 相册 ----------------

    /**
     * 打开相册选一张图片，结果在返回 Intent 的 data 里
     */
    public static void openAlbum(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        // The picked image comes back as a URI in the result Intent's data; nothing is recorded in
        // the static fields.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未找到可用的相册", Toast.LENGTH_SHORT).show();
        }
    }

    public static void pickAlbum(Activity activity, int requestCode) {
        openAlbum(activity, requestCode);
    }

    // ---------------- 文件 ----------------

    /**
     * 应用图片目录下的文件
     */
    public static File getOutputFile(Context context, String fileName) {
        // The directory belongs to the app and is removed when the app is uninstalled.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
    }

    /**
     * 页面销毁时清掉保存的地址
     */
    public static void release(Context context) {
        // Only the static URIs are reset; no image files are deleted.
        photoUri = null;
        cropOutputFile = null;
    }

    /**
     * 把 srcPath 的图片按最长边 1920 缩小，以 JPEG 80 写到 dstPath。
     * 成功返回0，读不出图片返回-1，写文件失败返回-2
     */
    public static int compressImage(String srcPath, String dstPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so a large photo is not loaded into memory just to
        // measure it.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // A missing or undecodable file leaves no positive size, so -1 is returned before any
        // pixels are decoded.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return -1;
        }
        int inSampleSize = 1;
        // Doubles the sample size while one more halving still leaves the long side at least 1920.
        // Example: 4000x3000 gives 2, since 4000/2 = 2000 ≥ 1920 and 4000/4 = 1000 stops the loop.
        // The image is then decoded at 2000x1500.
        while (Math.max(options.outWidth, options.outHeight) / (inSampleSize * 2) >= MAX_SIDE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return -1;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // The power-of-two step rarely lands on 1920 exactly, so the rest is scaled precisely:
        // 2000x1500 becomes 1920x1440 at scale 0.96. Images at or under 1920 keep their size.
        if (longSide > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap can hand back the same object, and recycling it then would leave
            // nothing to write.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dstPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.flush();
            return 0;
        } catch (IOException e) {
            return -2;
        } finally {
            // The bitmap is recycled on every path, including a failed write.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // ---------------- 随机后缀 ----------------

    /**
     * 图片地址后加的随机参数，避免读到缓存的旧图，例如 url + "?" + generateSuffix()
     */
    public static String generateSuffix() {
        // A random UUID with the dashes removed: 32 hex characters, different on each call.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 随机文件名（不含扩展名）
     */
    public static String newFileName() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getSuffix() {
        return generateSuffix();
    }

    public static String getUrlSuffix() {
        return generateSuffix();
    }

    public static String getQuerySuffix() {
        return generateSuffix();
    }

    public static String getCacheBuster() {
        return generateSuffix();
    }

    public static String cacheBuster() {
        return generateSuffix();
    }

    public static String newQueryKey() {
        return generateSuffix();
    }

    public static String newCacheSuffix() {
        return generateSuffix();
    }

    public static String getTimestamp() {
        // Despite its name, this returns the same kind of random hex string as generateSuffix, not
        // a time value.
        return generateSuffix();
    }

    public static String getRandomSuffix() {
        return generateSuffix();
    }

    public static String createPictureSuffix() {
        return generateSuffix();
    }

    public static String timestampParam() {
        return generateSuffix();
    }

    public static String getTimeParam() {
        return generateSuffix();
    }

    public static String getNonce() {
        return generateSuffix();
    }

    public static String timestampQuery() {
        return generateSuffix();
    }

    public static String getQueryTag() {
        return generateSuffix();
    }

    public static String getQueryParams() {
        return generateSuffix();
    }

    public static String getQueryParam() {
        return generateSuffix();
    }

    public static String getCacheKey() {
        return generateSuffix();
    }

    /**
     * 最近一次从相册选出的图片地址，页面处理完结果后清掉
     */
    public static Uri albumUri;
}
