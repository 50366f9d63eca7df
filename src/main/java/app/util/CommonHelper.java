/*
 * Holds static helpers that activities call for formatting, widget access and navigation. They
 * truncate BigDecimal amounts to fixed decimal places, read trimmed text from widgets, widen a
 * view's touch area through its parent's TouchDelegate, and click a RecyclerView row from code.
 * Two dispatchers, openFeatureByName and openPagePath, turn a feature label or a redirect path
 * into an Intent and start it. A few labels or paths instead open the share dialog, the app market
 * or a WeChat mini program. Several methods read the first row of LitePal tables (settings, user
 * info, app and download info) on each call to fill Intent extras. The class keeps no state of its
 * own.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renrobex.station.App;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.ShareBean;
import com.renrobex.station.bean.litepal.AppInfoLitepal;
import com.renrobex.station.bean.litepal.DownInfoLitepal;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.bdq.ui.PickupListActivity;
import com.renrobex.station.ui.claim.ClaimSettingActivity;
import com.renrobex.station.ui.collection.ui.CollectionManageActivity;
import com.renrobex.station.ui.collection.ui.PickupCodeActivity;
import com.renrobex.station.ui.customer.ui.CustomerManageActivity;
import com.renrobex.station.ui.datasync.ui.DataSyncActivity;
import com.renrobex.station.ui.datasync.ui.SignRecordActivity;
import com.renrobex.station.ui.dialog.ShareBottomDialog;
import com.renrobex.station.ui.found.ui.FoundActivity;
import com.renrobex.station.ui.message.ui.MessageActivity;
import com.renrobex.station.ui.mine.ui.BillActivity;
import com.renrobex.station.ui.mine.ui.ConsumeStatActivity;
import com.renrobex.station.ui.mine.ui.FeedbackActivity;
import com.renrobex.station.ui.mine.ui.FundDetailsActivity;
import com.renrobex.station.ui.mine.ui.NetworkCheckActivity;
import com.renrobex.station.ui.mine.ui.SendConsumeActivity;
import com.renrobex.station.ui.mine.ui.SharedAccountActivity;
import com.renrobex.station.ui.mine.ui.UploadFailListActivity;
import com.renrobex.station.ui.post.ui.CallPhoneActivity;
import com.renrobex.station.ui.post.ui.CallPhoneActivity2;
import com.renrobex.station.ui.post.ui.CustomerServiceActivity;
import com.renrobex.station.ui.post.ui.ExpressInquiryActivity;
import com.renrobex.station.ui.post.ui.LongSearch2Activity;
import com.renrobex.station.ui.post.ui.MoreFeaturesActivity;
import com.renrobex.station.ui.post.ui.PrintActivity;
import com.renrobex.station.ui.post.ui.QuestionsActivity;
import com.renrobex.station.ui.post.ui.WechatActivity;
import com.renrobex.station.ui.post.ui.WelfareActivity;
import com.renrobex.station.ui.printer.SettingPrintActivity;
import com.renrobex.station.ui.scan.ui.ArrangeStockActivity;
import com.renrobex.station.ui.scan.ui.FastStorageActivity2;
import com.renrobex.station.ui.scan.ui.MovePullActivity;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity;
import com.renrobex.station.ui.scan.ui.ScanPullActivity;
import com.renrobex.station.ui.scan.ui.SpeedOutBoundActivity;
import com.renrobex.station.ui.send.ui.SendSettingActivity;
import com.renrobex.station.ui.stock.ui.StorageInterceptionActivity1;
import com.renrobex.station.ui.template.ui.TemplateManage2Activity;
import com.renrobex.station.ui.verify.ui.VerifyListActivity;
import com.renrobex.station.ui.web.FastUrlActivity;
import com.renrobex.station.ui.wechat.ui.WeChatShowActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import view.util.ViewUtils;

import org.litepal.LitePal;

/**
 * 通用助手类
 */
public class CommonHelper {
    /**
     * 打开应用市场中本应用的页面
     */
    public static void openMarketPage(Context context) {
        // A null context returns at once, so no market page is opened.
        if (context == null) return;
        // The package stays null unless PermissionChecker.isHuawei() reports true; either value is
        // passed on to PermissionChecker.openAppMarket together with this app's own package name.
        String packageName = null;
        if (PermissionChecker.isHuawei()) {
            packageName = "com.huawei.appmarket";//华为设备使用华为应用市场
        }
        PermissionChecker.openAppMarket(context, context.getPackageName(), packageName);
    }

