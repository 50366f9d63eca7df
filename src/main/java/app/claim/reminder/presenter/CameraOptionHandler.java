/*
 * Picks a photo flow from the tapped view's text once camera permission is granted, then asks the
 * presenter to take a picture for the stored row position. For "拍照" and "拍照出库", the presenter is
 * called directly only after the matching don't-remind flag is set in AppSettings. Otherwise a
 * TipDialog is shown first. Its callback, OpenSettingCallback or ConfirmStockOutCallback, receives
 * this handler and uses its owner and position fields.
 */
package app.claim.reminder.presenter;

import android.view.View;
import android.widget.TextView;

import com.renrobex.station.ui.dialog.TipDialog;

import java.util.List;

import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.util.AppSettings;

public class CameraOptionHandler implements PermissionResultListener {
    public final PullStagePresenter2 owner;
    public final View view;
    public final int position;

    public CameraOptionHandler(PullStagePresenter2 owner, View view, int position) {
        this.owner = owner;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onGranted() {
        // The view must be a TextView, because its label rather than its id picks the branch. A
        // label with no matching case does nothing. "重新拍照" always takes a plain photo with no tip.
        String option = ((TextView) view).getText().toString();
        switch (option) {
            case "拍照":
                if (AppSettings.isOutStockPhotoNotMind()) {
                    owner.requestCameraPermission(position, false);
                    return;
                }
                new TipDialog(owner.getView().getActivity(), "",
                        "此功能仅为拍照留存，若想拍照后自动出库，请在设置中开启拍照出库功能。",
                        "", "").showDialog(new OpenSettingCallback(this));
                break;
            case "拍照出库":
                if (AppSettings.isOutStockAutoNotMind()) {
                    owner.requestCameraPermission(position, true);
                    return;
                }
                new TipDialog(owner.getView().getActivity(), "",
                        "此功能拍照后即出库，若想重新拍摄图片，请在库存详情中重新拍照。",
                        "", "").showDialog(new ConfirmStockOutCallback(this));
                break;
            case "重新拍照":
                // 拍摄图像
                owner.requestCameraPermission(position, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDenied(List permissions, String permission, boolean isPermanentlyDenied) {
        PermissionDeniedToast.showDeniedToast(this, permissions, permission, isPermanentlyDenied);
    }
}
