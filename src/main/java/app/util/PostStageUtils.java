/*
 * Helpers for the parcel-stage screens. They build a day-scoped pickup code, save and load small
 * string maps in the "config" preferences, show dialogs that point overdue items to the web URL
 * stored in LitePal, and count or join stages by their overdue flag. loadParamMap reads the
 * one-object JSON array that saveParamMap writes.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.AppInfoLitepal;
import com.renrobex.station.ui.dialog.CoyUrlDialog;

import app.countdown.toast.ToastUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class PostStageUtils {

    /**
     * 计算出库编号
     *
     * @param shareKey    保存的key
     * @param local       local value
     * @param created_uid created_uid
     * @param outBagDigits 出袋编码
     * @param canRepeat    为 true 时出袋编码固定为01
     * @return buildCode
     */
    public static String buildCode(String shareKey, String local, String created_uid, String outBagDigits, boolean canRepeat) {
        // The "无-" placeholders keep the storage key non-empty when local or created_uid is
        // missing.
        if (TextUtils.isEmpty(local)) {
            local = "无-";
        }
        if (TextUtils.isEmpty(created_uid)) {
            created_uid = "无-";
        }
        if (canRepeat) {
            outBagDigits = "01";
        }
        String currentDate = DateUtils.currentDayOfMonth();
        String value = AppSettings.getStoredValue(shareKey, local, created_uid);
        // A stored value of two characters or fewer gives an empty date, so it always counts as
        // stale.
        String valueDate = value.length() > 2 ? value.substring(0, 2) : "";
        // The stored code is reset when its first two characters differ from today's day. For
        // example, a stored "1503" is kept on day "15", but on day "16" with canRepeat it becomes
        // "1601".
        if (!currentDate.equals(valueDate)) {
            AppSettings.saveStoredValue(shareKey, local, created_uid, currentDate + outBagDigits);
        }
        // The value is read back from storage, so an existing code is returned unchanged and a
        // reset one comes back as just written.
        return AppSettings.getStoredValue(shareKey, local, created_uid);
    }

    /**
     * Merges every object in the stored JSON array into one map, and later duplicate names
     * overwrite earlier ones. A missing key reads as "", which fails to parse and gives an empty
     * map. A failure partway keeps the entries already read.
     */
    public static Map<String, String> loadParamMap(Context context, String key) {
        Map<String, String> result = new HashMap<>();
        SharedPreferences preferences = context.getSharedPreferences(
                "config", Context.MODE_PRIVATE);
        String json = preferences.getString(key, "");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                JSONArray names = jsonObject.names();
                if (names != null) {
                    for (int j = 0; j < names.length(); j++) {
                        String name = names.getString(j);
                        String value = jsonObject.getString(name);
                        result.put(name, value);
                    }
                }
            }
        } catch (JSONException e) {

        }
        return result;
    }

    public static void showWebUrlCopyDialog(Context context) {
        AppInfoLitepal appInfoLitepal = LitePal.findFirst(AppInfoLitepal.class);
        // The first AppInfoLitepal row supplies the URL shown in the dialog text and copied on
        // confirm.
        String webUrl = appInfoLitepal.getWebUrl();
        new CoyUrlDialog(context, "当前在库时间超过3个月,请到网页端出库,网址为：<font color=\"#617ff4\">" + webUrl + "</font>",
                webUrl, "2").showDialog(new CoyUrlDialog.UrlConfirmListener() {
            @Override
            public void onConfirm() {
                // An empty URL only shows a toast and puts nothing on the clipboard.
                if (TextUtils.isEmpty(webUrl)) {
                    ToastUtils.makeText(context, "链接为空").show();
                } else {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("链接", webUrl);
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.makeText(context, "网址复制成功").show();
                }
            }
        });
    }

    public static void showOverdueWebDialog(Context context,CoyUrlDialog.UrlConfirmListener urlConfirmListener) {
        AppInfoLitepal appInfoLitepal = LitePal.findFirst(AppInfoLitepal.class);
        String webUrl = appInfoLitepal.getWebUrl();
        // Same overdue notice as above, but the caller decides what confirming does.
        new CoyUrlDialog(context, "当前有在库时间超过3个月的件。请将超过3个月的件到网页端出库,网址为：<font color=\"#617ff4\">" + webUrl + "</font>",
                webUrl, "2").showDialog( urlConfirmListener);
    }

    public static int countOverTime(List<PostStage> data, int type) {
        int num = 0;
        for (PostStage datum : data) {
            // Only types 2 and 3 count overdue stages; for any other type the result is 0.
            if (type == 2 || type == 3) {
                if (datum.getOverTime()) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * Builds "yid|create_time" entries joined by commas, for example "a|t1,b|t2". For types 2 and
     * 3, overdue stages are left out.
     */
    public static String joinStageIds(List<PostStage> data, int type) {
        StringBuilder res = new StringBuilder();
        for (PostStage datum : data) {
            if (type == 2 || type == 3) {
                if (datum.getOverTime()) {
                    continue;
                }
            }
            res.append(datum.getYid() + "|" + datum.getCreate_time()).append(",");
        }
        if (res.length() != 0) {
            // Drops the trailing comma. An empty result returns "" without trimming.
            return res.substring(0, res.length() - 1);
        }
        return "";
    }

    /**
     * Writes all entries into a single object inside a one-element array, the shape loadParamMap
     * reads. org.json's put drops a key whose value is null. commit writes synchronously before
     * returning.
     */
    public static void saveParamMap(Context context, String key, Map<String, String> value) {
        JSONArray array = new JSONArray();
        Set<Map.Entry<String, String>> entries = value.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        JSONObject object = new JSONObject();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            try {
                object.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
            }
        }
        array.put(object);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "config", Context.MODE_PRIVATE).edit();
        editor.putString(key, array.toString());
        editor.commit();
    }
}
