/*
 * Turns Android permission strings into user-facing labels taken from string resources.
 * collectDescriptions walks the list once and maps each recognised permission to one label. Some
 * labels are adjusted by API level or by the other entries in the same list, and a label is added
 * only if it is not already present, which keeps first-seen order. joinDescriptions concatenates
 * those labels with 、 and substitutes an unknown-permission string for an empty list.
 * getPermissionSummary chains the two, and PermissionHelper uses the same pair to build denial and
 * settings-dialog text.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrobex.station.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionText {

    // 获取权限描述文字（如“相机/文件/电话”）。
    public static String getPermissionSummary(Context context, @Nullable List<String> permissionsNeeded) {
        // [CAMERA, RECORD_AUDIO, CAMERA] collects the camera label and the microphone label once
        // each, and they are joined as camera label、microphone label.
        List<String> parts = collectDescriptions(context, permissionsNeeded);
        return joinDescriptions(context, parts);
    }

    // 将描述列表拼接为一段文本。
    public static String joinDescriptions(Context context, @Nullable List<String> parts) {
        // Null or empty input yields the common_permission_unknown resource rather than empty
        // text, and this branch reads the context.
        if (parts == null || parts.isEmpty()) {
            return context.getString(R.string.common_permission_unknown);
        }
        StringBuilder sb = new StringBuilder();
        for (String desc : parts) {
            // An empty builder marks the first element, so 、 appears only between labels: [A, B,
            // C] becomes A、B、C.
            if (sb.length() == 0) {
                sb.append(desc);
            } else {
                sb.append("、").append(desc);
            }
        }
        return sb.toString();
    }

    // 将权限名映射为去重后的可读名称列表。
    @NonNull
    public static List<String> collectDescriptions(Context context, @Nullable List<String> permissionsNeeded) {
        // Read once so that every branch in this call sees the same level; the thresholds used
        // below are Q (29) and R (30).
        int apiLevel = Build.VERSION.SDK_INT;
        List<String> result = new ArrayList<>();
        // A null context or list returns an empty mutable list, never null, which matches
        // @NonNull; getPermissionText treats that as no labels found.
        if (context == null) {
            return result;
        }
        if (permissionsNeeded == null) {
            return result;
        }
        // Each entry must be non-null, because a switch on a null String throws
        // NullPointerException. Strings that match no case are skipped, since there is no default
        // branch.
        for (String perm : permissionsNeeded) {
            String label;
            switch (perm) {
                case Manifest.permission.READ_SMS:
                case Manifest.permission.RECEIVE_WAP_PUSH:
                case Manifest.permission.RECEIVE_MMS:
                case Manifest.permission.RECEIVE_SMS:
                case Manifest.permission.SEND_SMS:
                    label = context.getString(R.string.common_permission_sms);
                    // Every case repeats this contains check before add, so each label appears
                    // once, in order of first appearance; all five SMS permissions here collapse
                    // into one SMS label.
                    if (!result.contains(label)) {
                        result.add(label);
                    }
                    break;
                case Manifest.permission.READ_CALL_LOG:
                case Manifest.permission.WRITE_CALL_LOG:
                case Manifest.permission.PROCESS_OUTGOING_CALLS:
                    // From Q onward the call-log permissions get their own label. Below Q they
                    // share the phone label, so READ_CALL_LOG with CALL_PHONE on API 28 produces a
                    // single phone label.
                    if (apiLevel >= Build.VERSION_CODES.Q) {
                        label = context.getString(R.string.common_permission_call_logs);
                    } else {
                        label = context.getString(R.string.common_permission_phone);
                    }
                    if (!result.contains(label)) {
                        result.add(label);
                    }
                    break;
                case Manifest.permission.READ_CALENDAR:
                case Manifest.permission.WRITE_CALENDAR:
                    label = context.getString(R.string.common_permission_calendar);
                    if (!result.contains(label)) {
                        result.add(label);
                    }
                    break;
                case Manifest.permission.CAMERA:
                    label = context.getString(R.string.common_permission_camera);
                    if (!result.contains(label)) {
                        result.add(label);
                    }
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    label = context.getString(R.string.common_permission_storage);
                    if (!result.contains(label)) {
                        result.add(label);
                    }
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    label = context.getString(R.string.common_permission_microphone);
                    if (!result.contains(label)) {
                        result.add(label);
                    }
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                    // The background label is used only on Q or later, and only when neither fine
                    // nor coarse location is in the same request. On API 29,
                    // [ACCESS_BACKGROUND_LOCATION] alone gives the background label, while
                    // [ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION] gives the plain location
                    // label just once.
                    if (apiLevel >= Build.VERSION_CODES.Q && !permissionsNeeded.contains(Manifest.permission.ACCESS_FINE_LOCATION) && !permissionsNeeded.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        label = context.getString(R.string.common_permission_location_background);
                    } else {
                        label = context.getString(R.string.common_permission_location);
                    }
                    if (!result.contains(label)) {
                        result.add(label);
                    }
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                case Manifest.permission.READ_PHONE_NUMBERS:
                case Manifest.permission.CALL_PHONE:
                case Manifest.permission.USE_SIP:
                // Matched as literal text rather than through a Manifest constant, and mapped to
                // the same phone label as its neighbours.
                case "com.android.voicemail.permission.ADD_VOICEMAIL":
                case Manifest.permission.ANSWER_PHONE_CALLS:
                    label = context.getString(R.string.common_permission_phone);
                    if (!result.contains(label)) {
                        result.add(label);
                    }
                    break;
                case Manifest.permission.READ_CONTACTS:
                case Manifest.permission.WRITE_CONTACTS:
                case Manifest.permission.GET_ACCOUNTS:
                    label = context.getString(R.string.common_permission_contacts);
                    if (!result.contains(label)) {
                        result.add(label);
                    }
                    break;
                case Manifest.permission.ACTIVITY_RECOGNITION:
                    // R and later use the api30 resource, and anything earlier uses the api29 one.
                    if (apiLevel >= Build.VERSION_CODES.R) {
                        label = context.getString(R.string.common_permission_activity_recognition_api30);
                    } else {
                        label = context.getString(R.string.common_permission_activity_recognition_api29);
                    }
                    if (!result.contains(label)) {
                        result.add(label);
                    }
                    break;
                case Manifest.permission.WRITE_SETTINGS:
                    label = context.getString(R.string.common_permission_modify_system_settings);
                    if (!result.contains(label)) {
                        result.add(label);
                    }
                    break;
                case Manifest.permission.REQUEST_INSTALL_PACKAGES:
                    label = context.getString(R.string.common_permission_install_unknown_apps);
                    if (!result.contains(label)) {
                        result.add(label);
                    }
                    break;
                // Quoted names like this one are compared as exact text, so only an identical
                // spelling in the request selects this label.
                case "android.permission.NOTIFICATION_SERVICE":
                    label = context.getString(R.string.common_permission_allow_notifications);
                    if (!result.contains(label)) {
                        result.add(label);
                    }
                    break;
                case "com.android.permission.GET_INSTALLED_APPS":
                    label = context.getString(R.string.common_permission_get_installed_apps);
                    if (!result.contains(label)) {
                        result.add(label);
                    }
                    break;
                case Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE:
                    label = context.getString(R.string.common_permission_allow_notifications_access);
                    if (!result.contains(label)) {
                        result.add(label);
                    }
                    break;
                case "android.permission.PICTURE_IN_PICTURE":
                    label = context.getString(R.string.common_permission_picture_in_picture);
                    if (!result.contains(label)) {
                        result.add(label);
                    }
                    break;
                case Manifest.permission.BIND_VPN_SERVICE:
                    label = context.getString(R.string.common_permission_vpn);
                    if (!result.contains(label)) {
                        result.add(label);
                    }
                    break;
                case Manifest.permission.PACKAGE_USAGE_STATS:
                    label = context.getString(R.string.common_permission_apps_with_usage_access);
                    if (!result.contains(label)) {
                        result.add(label);
                    }
                    break;
                case Manifest.permission.SYSTEM_ALERT_WINDOW:
                    label = context.getString(R.string.common_permission_display_over_other_apps);
                    if (!result.contains(label)) {
                        result.add(label);
                    }
                    break;
                case Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS:
                    label = context.getString(R.string.common_permission_ignore_battery_optimize);
                    if (!result.contains(label)) {
                        result.add(label);
                    }
                    break;
                case Manifest.permission.SCHEDULE_EXACT_ALARM:
                    label = context.getString(R.string.common_permission_alarms_reminders);
                    if (!result.contains(label)) {
                        result.add(label);
                    }
                    break;
                case Manifest.permission.ACCESS_NOTIFICATION_POLICY:
                    label = context.getString(R.string.common_permission_do_not_disturb_access);
                    if (!result.contains(label)) {
                        result.add(label);
                    }
                    break;
                case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
                    // Below R this permission adds no label; if it is the only entry, the list
                    // stays empty and joinDescriptions then shows the unknown string.
                    if (apiLevel >= Build.VERSION_CODES.R) {
                        label = context.getString(R.string.common_permission_all_file_access);
                        if (!result.contains(label)) {
                            result.add(label);
                        }
                    }
                    break;
                case Manifest.permission.ACCESS_MEDIA_LOCATION:
                    // Likewise, below Q media location contributes nothing to the list.
                    if (apiLevel >= Build.VERSION_CODES.Q) {
                        label = context.getString(R.string.common_permission_access_media_location);
                        if (!result.contains(label)) {
                            result.add(label);
                        }
                    }
                    break;
            }
        }
        // A fresh ArrayList is built on every call, so callers receive a list they alone hold.
        return result;
    }
}
