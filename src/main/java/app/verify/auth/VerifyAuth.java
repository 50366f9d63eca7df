/*
 * Drives real-name verification from an Activity: dialogs that lead to VerifyListActivity or,
 * after a notice, to an H5 URL request whose reply opens WebAuthActivity for a result; a token
 * upload that reports through Callback; and system intents for recording or picking a video.
 * Network calls go through HttpRequest.Builder with ResultCallback2, and each request uses its API
 * path both for removeCache and as its request id. Results of the started activities come back to
 * the caller's onActivityResult under the given requestCode.
 */
package app.verify.auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrobex.station.auth.ui.WebAuthActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpVerifyUploadTokenResult;
import com.renrobex.station.ui.dialog.TipDialog;
import com.renrobex.station.ui.verify.ui.VerifyListActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.core.ApiEndpoints;
import app.http.HttpRequest;
import app.http.json.JsonFieldReader;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;

/**
 * 实名认证入口：需要认证时的提示、H5人脸认证、认证用的拍视频/选视频和认证结果上传
 */
public class VerifyAuth {

    public interface Callback<T> {
        /**
         * @param result 成功时的数据，失败或取消时为null
         */
        void onResult(T result);
    }

    private VerifyAuth() {
    }

    /**
     * 服务器要求实名认证时提示，确定后打开实名认证页
     */
    public static void showRealNameDialog(final Activity activity, String message) {
        // A null or finishing activity returns at once, so no dialog is attached to a closing
        // page.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A null or empty server message falls back to the built-in prompt text.
        String content = StringUtils.isEmpty(message) ? "为更好的保护你的账号安全，请实名认证信息后使用软件。" : message;
        new TipDialog(activity, "温馨提示", content, "取消", "去认证").showDialog(new TipDialog.TipDialogListener() {
            @Override
            public void onConfirm() {
                activity.startActivity(new Intent(activity, VerifyListActivity.class));
            }

            // Cancelling only closes the dialog; no request or screen follows.
            @Override
            public void onCancel() {
            }
        });
    }

    public static void startVerify(Activity activity, String message) {
        showRealNameDialog(activity, message);
    }

