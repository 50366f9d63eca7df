/*
 * Shows a short toast reading describe followed by 被拒绝! through the application instance when the
 * denial is not permanent; when preventTips is true nothing is shown.
 */
package app.permission;

import android.widget.Toast;

import androidx.annotation.Nullable;

import com.renrobex.station.App;

import java.util.List;

import app.countdown.toast.ToastUtils;

/**
 * 权限未被永久拒绝时弹出被拒提示。
 */
public final class PermissionDeniedToast {

    public static void showDeniedToast(@Nullable PermissionResultListener listener,
                                       List<String> permissionsNeeded,
                                       String describe,
                                       boolean preventTips) {
        if (!preventTips) {
            // App.instance is used instead of an Activity, so the toast works without a caller
            // context; a describe of 相机 shows 相机被拒绝!.
            ToastUtils.makeText(App.instance, describe + "被拒绝!", Toast.LENGTH_SHORT).show();
        }
    }
}
