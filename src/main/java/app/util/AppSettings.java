/*
 * Persists app preferences and small cached records as typed key-value entries. Each setting pairs
 * a key constant with setter, getter and sometimes clear methods on the shared SpHelper store,
 * while the QS number and the contract/number values go to a store chosen by a name argument.
 * Getters supply the value for an unset key, either through a contains() check or a default
 * argument. Object data such as the shelf history and the sign list is kept as Gson JSON strings,
 * and the shelf history is rewritten in full by a read-modify-write on every add or remove.
 * clearCallSettingsRelated resets a fixed group of keys in one call.
 */
package app.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.renrobex.station.bean.entity.HistoryShelfBean;
import com.renrobex.station.bean.entity.HttpSystemSignResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Static accessors over SpHelper. getStorage() is the shared store, and getStorageFor(name) picks a
 * store by name.
 */
public class AppSettings {

    /**
     * Resolved anew on every call rather than cached in a field, so each accessor asks
     * SpHelper.result() for the store at the moment it runs.
     */
    private static SpHelper getStorage() {
        return SpHelper.result();
    }

    private static SpHelper getStorageFor(String expressOnly) {
        return SpHelper.expressList(expressOnly);
    }

    /**
     * Declared here, apart from its accessors further down. Its getter reads true when the key is
     * unset.
     */
    private static String FAST_STORAGE_USE_SINGLE = "FAST_STORAGE_USE_SINGLE";

    // 按名称存储的QSNUM
    private static String QS_NUM_KEY = "QSNUM";

    /**
     * Writes to the store picked by the name argument, so each name keeps its own QSNUM entry.
     */
    public static void setQsNumForKey(String expressOnly, String value) {
        getStorageFor(expressOnly).putString(QS_NUM_KEY, value);
    }

    public static String getQsNumForKey(String expressOnly) {
        SpHelper storage = getStorageFor(expressOnly);
        // The contains() check means any stored value, even an empty string, is returned as is.
        // Only a missing key falls back to "01".
        if (storage.contains(QS_NUM_KEY)) {
            return storage.getString(QS_NUM_KEY);
        }
        return "01";
    }

    // YZKNUM
    private static String YZK_NUM_KEY = "YZKNUM";

    public static void setYzkNum(String value) {
        getStorage().putString(YZK_NUM_KEY, value);
    }

    public static String getYzkNum() {
        SpHelper storage = getStorage();
        // Same pattern as getQsNumForKey, but on the shared store and with "" as the fallback for
        // a missing key.
        if (storage.contains(YZK_NUM_KEY)) {
            return storage.getString(YZK_NUM_KEY);
        }
        return "";
    }

    // 按名称存储 key为两个参数拼接，空参数用"无-"代替
    public static void saveStoredValue(String appName, String contract, String number, String value) {
        // Empty or null parts are replaced by the placeholder "无-" before joining, so both methods
        // build the same key. For example, contract "A" with a null number gives key "A无-", and
        // two empty parts give "无-无-".
        if (TextUtils.isEmpty(contract)) {
            contract = "无-";
        }
        if (TextUtils.isEmpty(number)) {
            number = "无-";
        }
        // Reuses the contract variable to hold the combined key. The parts are joined directly,
        // with nothing placed between them.
        contract = contract + number;
        getStorageFor(appName).putString(contract, value);
    }

    public static String getStoredValue(String appName, String contract, String number) {
        // This must build the key exactly as saveStoredValue does, or the lookup misses and
        // returns "".
        if (TextUtils.isEmpty(contract)) {
            contract = "无-";
        }
        if (TextUtils.isEmpty(number)) {
            number = "无-";
        }
        contract = contract + number;
        SpHelper storage = getStorageFor(appName);
        if (storage.contains(contract)) {
            return storage.getString(contract);
        }
        return "";
    }

    // 旧版出库
    private static String OUT_STOCK_OLD = "OUT_STOCK_OLD";

    public static void setOutStockOld(boolean value) {
        getStorage().putBoolean(OUT_STOCK_OLD, value);
    }

