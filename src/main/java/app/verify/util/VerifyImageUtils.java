/*
 * Helpers for verification images. They decode Base64 images into JPEG files, copy or move picked
 * images into a verify folder under the app's external Pictures directory, build multipart upload
 * parts, and map status codes to text and button state. buildIdentityParams and
 * buildBusinessParams both go through buildVerifyParams, which turns each non-empty path into a
 * part through buildImagePart and then appends the text fields. persistImage stores a picked
 * image, then post-processes it and reports its path through PathCallback on MainExecutor.
 */
package app.verify.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrobex.station.R;
import com.renrobex.station.ui.verify.utils.TimeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.ImageUtil;
import app.async.MainExecutor;

import com.blankj.utilcode.util.FileUtils;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class VerifyImageUtils {
    /**
     * Subfolder name appended to the external Pictures directory by copyFileTo, clearVerifyDir and
     * persistImage.
     */
    public static final String VERIFY_DIR = "verify";
    public static final String FILE_SUFFIX = "/verify.jpg";

    public static void saveBase64Image(String base64, String path) {
        if (TextUtils.isEmpty(base64) || TextUtils.isEmpty(path)) {
            return;
        }
        // Only this exact PNG data-URI prefix is stripped. Any other header stays in the string
        // passed to the decoder.
        String pureBase64 = base64.replace("data:image/png;base64,", "");
        byte[] imageBytes = Base64.decode(pureBase64, Base64.DEFAULT);
        // A null bitmap means the bytes were not a decodable image, and nothing is written.
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        if (null == bitmap) {
            System.out.println("Failed to decode Base64 to Bitmap.");
            return;
        }

        // The file at path is created or overwritten and re-encoded as JPEG at quality 100, even
        // when the source was PNG. Write errors are printed and swallowed.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String copyToVerifyDir(Context context, File src) {
        return copyFileTo(context, src, generateImageName());
    }

    public static String copyFileTo(Context context, File src, String fileName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String folder = dir.getAbsolutePath() + "/" + VERIFY_DIR;
        FileUtils.createOrExistsDir(folder);
        File destFile = new File(folder, fileName);
        try (FileInputStream fis = new FileInputStream(src);
             FileOutputStream fos = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[1024];
            int len;
            // Reads 1 KB at a time until read returns -1 (or 0). Each write copies only the len
            // bytes actually read.
            while ((len = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The destination path is returned even if the copy threw, so the file may be partial or
        // missing.
        return destFile.getAbsolutePath();
    }

    public static okhttp3.MultipartBody.Part buildImagePart(@NonNull String imagePath, @Nullable String paramName,
                                       boolean overrideFileName) {
        File file = new File(imagePath);
        // The whole file becomes the body, declared as image/jpeg whatever its real format.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
        // Without a parameter name, the part carries no Content-Disposition header, only the body.
        if (TextUtils.isEmpty(paramName)) {
            return okhttp3.MultipartBody.Part.create(requestFile);
        }
        // If overrideFileName is true, a generated IMG_ timestamp name is sent. If false, the
        // path's own name is kept, e.g. x.jpg from /dir/x.jpg.
        String uploadName = overrideFileName
                ? VerifyImageUtils.generateImageName()
                : extractFileName(imagePath);
        return okhttp3.MultipartBody.Part.createFormData(paramName, uploadName, requestFile);
    }

    public static void clearVerifyDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String folder = dir.getAbsolutePath() + "/" + VERIFY_DIR;
        // The folder is created first so the delete has an existing directory to work on.
        // Afterwards the folder remains, emptied of its contents.
        FileUtils.createOrExistsDir(folder);
        FileUtils.deleteAllInDir(folder);
    }

    public static String generateImageName() {
        // The pattern has millisecond resolution, so two calls in the same millisecond return the
        // same name, and a later copy overwrites the earlier file.
        return "IMG_" + TimeUtils.date2String(new Date(), "yyyyMMdd_HHmmss_SSS") + ".jpg";
    }

    public static String extractFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // The query string is cut at the last '?', so "/a/b.jpg?v=2" becomes "/a/b.jpg" before the
        // separator search.
        int index = path.lastIndexOf("?");
        if (index >= 0) {
            path = path.substring(0, index);
        }
        index = path.lastIndexOf(File.separator);
        if (index < 0) {
            return path;
        }
        // A trailing separator, as in "/a/dir/", means there is no file name, so the result is
        // empty.
        if (index == path.length() - 1) {
            return "";
        }
        return path.substring(index + 1);
    }

    public static String buildImagePath(Context context, String folderName, String fileName) {
        // A null context gives null, so callers must handle a null path.
        if (context == null) {
            return null;
        }
        String folderPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        if (!TextUtils.isEmpty(folderName)) {
            folderPath += File.separator + folderName;
        }
        FileUtils.createOrExistsDir(folderPath);
        if (TextUtils.isEmpty(folderPath)) {
            return null;
        }
        // An empty fileName falls back to a generated IMG_ name. The result is the folder, a
        // separator and the name.
        String targetName = TextUtils.isEmpty(fileName) ? generateImageName() : fileName;
        return folderPath + File.separator + targetName;
    }

    /**
     * Parts are ordered as image parts first, then type, then id_num and id_name for type 1, then
     * return_type fixed at 1.
     */
    private static List<okhttp3.MultipartBody.Part> buildVerifyParams(int type, @Nullable String idNumber,
                                                 @Nullable String idName, String idPositivePath,
                                                 String idNegativePath, String idHandPath,
                                                 String businessOut, String businessIn,
                                                 String businessIn2, String businessLic,
                                                 String businessCert) {
        List<okhttp3.MultipartBody.Part> parts = new ArrayList<>();
        // Type 1 sends the three identity photos and type 2 the five business photos. Any other
        // type sends no image parts. Empty paths are skipped.
        if (type == 1) {
            if (!TextUtils.isEmpty(idPositivePath)) {
                parts.add(buildImagePart(idPositivePath, "id_avatar_pic", false));
            }
            if (!TextUtils.isEmpty(idNegativePath)) {
                parts.add(buildImagePart(idNegativePath, "id_nation_pic", false));
            }
            if (!TextUtils.isEmpty(idHandPath)) {
                parts.add(buildImagePart(idHandPath, "hold_id_pic", false));
            }
        } else if (type == 2) {
            if (!TextUtils.isEmpty(businessOut)) {
                parts.add(buildImagePart(businessOut, "station_outside_pic", false));
            }
            if (!TextUtils.isEmpty(businessIn)) {
                parts.add(buildImagePart(businessIn, "station_inside_pic", false));
            }
            if (!TextUtils.isEmpty(businessIn2)) {
                parts.add(buildImagePart(businessIn2, "station_inside_pic2", false));
            }
            if (!TextUtils.isEmpty(businessLic)) {
                parts.add(buildImagePart(businessLic, "station_business_license_pic", false));
            }
            if (!TextUtils.isEmpty(businessCert)) {
                parts.add(buildImagePart(businessCert, "station_filing_certificate_pic", false));
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        parts.add(okhttp3.MultipartBody.Part.createFormData("type", String.valueOf(type)));
        if (type == 1) {
            // Identity text fields are added only for type 1, and only when they are non-empty.
            if (!TextUtils.isEmpty(idNumber)) {
                params.put("id_num", idNumber);
                parts.add(okhttp3.MultipartBody.Part.createFormData("id_num", idNumber));
            }
            if (!TextUtils.isEmpty(idName)) {
                params.put("id_name", idName);
                parts.add(okhttp3.MultipartBody.Part.createFormData("id_name", idName));
            }
        }
        parts.add(okhttp3.MultipartBody.Part.createFormData("return_type", String.valueOf(1)));
        return parts;
    }

    public static List<okhttp3.MultipartBody.Part> buildBusinessParams(String businessOut, String businessIn,
                                                  String businessIn2, String businessLic,
                                                  String businessCert) {
        return buildVerifyParams(2, null, null, null, null, null,
                businessOut, businessIn, businessIn2, businessLic, businessCert);
    }

    public static List<okhttp3.MultipartBody.Part> buildIdentityParams(String idNumber, String idName,
                                                  String idPositivePath, String idNegativePath,
                                                  String idHandPath) {
        // Identity submission: type 1 with every business path null, so only identity photos and
        // text fields are sent.
        return buildVerifyParams(1, idNumber, idName,
                idPositivePath, idNegativePath, idHandPath,
                null, null, null, null, null);
    }

    public static void persistImage(@NonNull Context context, String path, boolean fromCamera, PathCallback callback) {
        // The target uses a newly generated name inside the verify folder, so each call produces a
        // separate file.
        String targetPath = buildImagePath(context, VERIFY_DIR, VerifyImageUtils.generateImageName());
        // Camera shots are copied, which leaves the source in place. Other sources are moved, so
        // the original path no longer holds the file.
        if (fromCamera) {
            FileUtils.copy(path, targetPath);
        } else {
            FileUtils.move(path, targetPath);
        }
        // The copy or move runs on the calling thread. Rotation, compression and the callback then
        // run as one MainExecutor task, so the callback fires only after rotateAndCompressFile
        // returns.
        MainExecutor.getInstance().execute(() -> {
            ImageUtil.rotateAndCompressFile(targetPath, 0, false, null);
            if (callback != null) {
                callback.onPathReady(targetPath);
            }
        });
    }

    public static void setStatusText(Context context, int status, TextView textView) {
        if (context == null || textView == null) {
            return;
        }
        int warning = context.getResources().getColor(R.color.status_yellow_DF7000);
        int success = context.getResources().getColor(R.color.status_green_05B687);
        int danger = context.getResources().getColor(R.color.status_red_E12619);
        int normal = context.getResources().getColor(R.color.gray_8B8B8B);
        // 0 shows under review in yellow, 1 approved in green and 2 rejected in red. Any other
        // value, including the -1 that parseStatus returns for bad input, shows not verified in
        // gray.
        if (status == 0) {
            textView.setText("审核中");
            textView.setTextColor(warning);
        } else if (status == 1) {
            textView.setText("审核通过");
            textView.setTextColor(success);
        } else if (status == 2) {
            textView.setText("审核不通过");
            textView.setTextColor(danger);
        } else {
            textView.setText("未实名");
            textView.setTextColor(normal);
        }
    }

    public static void setVerifyButtonState(int status, TextView textView) {
        if (textView == null) {
            return;
        }
        // Status 0 disables the button without touching its selected state. Every other value
        // leaves it enabled, and only status 2 sets it selected.
        if (status == 0) {
            textView.setText("审核中");
            textView.setEnabled(false);
        } else if (status == 1) {
            textView.setText("审核通过");
            textView.setEnabled(true);
            textView.setSelected(false);
        } else if (status == 2) {
            textView.setText("审核不通过");
            textView.setEnabled(true);
            textView.setSelected(true);
        } else {
            textView.setText("立即认证");
            textView.setEnabled(true);
            textView.setSelected(false);
        }
    }

    /**
     * Receives the persisted path from persistImage after the MainExecutor task has run
     * rotateAndCompressFile.
     */
    public interface PathCallback {
        void onPathReady(String path);
    }
}
