/*
 * Wraps the server calls and dialogs for the photo-count quota. setStageAutoPhoto and
 * checkPictureNum post through HttpRequest, show a progress dialog until the reply, and report
 * through this package's ResultCallback2. The anonymous network callbacks are the separate
 * app.net.callback.ResultCallback2 type, which is why they use the fully qualified name. The three
 * show...LimitDialog methods inspect a finished take-out, sign or stage-in reply: code 421 means
 * the quota is used up, and a remind flag in the data triggers a low-count reminder.
 * checkPictureEnough chains checkPictureNum with a dialog so that callers proceed only when photos
 * remain.
 */
package app.recharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpPhotoCheckResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.HttpTakePullResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.entity.SignResult;
import com.renrobex.station.ui.post.ui.ScanSettingsActivity;
import com.renrobex.station.ui.recharge.ui.PhotoStorageActivity;
import com.renrobex.station.ui.send.ui.StockOutSettingActivity;
import com.renrobex.station.ui.verify.utils.DialogUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.http.HttpRequest;
import app.util.StringUtils;

/**
 * 拍照次数相关
 */
public class PhotoLimitHelper {
    /**
     * 设置自动拍照配置
     *
     * @param activity 上下文
     * @param type     自动拍照类型
     * @param callback 回调结果
     */
    public static void setStageAutoPhoto(BaseActivity activity, int type, @Nullable ResultCallback2<Integer> callback) {
        // A null activity returns at once without calling callback.
        if (activity == null) return;
        // Clears any cached reply under this request id so the setting is always posted fresh.
        HttpRequest.removeCache("user/setInStageAutoPhoto");
        activity.showDialog2("设置中...", false, false);
        // Every path dismisses the progress dialog opened above.
        app.net.callback.ResultCallback2<String> callback2 = new app.net.callback.ResultCallback2<String>(activity) {
            @Override
            public void onRequestCancelled() {
                activity.dismissProgress();
            }

            @Override
            public void onFailed(int code, String desc) {
                activity.dismissProgress();
                if (StringUtils.isEmpty(desc)) {
                    activity.showError("操作失败");
                } else {
                    activity.showError(desc);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                if (result != null && result.isSuccessfully()) {
                    if (callback != null) {
                        // Passes back the type that was sent, not a value from the reply.
                        callback.onResult(true, type, null);
                    }
                    activity.showError(StringUtils.isEmpty(result.getMessage()) ? "设置成功" : result.getMessage());
                } else {
                    // A reply that arrives but is not successful shows the server message or a
                    // default text and does not call callback.
                    activity.showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "设置失败");
                }
                activity.dismissProgress();
            }

            @Override
            public String convertData(String cacheData) {
                // No cached form of this reply is parsed.
                return null;
            }
        };
        final Map<String, Object> params = new HashMap<>();
        params.put("type", type);

        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/").setPath("user/setInStageAutoPhoto").addParams(params).post()
                .setRequestId("user/setInStageAutoPhoto").setLifecycleProvider(activity)
                .build().execute(callback2);
    }

    /**
     * 检查拍照次数是否充足
     */
    public static void checkPictureNum(BaseActivity activity, int outNum, @Nullable ResultCallback2<HttpPhotoCheckResult> callback) {
        // A null callback makes the call a no-op. The progress dialog here is cancellable, unlike
        // the one in setStageAutoPhoto.
        if (activity == null || callback == null) return;
        HttpRequest.removeCache("picture/checkNum");
        activity.showDialog2("加载中...", false, true);
        // callback is invoked only for a successful reply with non-null data. Failed and
        // unsuccessful replies are shown to the user through showError and do not reach callback.
        app.net.callback.ResultCallback2<HttpPhotoCheckResult> trialCallback2 = new app.net.callback.ResultCallback2<HttpPhotoCheckResult>(activity) {
            @Override
            public void onRequestCancelled() {
                // UI work is skipped once the activity is finishing.
                if (!activity.isFinishing()) {
                    activity.dismissProgress();
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                if (activity.isFinishing()) {
                    return;
                }
                activity.showError(desc);
                activity.dismissProgress();
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSucceeded(HttpResult<HttpPhotoCheckResult> result) {
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null) {
                        if (callback != null) {
                            callback.onResult(true, result.getData(), null);
                        }
                    }
                } else {
                    String msg = result == null || StringUtils.isEmpty(result.getMessage()) ? "获取失败" : result.getMessage();
                    activity.showError(msg);
                }
                activity.dismissProgress();
            }

            @Override
            public HttpPhotoCheckResult convertData(String cacheData) {
                // Parses a cached JSON string into HttpPhotoCheckResult with a lenient Gson; null
                // or empty input gives null.
                if (!StringUtils.isEmpty(cacheData)) {
                    Type responseType = new TypeToken<HttpPhotoCheckResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(cacheData, responseType);
                }
                return null;
            }
        };
        final Map<String, Object> params = new HashMap<>();
        // The server is always asked about at least one photo: outNum 0 or -3 sends 1, and outNum
        // 5 sends 5.
        params.put("num", Math.max(outNum, 1));
        // The same map is handed to the callback as well as to the request.
        trialCallback2.setParams(params);

        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/").setPath("picture/checkNum").addParams(params).post()
                .setRequestId("picture/checkNum").setLifecycleProvider(activity)
                .build().execute(trialCallback2);
    }