    public static boolean isOutStockOld() {
        // Reads false when unset.
        return getStorage().getBoolean(OUT_STOCK_OLD, false);
    }

    // 快速存件是否单入单出
    public static void setFastStorageUseSingle(boolean value) {
        getStorage().putBoolean(FAST_STORAGE_USE_SINGLE, value);
    }

    public static boolean isFastStorageUseSingle() {
        // Defaults to true, like the custom keyboard and auto camera flags. Most other flags here
        // default to false or to whatever SpHelper returns for an unset key.
        return getStorage().getBoolean(FAST_STORAGE_USE_SINGLE, true);
    }

    // 自定义键盘
    private static String USE_CUSTOM_KEYBOARD = "USE_CUSTOM_KEYBOARD";

    public static void setCustomKeyboardUsed(boolean value) {
        getStorage().putBoolean(USE_CUSTOM_KEYBOARD, value);
    }

    public static boolean isCustomKeyboardUsed() {
        return getStorage().getBoolean(USE_CUSTOM_KEYBOARD, true);
    }

    // 上传时是否显示弹框
    private static String AT_UPLOAD_SHOW_DIALOG = "AT_UPLOAD_SHOW_DIALOG";

    public static void setAtUploadShowDialog(boolean value) {
        getStorage().putBoolean(AT_UPLOAD_SHOW_DIALOG, value);
    }

    public static boolean isAtUploadShowDialog() {
        // No explicit default: an unset key gets whatever SpHelper.getBoolean(key) returns. The
        // same holds for the other one-argument getters below.
        return getStorage().getBoolean(AT_UPLOAD_SHOW_DIALOG);
    }

    // 自动出库不再提醒
    private static String OUT_STOCK_AUTO_NOT_MIND = "OUT_STOCK_AUTO_NOT_MIND";

    public static void setOutStockAutoNotMind(boolean value) {
        getStorage().putBoolean(OUT_STOCK_AUTO_NOT_MIND, value);
    }

    public static boolean isOutStockAutoNotMind() {
        return getStorage().getBoolean(OUT_STOCK_AUTO_NOT_MIND);
    }

    // 拍照出库不再提醒
    private static String OUT_STOCK_PHOTO_NOT_MIND = "OUT_STOCK_PHOTO_NOT_MIND";

    public static void setOutStockPhotoNotMind(boolean value) {
        getStorage().putBoolean(OUT_STOCK_PHOTO_NOT_MIND, value);
    }

    public static boolean isOutStockPhotoNotMind() {
        return getStorage().getBoolean(OUT_STOCK_PHOTO_NOT_MIND);
    }

    // 入库不显示发送
    private static String IN_STOCK_NOT_SHOW_SEND = "IN_STOCK_NOT_SHOW_SEND";

    public static void setInStockNotShowSend(boolean value) {
        getStorage().putBoolean(IN_STOCK_NOT_SHOW_SEND, value);
    }

    public static boolean isInStockNotShowSend() {
        return getStorage().getBoolean(IN_STOCK_NOT_SHOW_SEND);
    }

    // 库存通知不显示帮助
    private static String STOCK_NOTIFY_NOT_SHOW_HELP = "STOCK_NOTIFY_NOT_SHOW_HELP";

    /**
     * Despite the method name, this writes the STOCK_NOTIFY_NOT_SHOW_HELP key, and
     * isKeyboardNotShowHelp reads that same key.
     */
    public static void setKeyboardNotShowHelp(boolean value) {
        getStorage().putBoolean(STOCK_NOTIFY_NOT_SHOW_HELP, value);
    }

    public static boolean isKeyboardNotShowHelp() {
        return getStorage().getBoolean(STOCK_NOTIFY_NOT_SHOW_HELP);
    }

    // 发送方式
    private static String SEND_TYPE = "SEND_TYPE";

    public static void setSendType(int value) {
        // Stored as an int. The value set is whatever the caller passes, with no range check here.
        getStorage().putInt(SEND_TYPE, value);
    }

    public static int getSendType() {
        return getStorage().getInt(SEND_TYPE);
    }

    // 支付时不再显示钱包
    private static String PAY_NOT_SHOW_WALLET = "PAY_NOT_SHOW_WALLET";