    /**
     * 扩展 TouchArea – 增大点击区域（在view完成布局后设置，否则拿到的view宽高为0，无法扩展）
     *
     * @param view     需要扩展 TouchArea 的view
     * @param extendPx 扩展的像素大小
     */
    public static void expandTouchArea(final View view, final int extendPx) {
        if (view == null) return;
        // The tag marks the view once it is handled, so a later call on the same view is ignored
        // even if it passes a different extendPx.
        if (view.getTag(R.id.tag_id_extend_touch) != null) return;//之前已经设置过一次，不再处理
        view.setTag(R.id.tag_id_extend_touch, "extendViewClickArea");
        // The work is posted to run after the pending layout pass; otherwise getHitRect could
        // still report a zero-sized rectangle and the extension would start from nothing.
        view.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);//找出View的“可点击的矩形区域” 对应于其父级坐标系。
            // The rectangle is in the parent's coordinates and grows by extendPx on every side,
            // e.g. a hit rect of (10,20,110,60) with extendPx 8 becomes (2,12,118,68).
            bounds.top -= extendPx;
            bounds.bottom += extendPx;
            bounds.left -= extendPx;
            bounds.right += extendPx;
            // The delegate is set only when the parent is a View. A parent holds one
            // TouchDelegate, so expanding a second child of the same parent replaces this one.
            if (view.getParent() instanceof View) {
                //设置TouchDelegate
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                ((View) view.getParent()).setTouchDelegate(touchDelegate);
            }
        });
    }

    /**
     * BigDecimal 保留小数位数字 decimalPlaces ，向下取舍
     *
     * @param bigDecimal    要格式化的数字
     * @param decimalPlaces 例 2
     * @return 保留 decimalPlaces 位小数的字符串，多余位不进位，数字为 null 时按 0 处理；toPlainString 输出不会有科学计数
     */
    public static String formatAmountDown(BigDecimal bigDecimal, int decimalPlaces) {
        if (bigDecimal == null) {
            bigDecimal = BigDecimal.ZERO;
        }
        // RoundingMode.DOWN truncates toward zero and pads short values: 3.456 with 2 places gives
        // "3.45", -3.456 gives "-3.45", 3 gives "3.00", and a null input gives "0.00".
        BigDecimal decimal = bigDecimal.setScale(decimalPlaces, RoundingMode.DOWN);
        return decimal.toPlainString();
    }

    /**
     * BigDecimal 保留小数位数字 decimalPlaces ，向下取舍
     *
     * @param bigDecimal    要格式化的数字
     * @param decimalPlaces 例 2
     * @return 保留 decimalPlaces 位小数的字符串，多余位不进位，数字为 null 时按 0 处理；
     * 有效小数位少于 decimalPlaces 且 decimalPlaces 不小于 2 时，只保留两位小数
     */
    public static String formatAmountMinDecimals(BigDecimal bigDecimal, int decimalPlaces) {
        if (bigDecimal == null) {
            bigDecimal = BigDecimal.ZERO;
        }
        BigDecimal decimal = bigDecimal.setScale(decimalPlaces, RoundingMode.DOWN);
        // After truncation, trailing zeros are stripped to count the digits that matter. If that
        // count is below decimalPlaces, the value is cut to two places instead. For example, 1.5
        // with 4 places becomes 1.5000 with stripped scale 1, so the result is "1.50". 1.23456
        // with 4 places becomes 1.2345 with stripped scale 4, so the result is "1.2345". 1.234
        // with 4 places becomes 1.2340 with stripped scale 3, so the second setScale returns
        // "1.23".
        if (decimal.stripTrailingZeros().scale() < decimalPlaces && decimalPlaces >= 2) {//有效小数位不足时保留两位小数
            // Zero is also caught here: 0.0000 strips to scale 0, so a null or zero amount with 4
            // places gives "0.00". When decimalPlaces is below 2, this branch is never taken and
            // the plain truncated value is returned.
            return decimal.setScale(2, RoundingMode.DOWN).toPlainString();
        } else {
            return decimal.toPlainString();
        }


    }

    /**
     * 获取输入框输入内容的(trim)
     *
     * @param editText 输入框
     * @return 输入内容 (已trim)
     */
    public static String getTrimmedInput(EditText editText) {
        // Returns null, not an empty string, when either the widget or its Editable is null, so
        // callers must check for null before using the result.
        String text = null;
        if (editText != null) {
            Editable editable = editText.getText();
            if (editable != null) {
                text = editable.toString().trim();
            }
        }
        return text;
    }

    /**
     * 获取文本内容
     *
     * @param textView 文本控件
     * @return 文本内容（已trim）
     */
    public static String getTrimmedText(TextView textView) {
        // Only a null widget yields null here. Otherwise the trimmed text is returned, which may
        // be an empty string.
        if (textView == null) {
            return null;
        }
        return textView.getText().toString().trim();
    }

    /**
     * 前往打印设置页面
     *
     * @param activity     调用页面
     * @param requestCode 回调请求码
     */
    public static void startPrintSettingForResult(Activity activity, int requestCode) {
        // Reads the first settings row. If none exists, a default row is created and saved
        // asynchronously, and the same unsaved object supplies the values used for the rest of
        // this call.
        SettingLitepal settingInfo = LitePal.findFirst(SettingLitepal.class);
        if (settingInfo == null) {
            settingInfo = new SettingLitepal();
            settingInfo.saveAsync();//没有则创建并保存
        }

        int type = 0;
        if (settingInfo != null) {
            // The stored mode is 1-based and is turned into a 0-based position that is sent as
            // numberTypePosInArray. For example, mode 5 gives type 4. A stored mode of 0 or below
            // is clamped to position 0 by the next check.
            type = settingInfo.getStranoMode() - 1;
        }
        if (type < 0) {
            type = 0;
        }

        Intent intent = new Intent(activity, SettingPrintActivity.class);
        String storageNo1 = settingInfo.getStrack1();
        String storageNo2 = settingInfo.getStrack2();
        // Empty shelf values, or values containing "无", are normalized to "" so that they do not
        // feed into code building. The branches below turn "" back into "无" for the display
        // extras.
        storageNo1 = StringUtils.isEmpty(storageNo1) || storageNo1.contains("无") ? "" : storageNo1;
        storageNo2 = StringUtils.isEmpty(storageNo2) || storageNo2.contains("无") ? "" : storageNo2;

        String num = null;
        // Types 0 and 1 send the stored strano as the number. Type 4 builds the number with
        // PostStageUtils.buildCode from the current uid, both shelf values, the per-user count and
        // whether accountType is 1. Type 5 sends empty shelves and AppSettings.getYzkNum(). Any
        // other type, such as 2, 3 or 6 and above, sends the raw strack values and leaves number
        // null.
        switch (type) {
            case 0:
            case 1: {
                intent.putExtra("storageNo1", StringUtils.isEmpty(storageNo1) ? "无" : storageNo1);
                intent.putExtra("storageNo2", StringUtils.isEmpty(storageNo2) ? "无" : storageNo2);
                num = settingInfo.getStrano();
                break;
            }
            case 4: {
                intent.putExtra("storageNo1", StringUtils.isEmpty(storageNo1) ? "无" : storageNo1);
                intent.putExtra("storageNo2", StringUtils.isEmpty(storageNo2) ? "无" : storageNo2);
                num = PostStageUtils.buildCode(AppSettings.getUserCurrentUid(), storageNo1, storageNo2, AppSettings.getQsNumForKey(AppSettings.getUserCurrentUid()), settingInfo.getAccountType() == 1);
                break;
            }
            case 5: {
                intent.putExtra("storageNo1", "");
                intent.putExtra("storageNo2", "");
                num = AppSettings.getYzkNum();
                break;
            }
            default: {
                // This branch reads the raw strack fields again rather than the normalized copies,
                // so a stored value containing "无" is passed through unchanged.
                intent.putExtra("storageNo1", StringUtils.isEmpty(settingInfo.getStrack1()) ? "无" : settingInfo.getStrack1());
                intent.putExtra("storageNo2", StringUtils.isEmpty(settingInfo.getStrack2()) ? "无" : settingInfo.getStrack2());
            }
        }

        intent.putExtra("number", num);
        intent.putExtra("numberTypePosInArray", type);
        // The settings screen reports back through the caller's onActivityResult under the same
        // requestCode.
        activity.startActivityForResult(intent, requestCode);

    }

    /**
     * 点击列表中指定位置的条目
     */
    public static void clickItemAtPosition(RecyclerView recyclerView, int pos) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Only the upper bound is checked against the adapter's item count; a position at or past
        // the count returns without posting anything.
        if (pos >= adapter.getItemCount()) {
            return;
        }
        // The click is posted so any pending layout completes first. If the row has no bound view
        // holder, for example because it is scrolled off screen, nothing is clicked and the list
        // is not scrolled.
        ViewUtils.postSafely(recyclerView, () -> {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
            if (holder != null) {
                holder.itemView.performClick();
            }
        });
    }

    /**
     * 拼接当前调用栈（结果未输出）
     */
    public static void buildCallStack(@NonNull String content) {
        // The captured frames start inside the thread's own stack walk, so the first entries are
        // getStackTrace and this method rather than the caller.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("调用栈:\n");
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            logBuilder.append("    ").append(stackTraceElement.toString()).append("\n");
        }
        logBuilder.toString();
    }

    /**
     * 光标移动到文本末尾
     *
     * @param editText 输入框
     */
    public static void moveCursorToEnd(EditText editText) {
        // The cursor position comes from the trimmed text's length, not the raw text's length. For
        // "ab  " the cursor lands at 2, before the trailing spaces. A null widget, or text that is
        // empty or only whitespace, returns early.
        String text = getTrimmedInput(editText);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        editText.setSelection(text.length());
    }

    /**
     * 显示页面底部分享dialog
     */
    public static void showShareDialog(BaseActivity activity) {
        if (activity == null) {
            return;
        }
        // 读取下载信息和应用信息
        DownInfoLitepal downInfo = LitePal.findFirst(DownInfoLitepal.class);
        AppInfoLitepal appInfo = LitePal.findFirst(AppInfoLitepal.class);
        // The current time in milliseconds is appended after "#", so every call produces a
        // different image URL string.
        String imgUrl = "https://station.example/logo.png#" + new Date().getTime();
        // The slogan and download link fall back to built-in values when their LitePal row is
        // missing or the field is empty, so the share content is never null.
        String app_slogan = appInfo == null || StringUtils.isEmpty(appInfo.getApp_slogan()) ? "快递员最省心省钱的通知取件APP" : appInfo.getApp_slogan();
        String app_download_url = downInfo == null || StringUtils.isEmpty(downInfo.getApp_download_url()) ? "https://station.example/download.html" : downInfo.getApp_download_url();
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle("快件助手");
        shareBean.setArticleUrl(app_download_url);
        shareBean.setImgUrl(imgUrl);
        shareBean.setContent(app_slogan);
        // The dialog is created before the callback so that each callback can dismiss this same
        // instance.
        ShareBottomDialog dialog = new ShareBottomDialog(activity, shareBean);
        // All four outcomes, success included, dismiss the dialog and then pass the message to the
        // activity's showError.
        dialog.setCallback2(new ShareBottomDialog.ShareCallback() {
            @Override
            public void onNotify(String msg) {
                dialog.dismiss();
                activity.showError(msg);
            }

            @Override
            public void onCancel2(String msg) {
                dialog.dismiss();
                activity.showError(msg);
            }

            @Override
            public void onError(String msg) {
                dialog.dismiss();
                activity.showError(msg);
            }

            @Override
            public void onSuccess(String msg) {
                dialog.dismiss();
                activity.showError(msg);
            }
        });
        dialog.show();
    }

    /**
     * 根据功能名称前往对应页面
     *
     * @param activity 调用页面
     * @param itemName 应用功能
     */
    public static void openFeatureByName(Activity activity, String itemName) {
        // A null activity or an empty label returns without opening anything.
        if (activity == null || TextUtils.isEmpty(itemName)) {
            return;
        }
        Intent intent = null;
        // Labels are matched exactly with equals. A label that matches no branch leaves intent
        // null, so nothing is started.
        if (itemName.equals("极速入库")) {
            // 读取本地信息
            UserInfoLitepal userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
            String passNo = null;
            String name = null;
            if (userInfoLitepal != null) {
                passNo = userInfoLitepal.getIdNum();
                name = userInfoLitepal.getIdName();
            }
            // Settings are read only to supply accountType to the identity check, with 1 used when
            // no row exists.
            SettingLitepal settingInfo = LitePal.findFirst(SettingLitepal.class);
            // Both guarded entries go through checkIdentityInfo(), which currently always returns true. When no
            // settings row exists, accountType 1 is passed.
            if (checkIdentityInfo(true, passNo, name, settingInfo != null ? settingInfo.getAccountType() : 1)) {
                intent = new Intent(activity, FastStorageActivity2.class);
            }
        } else if (itemName.equals("极速出库")) {
            intent = new Intent(activity, SpeedOutBoundActivity.class);
        } else if (itemName.equals("模板管理")) {
            intent = new Intent(activity, TemplateManage2Activity.class);
        } else if (itemName.equals("查件")) {
            intent = new Intent(activity, LongSearch2Activity.class);
        } else if (itemName.equals("退件出库")) {
            intent = new Intent(activity, OutStockScanActivity.class);
            // This entry reuses OutStockScanActivity and sends pullType 2 with it.
            intent.putExtra("pullType", 2);
        } else if (itemName.equals("入库拦截")) {
            intent = new Intent(activity, StorageInterceptionActivity1.class);
        } else if (itemName.equals("客户管理")) {
            intent = new Intent(activity, CustomerManageActivity.class);
        } else if (itemName.equals("电话")) {
            // AppSettings.isCallUseOld chooses between the two call screens. Only the older screen
            // receives isOpen, which is true only when the stored voice_switch equals exactly "1".
            if (AppSettings.isCallUseOld()) {
                intent = new Intent(activity, CallPhoneActivity.class);
                UserInfoLitepal userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
                if (userInfoLitepal != null && "1".equals(userInfoLitepal.voice_switch)) {
                    intent.putExtra("isOpen", true);
                } else {
                    intent.putExtra("isOpen", false);
                }
            } else {
                intent = new Intent(activity, CallPhoneActivity2.class);
            }
        } else if (itemName.equals("认领快递")) {
            intent = new Intent(activity, ClaimSettingActivity.class);
        } else if (itemName.equals("微信通知")) {
            intent = new Intent(activity, WechatActivity.class);
        } else if (itemName.equals("使用教程")) {
            intent = new Intent(activity, WebUrlActivity.class);
            intent.putExtra("title", "使用教程");
            intent.putExtra("url", "https://station.example/Public/vues/video-yizhan/index.html");
        } else if (itemName.equals("福利")) {
            intent = new Intent(activity, WelfareActivity.class);
        } else if (itemName.equals("数据同步")) {
            intent = new Intent(activity, DataSyncActivity.class);
        } else if (itemName.equals("签收记录")) {
            intent = new Intent(activity, SignRecordActivity.class);
        } else if (itemName.equals("移库")) {
            intent = new Intent(activity, MovePullActivity.class);
        } else if (itemName.equals("盘库")) {
            intent = new Intent(activity, ArrangeStockActivity.class);
        } else if (itemName.equals("扁担码取件")) {
            intent = new Intent(activity, PickupListActivity.class);
        } else if (itemName.equals("打印机")) {
            intent = new Intent(activity, PrintActivity.class);
        } else if (itemName.equals("不入库通知")) {
            // 读取本地信息
            UserInfoLitepal userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
            String passNo = null;
            String name = null;
            if (userInfoLitepal != null) {
                passNo = userInfoLitepal.getIdNum();
                name = userInfoLitepal.getIdName();
            }
            SettingLitepal settingInfo = LitePal.findFirst(SettingLitepal.class);
            // Uses the same lookup and identity check as the fast storage entry before opening
            // MoreFeaturesActivity.
            if (checkIdentityInfo(true, passNo, name, settingInfo != null ? settingInfo.getAccountType() : 1)) {
                intent = new Intent(activity, MoreFeaturesActivity.class);
            }
        } else if (itemName.equals("扫码通知")) {
            intent = new Intent(activity, ScanPullActivity.class);
        } else if (itemName.equals("业务统计")) {
            intent = new Intent(activity, FastUrlActivity.class);
            // The current token is formatted into the query string when the tap happens, so the
            // page always receives the token that is valid at that moment.
            intent.putExtra("url", String.format("https://station.example/Public/vues/ywtj2/index.html?token=%s", App.token()));
        } else if (itemName.equals("消费账单")) {
            intent = new Intent(activity, BillActivity.class);
        } else if (itemName.equals("资金明细")) {
            intent = new Intent(activity, FundDetailsActivity.class);
        } else if (itemName.equals("消息")) {
            intent = new Intent(activity, MessageActivity.class);
        } else if (itemName.equals("发送消费")) {
            intent = new Intent(activity, SendConsumeActivity.class);
        } else if (itemName.equals("消费统计")) {
            intent = new Intent(activity, ConsumeStatActivity.class);
        } else if (itemName.equals("系统设置")) {
            intent = new Intent(activity, SendSettingActivity.class);
        } else if (itemName.equals("意见反馈")) {
            intent = new Intent(activity, FeedbackActivity.class);
        } else if (itemName.equals("软件推荐")) {
            // The activity is cast to BaseActivity for the share dialog, so a caller passing a
            // plain Activity with this label gets a ClassCastException. The same holds for the
            // invite entry below.
            showShareDialog((BaseActivity) activity);
        } else if (itemName.equals("给个好评")) {
            // This label starts no Intent of its own; openMarketPage opens the store page
            // directly.
            openMarketPage(activity);
        } else if (itemName.equals("上传图片")) {
            intent = new Intent(activity, UploadFailListActivity.class);
        } else if (itemName.equals("网络检测")) {
            intent = new Intent(activity, NetworkCheckActivity.class);
        } else if (itemName.equals("快递查询")) {
            intent = new Intent(activity, ExpressInquiryActivity.class);
        } else if (itemName.equals("常见问题")) {
            intent = new Intent(activity, QuestionsActivity.class);
        } else if (itemName.equals("员工管理")) {
            intent = new Intent(activity, SharedAccountActivity.class);
        } else if (itemName.equals("实名认证")) {
            intent = new Intent(activity, VerifyListActivity.class);
        } else if (itemName.equals("网页版")) {
            intent = new Intent(activity, VerifyListActivity.class);
        } else if (itemName.equals("邀请好友")) {
            showShareDialog((BaseActivity) activity);
        } else if (itemName.equals("联系客服")) {
            intent = new Intent(activity, CustomerServiceActivity.class);
        }

        // Share and market entries, and identity checks that fail, all leave intent null and end
        // here without starting anything.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * 页面跳转处理
     *
     * @param activity 调用页面
     * @param redirect 跳转指示路径
     * @param title    网页链接时显示的标题
     */
    public static void openPagePath(Activity activity, String redirect, String title) {
        // A null activity returns at once.
        if (activity == null) {
            return;
        }
        // A null redirect becomes "". That matches no path, so it falls through to the default
        // help page.
        redirect = redirect == null ? "" : redirect;
        Intent intent = null;
        // The scheme check is case-sensitive, and the caller's title is used only in this URL
        // branch; the fixed paths below set their own titles or none.
        if (redirect.startsWith("https://") || redirect.startsWith("http://")) {//URL
            intent = new Intent(activity, WebUrlActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", redirect);
        } else if (redirect.contentEquals("/User/nothing")) {//未指定跳转，不处理
        } else if (redirect.contentEquals("/User/HelpCenter")) {
            intent = new Intent(activity, WebUrlActivity.class);
            intent.putExtra("title", "操作说明");
            intent.putExtra("url", "https://station.example/Public/vues/video-yizhan/index.html");
        } else if (redirect.contentEquals("/User/weChat")) {
            intent = new Intent(activity, WebUrlActivity.class);
            intent.putExtra("title", "微信通知");
            intent.putExtra("url", "https://station.example/Public/vues/wxtzjc/");
        } else if (redirect.contentEquals("/User/stage")) {
            // Opens a bundled asset image rather than a web page; type 2 is sent with it.
            intent = new Intent(activity, WeChatShowActivity.class);// 加载本地图片
            intent.putExtra("url", "file:///android_asset/wechat/stack_activity.jpg");
            intent.putExtra("type", 2);
            intent.putExtra("title", "活动介绍");
        } else if (redirect.contentEquals("/User/bdqzq")) {
            intent = new Intent(activity, WebUrlActivity.class);
            intent.putExtra("title", "操作说明");
            intent.putExtra("url", "https://station.example/Public/vues/video-yizhan/index.html");
        } else if (redirect.contentEquals("/User/bdq")) {
            intent = new Intent(activity, FastUrlActivity.class);
            intent.putExtra("url", "https://station.example/Public/help/bdq.html");
            // FastUrlActivity is given type 3 here and in the new-features path below; the other
            // FastUrlActivity paths send no type.
            intent.putExtra("type", 3);
        } else if (redirect.contentEquals("/User/new")) {
            intent = new Intent(activity, FastUrlActivity.class);
            // The app's version code is appended as a bare query, e.g. version 42 gives
            // "…new.html?42", so the URL changes with each release.
            intent.putExtra("url", String.format("%s?%d", "https://station.example/Public/help/new.html", PermissionChecker.getVersionCode(activity)));
            intent.putExtra("type", 3);
        } else if (redirect.contentEquals("/User/coll")) {
            intent = new Intent(activity, FastUrlActivity.class);
            intent.putExtra("url", "https://station.example/Public/help/coll.html");
        } else if (redirect.contentEquals("/User/cainiao")) {
            intent = new Intent(activity, PickupCodeActivity.class);
        } else if (redirect.contentEquals("/User/daishou")) {
            intent = new Intent(activity, CollectionManageActivity.class);
        } else if (redirect.contentEquals("/User/biandanma")) {
            intent = new Intent(activity, FastUrlActivity.class);
            intent.putExtra("url", "https://station.example/Public/vues/yzxbdbbgx/");
        } else if (redirect.contentEquals("/User/xbdyzddmc")) {
            intent = new Intent(activity, FastUrlActivity.class);
            intent.putExtra("url", "https://station.example/Public/vues/xbdyzddmc/");
            intent.putExtra("title", "快件助手");
        } else if (redirect.contentEquals("/User/wuji")) {
            intent = new Intent(activity, FastUrlActivity.class);
            intent.putExtra("url", "https://station.example/Public/vues/systemNotice/index.html");
        } else if (redirect.contentEquals("/User/pddqjm")) {
            intent = new Intent(activity, FastUrlActivity.class);
            intent.putExtra("url", "https://station.example/Public/vues/edition/index.html");
        } else if (redirect.contentEquals("/User/store")) {
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
            // 生成请求对象
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // 拉起的小程序的username
            req.userName = "YOUR_MINI_PROGRAM_USERNAME";
            // 拉起小程序的类型
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            // 发送调用
            api.sendReq(req);
        } else if (redirect.contentEquals("/User/followAccount")) {
            intent = new Intent(activity, FastUrlActivity.class);
            // These two activity pages ask for full-screen display and carry the current token in
            // their query.
            intent.putExtra("is_full_screen", true);
            intent.putExtra("url", "https://activity.example/Public/activity/invite.html?token=" + App.token());
        } else if (redirect.contentEquals("/User/inviteUser")) {
            intent = new Intent(activity, FastUrlActivity.class);
            intent.putExtra("is_full_screen", true);
            intent.putExtra("url", "https://activity.example/Public/activity/violet.html?token=" + App.token());
        } else if (redirect.contentEquals("/User/welfare")) {
            intent = new Intent(activity, FoundActivity.class);
        } else {
            // Any path not listed, including an unrecognized one, opens the default help page.
            // Unlike openFeatureByName, an unknown value therefore still navigates.
            intent = new Intent(activity, WebUrlActivity.class);
            intent.putExtra("title", "操作说明");
            intent.putExtra("url", "https://station.example/Public/vues/video-yizhan/index.html");
        }

        // Intent stays null only for the "/User/nothing" path and for the mini-program launch,
        // which is sent through the WeChat SDK instead of an activity.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * 实名信息校验，当前始终通过
     */
    public static boolean checkIdentityInfo(boolean isCheck, String idCard, String name, int accountType) {
        // None of the parameters are read. Callers in openFeatureByName still look up the ID
        // number, name and account type before calling it.
        return true;
    }
}
