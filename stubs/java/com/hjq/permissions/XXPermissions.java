// Stand-in for XXPermissions 16.x (com.hjq.permissions, not served): a permission request
// builder and the state checks. Runtime permissions are checked with checkSelfPermission and
// asked through PermissionFragment; special permissions are checked through their own system
// calls and granted on their settings pages. Only the members the app calls.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor;

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    public XXPermissions interceptor(@Nullable IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /** Reports at once when all are granted already; otherwise the interceptor starts the request. */
    public void request(@Nullable OnPermissionCallback callback) {
        Activity activity = findActivity(context);
        if (activity == null) {
            throw new IllegalArgumentException("XXPermissions needs an Activity context: " + context);
        }
        IPermissionInterceptor interceptor = this.interceptor != null ? this.interceptor : new IPermissionInterceptor() {
        };
        List<String> all = new ArrayList<>(permissions);
        if (getDenied(activity, all).isEmpty()) {
            interceptor.grantedPermissionRequest(activity, all, all, true, callback);
            interceptor.finishPermissionRequest(activity, all, true, callback);
            return;
        }
        interceptor.launchPermissionRequest(activity, all, callback);
    }

    public static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static boolean isSpecial(String permission) {
        // Only these four are known as special here, so others that XXPermissions treats as
        // special, such as exact alarms or usage access, go through the runtime check below.
        return Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)
                || Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)
                || Manifest.permission.WRITE_SETTINGS.equals(permission);
    }

    public static boolean isGranted(Context context, String permission) {
        int sdk = Build.VERSION.SDK_INT;
        switch (permission) {
            case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
                return sdk >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager()
                        : isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                        && isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            case Manifest.permission.REQUEST_INSTALL_PACKAGES:
                return sdk < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                return sdk < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
            case Manifest.permission.WRITE_SETTINGS:
                return sdk < Build.VERSION_CODES.M || Settings.System.canWrite(context);
            default:
                // Any other permission goes to checkSelfPermission as it stands, whereas
                // XXPermissions itself handles newer ones on older Android, such as
                // POST_NOTIFICATIONS, through other checks.
                return sdk < Build.VERSION_CODES.M
                        || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /** Opens the settings page for the permissions and tells the callback how things stand on return. */
    public static void startPermissionActivity(final Activity activity, final List<String> permissions,
                                               @Nullable final OnPermissionPageCallback callback) {
        PermissionFragment.startPage(activity, settingsPage(activity, permissions), new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (getDenied(activity, permissions).isEmpty()) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }
        });
    }

    public static void startPermissionActivity(Context context, List<String> permissions) {
        Intent page = settingsPage(context, permissions);
        if (findActivity(context) == null) {
            page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(page);
    }

    /** A single special permission has its own page; anything else goes to the app's details page. */
    @NonNull
    private static Intent settingsPage(Context context, List<String> permissions) {
        Uri app = Uri.parse("package:" + context.getPackageName());
        if (permissions.size() == 1) {
            String action = null;
            switch (permissions.get(0)) {
                case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
                    action = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION : null;
                    break;
                case Manifest.permission.REQUEST_INSTALL_PACKAGES:
                    action = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES : null;
                    break;
                case Manifest.permission.SYSTEM_ALERT_WINDOW:
                    action = Settings.ACTION_MANAGE_OVERLAY_PERMISSION;
                    break;
                case Manifest.permission.WRITE_SETTINGS:
                    action = Settings.ACTION_MANAGE_WRITE_SETTINGS;
                    break;
                default:
                    break;
            }
            if (action != null) {
                Intent page = new Intent(action, app);
                if (page.resolveActivity(context.getPackageManager()) != null) {
                    return page;
                }
            }
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app);
    }

    @Nullable
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