    public static void setPayNotShowWallet(boolean value) {
        getStorage().putBoolean(PAY_NOT_SHOW_WALLET, value);
    }

    public static boolean isPayNotShowWallet() {
        return getStorage().getBoolean(PAY_NOT_SHOW_WALLET);
    }

    // 历史货架缓存，最多保留100条
    private static String HISTORY_SHELF_KEY = "HistoryShelf";

    public static void addHistoryShelf(HistoryShelfBean historyShelfBean) {
        // Works on a freshly parsed copy. Nothing reaches storage until the final putString, so a
        // concurrent add or remove could overwrite this write.
        List<HistoryShelfBean> historyShelfBeans = getHistoryShelfList();
        boolean hasUpdate = false;
        for (int i = 0; i < historyShelfBeans.size(); i++) {
            // Two entries count as the same shelf when their getShelfAll() values are equal. No
            // other field is compared.
            if (historyShelfBeans.get(i).getShelfAll().equals(historyShelfBean.getShelfAll())) {
                hasUpdate = true;
            }
        }
        // A bean that is already present is neither added again nor moved to the front. It keeps
        // its old position and fields.
        if (!hasUpdate) {
            historyShelfBeans.add(0, historyShelfBean);
        }
        // subList(0, 100) keeps indexes 0 to 99. For example, 100 stored entries plus one new
        // entry at index 0 makes 101, and the oldest entry, at index 100, is dropped.
        if (historyShelfBeans.size() > 100) {
            historyShelfBeans = historyShelfBeans.subList(0, 100);
        }

        // The serialized list, trimmed or not, replaces the previous stored string in full.
        Gson gson = new Gson();
        String shelfs = gson.toJson(historyShelfBeans);
        getStorage().putString(HISTORY_SHELF_KEY, shelfs);
    }

    public static void removeHistoryShelf(HistoryShelfBean historyShelfBean) {
        List<HistoryShelfBean> historyShelfBeans = getHistoryShelfList();
        int index = -1;
        boolean hasUpdate = false;
        // The loop does not stop at the first match. If several entries share a shelf key, the
        // last one found is the one removed, and only that one.
        for (int i = 0; i < historyShelfBeans.size(); i++) {
            if (historyShelfBeans.get(i).getShelfAll().equals(historyShelfBean.getShelfAll())) {
                hasUpdate = true;
                index = i;
            }
        }
        // When nothing matched, index stays -1 and the list is left alone. It is still written
        // back, so the stored JSON is re-serialized either way.
        if (hasUpdate && historyShelfBeans.size() > 0) {
            historyShelfBeans.remove(index);
        }

        Gson gson = new Gson();
        String shelfs = gson.toJson(historyShelfBeans);
        getStorage().putString(HISTORY_SHELF_KEY, shelfs);
    }