    /**
     * 处理取件结果中的拍照次数提示
     *
     * @param result     取件回调的结果
     * @param showDialog 是否显示dialog
     * @return 返回值true确定逻辑已处理，false表示不用处理逻辑
     */
    public static boolean showTakePullLimitDialog(Context context, HttpResult<HttpTakePullResult> result, boolean showDialog) {
        // Returns true whenever a quota case is found, whether or not a dialog was shown, so
        // callers can skip their normal success handling.
        if (context == null || result == null) {
            return false;
        }

        // Code 421 is the used-up case; showDialog controls only whether this case shows its
        // dialog.
        if (421 == result.getCode()) {
            if (showDialog) {
                // The first action opens PhotoStorageActivity, and the second opens
                // StockOutSettingActivity, where stock-out auto photos can be switched off.
                DialogUtils.showConfirmDialog(context,
                        "  你当前拍照次数已用完，请及时充值，以免影响出库拍摄底单照片；如不需要拍摄底单照片，请关闭出库自动拍照功能。", "去关闭", "去充值", DialogUtils.DialogStyle.WHITE_BLUE_LEFT,
                        () -> context.startActivity(new Intent(context, PhotoStorageActivity.class)), () -> context.startActivity(new Intent(context, StockOutSettingActivity.class)));
            }
            return true;
        }

        // The reminder shows the server-supplied message and appears even when showDialog is
        // false.
        if (result.getData() != null && result.getData().isRemindRestPicture()) {
            DialogUtils.showConfirmDialog(context, result.getData().getRemindRestPictureMsg(), "取消", "去充值",DialogUtils.DialogStyle.WHITE_BLUE_LEFT,
                    () -> context.startActivity(new Intent(context, PhotoStorageActivity.class)), null);
            return true;
        }

        return false;
    }

    /**
     * 处理签收结果中的拍照次数提示
     *
     * @param result     签收回调的结果
     * @param showDialog 是否显示dialog
     * @return 返回值true确定逻辑已处理，false表示不用处理逻辑
     */
    public static boolean showSignLimitDialog(Context context, HttpResult<SignResult> result, boolean showDialog) {
        // Same checks and return values as showTakePullLimitDialog, except that the second 421
        // action is an empty lambda and opens no settings screen.
        if (context == null || result == null) {
            return false;
        }

        if (421 == result.getCode()) {
            if (showDialog) {
                DialogUtils.showConfirmDialog(context,
                        "  你当前拍照次数已用完，请及时充值，以免影响出库拍摄底单照片；如不需要拍摄底单照片，请关闭出库自动拍照功能。", "去关闭", "去充值",DialogUtils.DialogStyle.WHITE_BLUE_LEFT,
                        () -> context.startActivity(new Intent(context, PhotoStorageActivity.class)), () -> {
                        });
            }
            return true;
        }

        if (result.getData() != null && result.getData().isRemindRestPicture()) {
            DialogUtils.showConfirmDialog(context, result.getData().getRemindRestPictureMsg(), "取消", "去充值", DialogUtils.DialogStyle.WHITE_BLUE_LEFT,
                    () -> context.startActivity(new Intent(context, PhotoStorageActivity.class)), null);
            return true;
        }

        return false;
    }

    /**
     * 处理入库结果中的拍照次数提示
     *
     * @param context    上下文
     * @param result     入库回调的结果
     * @param showDialog 是否显示dialog
     * @return 返回值true确定逻辑已处理，false表示不用处理逻辑
     */
    public static boolean showStageLimitDialog(Context context, HttpResult<HttpStageResult<PostStage>> result, boolean showDialog) {
        // Same flow as the take-out variant, except that the 421 text refers to stage-in and the
        // second action opens ScanSettingsActivity.
        if (context == null || result == null) {
            return false;
        }

        if (421 == result.getCode()) {
            if (showDialog) {
                DialogUtils.showConfirmDialog(context,
                        "  你当前拍照次数已用完，请及时充值，以免影响入库拍摄底单照片；如不需要拍摄底单照片，请关闭入库自动拍照功能。", "去关闭", "去充值", DialogUtils.DialogStyle.WHITE_BLUE_LEFT,
                        () -> context.startActivity(new Intent(context, PhotoStorageActivity.class)), () -> context.startActivity(new Intent(context, ScanSettingsActivity.class)));
            }
            return true;
        }

        if (result.getData() != null && result.getData().isRemindRestPicture()) {
            DialogUtils.showConfirmDialog(context, result.getData().getRemindRestPictureMsg(), "取消", "去充值", DialogUtils.DialogStyle.WHITE_BLUE_LEFT,
                    () -> context.startActivity(new Intent(context, PhotoStorageActivity.class)), null);
            return true;
        }

        return false;
    }

    /**
     * 拍照前先检查是否已用完，用完去提示
     *
     * @param num      拍照次数
     * @param callback 回调
     */
    public static void checkPictureEnough(Activity context, int num, @NonNull ResultCallback2<Boolean> callback) {
        // Only a BaseActivity can run the check, so any other activity is reported as having
        // enough photos and the caller goes on.
        if (!(context instanceof BaseActivity)) {
            callback.onResult(true, true, null);
            return;
        }
        // callback fires with true when the server reports enough photos. When it reports too few,
        // only the recharge dialog is shown and callback is not called, so the caller's next step
        // does not run.
        checkPictureNum((BaseActivity) context, num, (success, result, err) -> {
            if (success) {
                if (result.isPictureEnough()) {
                    callback.onResult(true, true, null);
                } else {
                    String msg = "  你当前拍照次效已用完，请及时充值。";
                    DialogUtils.showConfirmDialog(context,
                            msg, "取消", "去充值", DialogUtils.DialogStyle.WHITE_BLUE_LEFT, () -> {
                                Intent intent = new Intent(context, PhotoStorageActivity.class);
                                context.startActivity(intent);
                            }, null);
                }
            } else {
                callback.onResult(true, true, null);
            }
        });
    }

}
