/*
 * Intercepts a server reply with code 422 and, while the activity is still usable, shows a dialog
 * offering to open RechargeActivity2, signalling the caller's Handler with messages 6 and 7 around
 * it. The return value tells the caller whether the reply was handled here.
 */
package app.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.ui.recharge.ui.RechargeActivity2;
import com.renrobex.station.ui.verify.utils.DialogUtils;

public final class BalanceHelper {

    /**
     * 处理余额不足（code 422），弹出充值对话框。
     */
    public static boolean handleInsufficientBalance(Activity activity,
                                                    HttpResult<?> result,
                                                    Handler handler) {
        // 基础空值检查
        if (result == null || result.getCode() != 422 || !isActivityAlive(activity)) {
            return false;
        }

        // 移除消息 7 并发送消息 6
        if (handler != null) {
            // When handler is null, no messages are sent, and the second dialog callback does
            // nothing either.
            handler.removeMessages(7);
            handler.sendEmptyMessage(6);
        }

        // The first callback opens RechargeActivity2 and the second sends message 7. Both recheck
        // the activity because they run later, by which time it may have finished.
        DialogUtils.showConfirmDialog(activity,
                "钱包余额不足，请充值后继续使用。",
                "取消", "去充值", DialogUtils.DialogStyle.WHITE_BLUE_LEFT,
                () -> {
                    // 再次检查 Activity 状态
                    if (isActivityAlive(activity)) {
                        activity.startActivity(new Intent(activity, RechargeActivity2.class));
                    }
                },
                () -> {
                    if (isActivityAlive(activity) && handler != null) {
                        handler.sendEmptyMessage(7);
                    }
                });

        // true means the dialog was shown, whichever button the user later picks.
        return true;
    }

    private static boolean isActivityAlive(Activity activity) {
        // An activity that is null, finishing or destroyed must not start dialogs or activities,
        // so this returns false for all three.
        return activity != null
                && !activity.isFinishing()
                && !activity.isDestroyed();
    }

    private BalanceHelper() {
    }
}