    /**
     * 先提示认证责任，确认后取H5认证地址，在 WebAuthActivity 中认证，返回时回到 requestCode
     */
    public static void showRealNameNotice(final Activity activity, final int requestCode) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String content = "    本人自愿实名认证，并保证实名认证后不会将账号出租、出借、转让他人使用，若出现发送虚假、违规、诈骗等违法信息，本人自愿承担法律责任。 ";
        new TipDialog(activity, "重要提醒", content, "取消", "我已知晓").showDialog(new TipDialog.TipDialogListener() {
            @Override
            public void onConfirm() {
                // The H5 URL is requested only after the user confirms the notice, so cancelling
                // sends no request.
                requestH5AuthUrl(activity, requestCode);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 回复的data为 {"url": "..."}
     */
    private static void requestH5AuthUrl(final Activity activity, final int requestCode) {
        // The same path string is passed to removeCache and later used as the request id.
        HttpRequest.removeCache(ApiEndpoints.USER_AUTH_H5_URL_PATH);
        ResultCallback2<String> callback = new ResultCallback2<String>(activity) {
            @Override
            public void onRequestCancelled() {
            }

            @Override
            public void onFailed(int code, String message) {
                Toast.makeText(activity, StringUtils.isEmpty(message) ? "获取认证地址失败" : message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // url stays null unless the reply succeeded with non-empty data holding a "url"
                // field; parse errors are swallowed, so a malformed reply ends in the toast below.
                String url = null;
                if (result != null && result.isSuccessfully() && !StringUtils.isEmpty(result.getData())) {
                    try {
                        JsonFieldReader reader = new JsonFieldReader(result.getData());
                        url = reader.getStringOrDefault("url", null);
                    } catch (Exception ignored) {
                    }
                }
                if (TextUtils.isEmpty(url)) {
                    // The server's message is preferred over the default text even when the result
                    // reported success, e.g. success with data lacking "url".
                    Toast.makeText(activity, result != null && !StringUtils.isEmpty(result.getMessage())
                            ? result.getMessage() : "获取认证地址失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(activity, WebAuthActivity.class);
                intent.putExtra("url", url);
                // The address travels in the "url" extra; whatever WebAuthActivity returns reaches
                // the caller's onActivityResult with requestCode.
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public String convertData(String json) {
                // The raw JSON is kept as the data, so getData above is the string that
                // JsonFieldReader parses.
                return json;
            }
        };
        new HttpRequest.Builder()
                .setUrl(ApiEndpoints.MOBILE_API_BASE_URL)
                .setPath(ApiEndpoints.USER_AUTH_H5_URL_PATH)
                .post()
                .setRequestId(ApiEndpoints.USER_AUTH_H5_URL_PATH)
                .build()
                .execute(callback);
    }

    /**
     * 上传火山引擎人脸认证得到的 token；成功时回调结果，失败时回调null
     */
    public static void uploadVolcAuthToken(Activity activity, String token,
                                           final Callback<HttpVerifyUploadTokenResult> resultCallback) {
        HttpRequest.removeCache(ApiEndpoints.USER_AUTH_UPLOAD_VOLC_TOKEN_PATH);
        ResultCallback2<HttpVerifyUploadTokenResult> callback = new ResultCallback2<HttpVerifyUploadTokenResult>(activity) {
            @Override
            public void onRequestCancelled() {
                // Every outcome path reports to resultCallback, with null standing for cancel,
                // failure or an unsuccessful reply; a null resultCallback would throw.
                resultCallback.onResult(null);
            }

            @Override
            public void onFailed(int code, String message) {
                resultCallback.onResult(null);
            }

            @Override
            public void onSucceeded(HttpResult<HttpVerifyUploadTokenResult> result) {
                resultCallback.onResult(result != null && result.isSuccessfully() ? result.getData() : null);
            }

            @Override
            public HttpVerifyUploadTokenResult convertData(String json) {
                // Gson maps the data JSON onto HttpVerifyUploadTokenResult; a new Gson is created
                // for each conversion.
                return new Gson().fromJson(json, HttpVerifyUploadTokenResult.class);
            }
        };
        Map<String, Object> params = new HashMap<>();
        // The token is sent as the only parameter, as given, even when null or empty.
        params.put("token", token);
        new HttpRequest.Builder()
                .setUrl(ApiEndpoints.MOBILE_API_BASE_URL)
                .setPath(ApiEndpoints.USER_AUTH_UPLOAD_VOLC_TOKEN_PATH)
                .addParams(params)
                .post()
                .setRequestId(ApiEndpoints.USER_AUTH_UPLOAD_VOLC_TOKEN_PATH)
                .build()
                .execute(callback);
    }

    /**
     * 打开系统相机录视频，结果在返回 Intent 的 data 里
     */
    public static void startVideoCapture(Activity activity, boolean useFrontCamera, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // EXTRA_VIDEO_QUALITY 1 asks the camera app for high quality.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        if (useFrontCamera) {
            // The facing extra is added only for useFrontCamera; otherwise the camera app chooses.
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        try {
            // With no app for the action, startActivityForResult throws ActivityNotFoundException,
            // which becomes a toast instead of a crash.
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未找到可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 从相册选一个视频，结果在返回 Intent 的 data 里
     */
    public static void pickImageOrVideo(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未找到可用的相册", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 读取 Intent 里的 Serializable，类型不符时返回null
     */
    @SuppressWarnings("deprecation")
    public static <T extends Serializable> T getSerializable(Intent intent, String key, Class<T> clazz) {
        if (intent == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the typed overload checks the class itself.
            return intent.getSerializableExtra(key, clazz);
        }
        Serializable value = intent.getSerializableExtra(key);
        // isInstance is false for null and for a wrong type, so both give null rather than a
        // ClassCastException.
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }
}