    public static List<HistoryShelfBean> getHistoryShelfList() {
        SpHelper storage = getStorage();
        String shelfs = "";
        // A missing key leaves shelfs empty. That skips parsing and yields an empty list.
        if (storage.contains(HISTORY_SHELF_KEY)) {
            shelfs = storage.getString(HISTORY_SHELF_KEY);
        }
        List<HistoryShelfBean> data = new ArrayList<>();

        // json2list
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(shelfs)) {
            // Elements are parsed one by one into a fresh mutable ArrayList. Malformed JSON, a
            // non-array value such as "{}", or a failing element throws, and the exception is
            // swallowed. Beans parsed before the failure are still returned.
            try {
                JsonArray array = new JsonParser().parse(shelfs).getAsJsonArray();
                for (JsonElement element : array) {
                    HistoryShelfBean bean = gson.fromJson(element, HistoryShelfBean.class);
                    data.add(bean);
                }
            } catch (Exception ignored) {
            }
        }
        return data;
    }

    // 是否首次打开
    private static String IS_FIRST_OPEN = "isFirstOpen";

    public static void setFirstOpen(boolean value) {
        getStorage().putBoolean(IS_FIRST_OPEN, value);
    }

    public static boolean isFirstOpen() {
        // Reads false when no value has been saved.
        return getStorage().getBoolean(IS_FIRST_OPEN, false);
    }

    // 不再提醒隐私协议弹框
    public static String NOT_REMINDER_PRIVACY_DESC_DIALOG = "NOT_REMINDER_PRIVACY_DESC_DIALOG";

    public static void setNotRemindPrivacyDescDialog(boolean value) {
        getStorage().putBoolean(NOT_REMINDER_PRIVACY_DESC_DIALOG, value);
    }

    public static boolean isNotRemindPrivacyDescDialog() {
        return getStorage().getBoolean(NOT_REMINDER_PRIVACY_DESC_DIALOG);
    }

    // 不再提醒费用弹框
    public static String NOT_REMINDER_PIC_FEE_DIALOG = "NOT_REMINDER_PIC_FEE_DIALOG";

    public static void setNotRemindPicFeeDialog(boolean value) {
        getStorage().putBoolean(NOT_REMINDER_PIC_FEE_DIALOG, value);
    }

    public static boolean isNotRemindPicFeeDialog() {
        return getStorage().getBoolean(NOT_REMINDER_PIC_FEE_DIALOG);
    }

    /**
     * Removes the key rather than writing false, so later reads see an unset key.
     */
    public static void clearNotRemindPicFee() {
        getStorage().remove(NOT_REMINDER_PIC_FEE_DIALOG);
    }

    // 不再提醒库存费用弹框
    public static String NOT_REMINDER_STOCK_FEE_DIALOG = "NOT_REMINDER_STOCK_FEE_DIALOG";

    public static void setNotRemindStockFeeDialog(boolean value) {
        getStorage().putBoolean(NOT_REMINDER_STOCK_FEE_DIALOG, value);
    }

    public static boolean isNotRemindStockFeeDialog() {
        return getStorage().getBoolean(NOT_REMINDER_STOCK_FEE_DIALOG);
    }

    // 首页是否隐藏福利
    public static String HIDE_INDEX_WELFARE = "HIDE_INDEX_WELFARE";

    public static void setHideIndexWelfare(boolean value) {
        getStorage().putBoolean(HIDE_INDEX_WELFARE, value);
    }

    public static boolean isHideIndexWelfare() {
        return getStorage().getBoolean(HIDE_INDEX_WELFARE);
    }

    public static void clearHideIndexWelfare() {
        // Same removal as clearNotRemindPicFee. Both are also called from
        // clearCallSettingsRelated.
        getStorage().remove(HIDE_INDEX_WELFARE);
    }

    // 通知提示
    private static String NOTIFY_TIPS = "NOTIFY_TIPS";

    public static void setNotifyTips(boolean value) {
        getStorage().putBoolean(NOTIFY_TIPS, value);
    }

    public static boolean isNotifyTips() {
        return getStorage().getBoolean(NOTIFY_TIPS, false);
    }

    // 账号
    private static String LOGIN_USERNAME = "login_username";

    public static void setLoginUsername(String value) {
        getStorage().putString(LOGIN_USERNAME, value);
    }

    public static String getLoginUsername() {
        // Returns "" when unset. The same "" fallback applies to the password, account, uid,
        // mobile and share-login strings below.
        return getStorage().getString(LOGIN_USERNAME, "");
    }

    public static void clearLoginUsername() {
        SpHelper spStore = getStorage();
        // clearKey is only called when the key exists, so clearing an absent value does nothing.
        // The other clear methods in this class follow the same pattern.
        if (spStore.contains(LOGIN_USERNAME)) {
            spStore.clearKey(LOGIN_USERNAME, true);
        }
    }

    // 密码
    private static String LOGIN_PASSWORD = "login_password";

    public static void setLoginPassword(String value) {
        getStorage().putString(LOGIN_PASSWORD, value);
    }

    public static String getLoginPassword() {
        return getStorage().getString(LOGIN_PASSWORD, "");
    }

    public static void clearLoginPassword() {
        SpHelper spStore = getStorage();
        if (spStore.contains(LOGIN_PASSWORD)) {
            spStore.clearKey(LOGIN_PASSWORD, true);
        }
    }

    // 签名 HttpSystemSignResult 的json
    private static String SIGN = "sign";

    public static void setUsuallySignList(List<HttpSystemSignResult.UsuallySign> signList) {
        // Stores the list as a JSON array string. getSign returns that raw string, not a parsed
        // list, and returns "" when nothing was saved.
        Gson gson = new Gson();
        String json = gson.toJson(signList);
        getStorage().putString(SIGN, json);
    }

    public static String getSign() {
        return getStorage().getString(SIGN, "");
    }

    public static void clearSign() {
        SpHelper spStore = getStorage();
        if (spStore.contains(SIGN)) {
            spStore.clearKey(SIGN, true);
        }
    }

    // 引导页标记
    private static String GUIDE = "guide";

    public static void setGuide(boolean value) {
        getStorage().putBoolean(GUIDE, value);
    }

    public static boolean isGuide() {
        // Reads false when unset.
        return getStorage().getBoolean(GUIDE, false);
    }

    public static void clearGuide() {
        SpHelper spStore = getStorage();
        if (spStore.contains(GUIDE)) {
            spStore.clearKey(GUIDE, true);
        }
    }

    // 摄像头
    private static String AUTO_CAMERA = "auto_camera";

    public static void setAutoCamera(boolean value) {
        getStorage().putBoolean(AUTO_CAMERA, value);
    }

    public static boolean isAutoCamera() {
        // Reads true when unset, so this setting is on until it is set to false.
        return getStorage().getBoolean(AUTO_CAMERA, true);
    }

    // 与当前账号标识比较，判断账号是否变化
    private static String SIGN_FOR_1 = "sign_for1";

    public static void setSignFor1(String value) {
        getStorage().putString(SIGN_FOR_1, value);
    }

    public static boolean isAccountChanged() {
        // Compares the key saved by setSignFor1 with the current one from AccountUtils. Because an
        // unset stored value is "", any non-empty current key counts as a change until setSignFor1
        // records it. A null current key also counts as a change, since equals(null) is false.
        String key = AccountUtils.currentAccountKey();
        String accountOld = getStorage().getString(SIGN_FOR_1, "");
        return !accountOld.equals(key);
    }

    // 是否生成过本地签名
    private static String SIGN_FOR_NOTE = "sign_for_note";

    public static void setSignForNote(boolean value) {
        getStorage().putBoolean(SIGN_FOR_NOTE, value);
    }

    public static boolean isSignForNote() {
        return getStorage().getBoolean(SIGN_FOR_NOTE, false);
    }

    // 签名提示
    private static String SIGN_FOR_TIPS = "sign_for_tips";

    public static void setSignForTips(boolean value) {
        getStorage().putBoolean(SIGN_FOR_TIPS, value);
    }

    public static boolean isSignForTips() {
        return getStorage().getBoolean(SIGN_FOR_TIPS, false);
    }

    // 联系人信息
    private static String YZ_INFO = "yz_info";

    public static void setYzInfoSaved(boolean value) {
        getStorage().putBoolean(YZ_INFO, value);
    }

    public static boolean isYzInfo() {
        return getStorage().getBoolean(YZ_INFO, false);
    }

    // 登录账号响应信息
    private static String USER_ACCOUNT_CURRENT = "user_account_current";

    public static void setUserAccountCurrent(String value) {
        // Holds the login response as whatever string the caller passes. No parsing happens in
        // this class.
        getStorage().putString(USER_ACCOUNT_CURRENT, value);
    }

    public static String getUserAccountCurrent() {
        return getStorage().getString(USER_ACCOUNT_CURRENT, "");
    }

    public static void clearUserAccountCurrent() {
        SpHelper spStore = getStorage();
        if (spStore.contains(USER_ACCOUNT_CURRENT)) {
            spStore.clearKey(USER_ACCOUNT_CURRENT, true);
        }
    }

    // 登录手机号
    private static String MOBILE = "mobile";

    public static void setMobile(String value) {
        getStorage().putString(MOBILE, value);
    }

    public static String getMobile() {
        return getStorage().getString(MOBILE, "");
    }

    // 登录身份uid
    private static String USER_CURRENT_UID = "user_current_uid";

    public static void setUserCurrentUid(String value) {
        getStorage().putString(USER_CURRENT_UID, value);
    }

    public static String getUserCurrentUid() {
        return getStorage().getString(USER_CURRENT_UID, "");
    }

    public static void clearUserCurrentUid() {
        SpHelper spStore = getStorage();
        if (spStore.contains(USER_CURRENT_UID)) {
            spStore.clearKey(USER_CURRENT_UID, true);
        }
    }

    // 登录-用户重置标记
    private static String USER_RESET_TAG = "user_reset_tag";

    public static void setUserResetTag(int value) {
        // Read back with 0 as the default, so 0 is also what an unset tag reports.
        getStorage().putInt(USER_RESET_TAG, value);
    }

    public static int getUserResetTag() {
        return getStorage().getInt(USER_RESET_TAG, 0);
    }

    // 登录-分享账号
    private static String SHARE_LOGIN_NAME = "share_login_name";

    public static void setShareLoginName(String value) {
        getStorage().putString(SHARE_LOGIN_NAME, value);
    }

    public static String getShareLoginName() {
        return getStorage().getString(SHARE_LOGIN_NAME, "");
    }

    public static void clearShareLoginName() {
        SpHelper spStore = getStorage();
        if (spStore.contains(SHARE_LOGIN_NAME)) {
            spStore.clearKey(SHARE_LOGIN_NAME, true);
        }
    }

    // 登录-分享账号 账号
    private static String SHARE_LOGIN_ACCOUNT = "share_login_account";

    public static void setShareLoginAccount(String value) {
        getStorage().putString(SHARE_LOGIN_ACCOUNT, value);
    }

    public static String getShareLoginAccount() {
        return getStorage().getString(SHARE_LOGIN_ACCOUNT, "");
    }

    public static void clearShareLoginAccount() {
        SpHelper spStore = getStorage();
        if (spStore.contains(SHARE_LOGIN_ACCOUNT)) {
            spStore.clearKey(SHARE_LOGIN_ACCOUNT, true);
        }
    }

    // 登录-分享账号 密码
    private static String SHARE_LOGIN_PASSWORD = "share_login_password";

    public static void setShareLoginPassword(String value) {
        getStorage().putString(SHARE_LOGIN_PASSWORD, value);
    }

    public static String getShareLoginPassword() {
        return getStorage().getString(SHARE_LOGIN_PASSWORD, "");
    }

    public static void clearShareLoginPassword() {
        SpHelper spStore = getStorage();
        if (spStore.contains(SHARE_LOGIN_PASSWORD)) {
            spStore.clearKey(SHARE_LOGIN_PASSWORD, true);
        }
    }

    // 客户管理
    private static String CUSTOMER_MANAGE = "customer_manage";

    public static void setCustomerManage(String value) {
        // Defaults to "" and can be cleared with clearCustomerManage.
        getStorage().putString(CUSTOMER_MANAGE, value);
    }

    public static String getCustomerManage() {
        return getStorage().getString(CUSTOMER_MANAGE, "");
    }

    public static void clearCustomerManage() {
        SpHelper spStore = getStorage();
        if (spStore.contains(CUSTOMER_MANAGE)) {
            spStore.clearKey(CUSTOMER_MANAGE, true);
        }
    }

    /**
     * An int that reads 0 when unset, like MOBILE_ALL_LIST_TIME. Each has a clear method that
     * removes the key.
     */
    private static String CUSTOMER_LITE_APL_TIME = "customer_liteapl_time";

    public static void setCustomerLiteAplTime(int value) {
        getStorage().putInt(CUSTOMER_LITE_APL_TIME, value);
    }

    public static int getCustomerLiteAplTime() {
        return getStorage().getInt(CUSTOMER_LITE_APL_TIME, 0);
    }

    public static void clearCustomerLiteAplTime() {
        SpHelper spStore = getStorage();
        if (spStore.contains(CUSTOMER_LITE_APL_TIME)) {
            spStore.clearKey(CUSTOMER_LITE_APL_TIME, true);
        }
    }

    private static String MOBILE_ALL_LIST_TIME = "mobile_all_list_time";

    public static void setMobileAllListTime(int value) {
        getStorage().putInt(MOBILE_ALL_LIST_TIME, value);
    }

    public static int getMobileAllListTime() {
        return getStorage().getInt(MOBILE_ALL_LIST_TIME, 0);
    }

    public static void clearMobileAllListTime() {
        SpHelper spStore = getStorage();
        if (spStore.contains(MOBILE_ALL_LIST_TIME)) {
            spStore.clearKey(MOBILE_ALL_LIST_TIME, true);
        }
    }

    // 临时第三方信息
    public static String TEMP_THIRD_INFO = "TEMP_THIRD_INFO";

    public static void setTempThirdInfo(String value) {
        getStorage().putString(TEMP_THIRD_INFO, value);
    }

    public static String getTempThirdInfo() {
        return getStorage().getString(TEMP_THIRD_INFO);
    }

    // 是否使用旧版呼叫
    public static String CALL_USE_OLD = "CALL_USE_OLD";

    public static void setCallUseOld(boolean value) {
        getStorage().putBoolean(CALL_USE_OLD, value);
    }

    public static boolean isCallUseOld() {
        return getStorage().getBoolean(CALL_USE_OLD);
    }

    // 呼叫设置
    public static String CALL_SETTINGS = "call_settings";

    public static void setCallSettings(int value) {
        getStorage().putInt(CALL_SETTINGS, value);
    }

    public static int getCallSettings() {
        return getStorage().getInt(CALL_SETTINGS, 0);
    }

    public static void clearCallSettingsRelated() {
        // Removes three keys directly and two more through their clear methods. CALL_USE_OLD and
        // the other flags are left untouched. LAST_FOUR_AUTO_SEARCH is declared further down,
        // which works because all static fields are set when the class is initialized, before any
        // method runs.
        getStorage().remove(CALL_SETTINGS);
        getStorage().remove(TEMP_THIRD_INFO);
        getStorage().remove(LAST_FOUR_AUTO_SEARCH);
        AppSettings.clearNotRemindPicFee();
        AppSettings.clearHideIndexWelfare();
    }

    // 手机尾号自动查件
    public static String LAST_FOUR_AUTO_SEARCH = "LAST_FOUR_AUTO_SEARCH";

    public static void setLastFourAutoSearch(boolean value) {
        getStorage().putBoolean(LAST_FOUR_AUTO_SEARCH, value);
    }

    public static boolean isLastFourAutoSearch() {
        return getStorage().getBoolean(LAST_FOUR_AUTO_SEARCH);
    }

    // 库存管理是否开启
    private static String STOCK_MANAGE = "stock_manage";

    public static void setStockManage(boolean value) {
        getStorage().putBoolean(STOCK_MANAGE, value);
    }

    public static boolean isStockManage() {
        return getStorage().getBoolean(STOCK_MANAGE, false);
    }

    // 是否同意拍照协议
    public static String PROTOCOL_AGREE_PHOTO = "PROTOCOL_AGREE_PHOTO";

    public static void setProtocolAgreePhoto(boolean value) {
        // Uses the three-argument putBoolean, unlike most setters here. The meaning of the extra
        // true is defined in SpHelper; setNotRemindVerifyDialog uses the same form.
        getStorage().putBoolean(PROTOCOL_AGREE_PHOTO, value, true);
    }

    public static boolean isProtocolAgreePhoto() {
        return getStorage().getBoolean(PROTOCOL_AGREE_PHOTO);
    }

    // 长期查件
    private static String LONG_SEARCH = "long_search";

    public static void setLongSearch(boolean value) {
        getStorage().putBoolean(LONG_SEARCH, value);
    }

    public static boolean isLongSearch() {
        return getStorage().getBoolean(LONG_SEARCH, false);
    }

    // 月度查件
    private static String MONTH_SEARCH = "MonthSearch";

    public static void setMonthSearch(boolean value) {
        getStorage().putBoolean(MONTH_SEARCH, value);
    }

    public static boolean isMonthSearch() {
        // Reads false when unset, like the long-search, fast-push and claim flags around it.
        return getStorage().getBoolean(MONTH_SEARCH, false);
    }

    // 高效推件
    private static String FAST_PUSH = "fastPush";

    public static void setFastPush(boolean value) {
        getStorage().putBoolean(FAST_PUSH, value);
    }

    public static boolean isFastPush() {
        return getStorage().getBoolean(FAST_PUSH, false);
    }

    private static String CLAIM_DES = "claimDes";

    public static void setClaimDesEnabled(boolean value) {
        getStorage().putBoolean(CLAIM_DES, value);
    }

    public static boolean isClaimDes() {
        return getStorage().getBoolean(CLAIM_DES, false);
    }

    // 长期查件选中状态
    private static String LONG_SEARCH_SELECTED_STATUS_ALL = "LONG_SEARCH_SELECTED_STATUS_ALL";

    public static void setLongSearchSelectedStatusAll(long value) {
        // Stored as a long. The matching getter is a one-argument getLong, so an unset key gives
        // SpHelper's default.
        getStorage().putLong(LONG_SEARCH_SELECTED_STATUS_ALL, value);
    }

    public static long getLongSearchSelectedStatusAll() {
        return getStorage().getLong(LONG_SEARCH_SELECTED_STATUS_ALL);
    }

    // 长期查件选中的时间类型
    private static String LONG_SEARCH_SELECTED_TIME_TYPE = "LONG_SEARCH_SELECTED_TIME_TYPE";

    public static void setLongSearchSelectedTimeTypeAll(int value) {
        getStorage().putInt(LONG_SEARCH_SELECTED_TIME_TYPE, value);
    }

    public static int getLongSearchSelectedTimeTypeAll() {
        return getStorage().getInt(LONG_SEARCH_SELECTED_TIME_TYPE);
    }

    // 长期查件选中时间，按key区分
    @Deprecated
    private static String LONG_SEARCH_SELECTED_TIME_PREFIX = "LONG_SEARCH_SELECTED_TIME_";

    @Deprecated
    public static void setLongSearchSelectedTime(String key, long value) {
        // The key is the prefix plus the caller's key. For example, key "7" gives
        // "LONG_SEARCH_SELECTED_TIME_7", so the getter must receive the same key string.
        getStorage().putLong(LONG_SEARCH_SELECTED_TIME_PREFIX + key, value);
    }

    @Deprecated
    public static long getLongSearchSelectedTime(String key) {
        return getStorage().getLong(LONG_SEARCH_SELECTED_TIME_PREFIX + key);
    }

    @Deprecated
    private static String LONG_SEARCH_SELECTED_TIME_TYPE_PREFIX = "LONG_SEARCH_SELECTED_TIME_TYPE_";

    @Deprecated
    public static void setLongSearchSelectedTimeType(String key, int value) {
        // Uses its own prefix, so a time and a time type saved under the same key string never
        // collide.
        getStorage().putInt(LONG_SEARCH_SELECTED_TIME_TYPE_PREFIX + key, value);
    }

    @Deprecated
    public static int getLongSearchSelectedTimeType(String key) {
        return getStorage().getInt(LONG_SEARCH_SELECTED_TIME_TYPE_PREFIX + key);
    }

    // 验证弹框不再提醒的key，按uid区分
    public static String getVerifyDialogKey() {
        // Builds a per-user key from the stored uid. For example, uid "42" gives
        // "SP_KEY_NREMINDER_VERIFY_DIALOG_42". With no uid saved, getUserCurrentUid returns "",
        // and the key ends at the underscore.
        String key = String.format("SP_KEY_NREMINDER_VERIFY_DIALOG_%s", AppSettings.getUserCurrentUid());
        return key;
    }

    public static void setNotRemindVerifyDialog(boolean value) {
        // The key is recomputed on each call, so the flag follows whichever uid is current. After
        // a user switch, reads and writes go to a different entry.
        getStorage().putBoolean(AppSettings.getVerifyDialogKey(), value, true);
    }

    public static boolean isNotRemindVerifyDialog() {
        return getStorage().getBoolean(AppSettings.getVerifyDialogKey());
    }
}
