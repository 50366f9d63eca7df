/*
 * Handles the outcome of a camera permission request for one list row. When permission is granted,
 * the tapped button's label decides the action: a plain photo, a photo that also checks the item
 * out, or a retake. For the first two actions, a flag stored in AppSettings decides whether
 * PullStagePresenter.takePhoto runs at once or a TipDialog is shown first. That dialog's listener
 * keeps this object and reads presenter and position from it later. A denied permission goes to
 * PermissionDeniedToast.
 */
package app.claim.reminder.presenter;

import android.view.View;
import android.widget.TextView;

import com.renrobex.station.ui.dialog.TipDialog;

import java.util.List;

import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.util.AppSettings;

public class CameraActionListener implements PermissionResultListener {
    final PullStagePresenter presenter;
    final View view;
    /**
     * Row index passed on to takePhoto, both here and from the dialog listeners that read it back.
     */
    final int position;

    public CameraActionListener(PullStagePresenter presenter, View view, int position) {
        this.presenter = presenter;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onGranted() {
        // The branch is picked from the view's current label text, not from a stored state, so the
        // label strings and these case literals must match exactly. A label matching no case does
        // nothing.
        TextView textView = (TextView) view;
        String cameraBtnText = textView.getText().toString();
        switch (cameraBtnText) {
            case "拍照":
                if (AppSettings.isOutStockPhotoNotMind()) {
                    // The last argument is false for a photo with no checkout and true in the
                    // checkout case below.
                    PullStagePresenter.takePhoto(presenter, position, false);
                    return;
                }
                TipDialog tipDialog = new TipDialog(presenter.getView().getActivity(), "温馨提示",
                        "此功能仅为拍照留存，若想拍照后自动出库，请在设置中开启拍照出库功能。", "取消",
                        "去开启");
                tipDialog.showDialog(new CameraSettingsDialogListener(this));
                break;
            case "拍照出库":
                if (AppSettings.isOutStockAutoNotMind()) {
                    PullStagePresenter.takePhoto(presenter, position, true);
                    return;
                }
                TipDialog tipDialog2 = new TipDialog(presenter.getView().getActivity(), "温馨提示",
                        "此功能拍照后即出库，若想重新拍摄图片，请在库存详情中重新拍照。", "取消",
                        "不再提醒");
                tipDialog2.showDialog(new CameraCheckoutDialogListener(this));
                break;
            case "重新拍照":
                PullStagePresenter.takePhoto(presenter, position, false);
                return;
        }
    }

    @Override
    public void onDenied(List<String> list, String deniedPermission, boolean permanently) {
        PermissionDeniedToast.showDeniedToast(this, list, deniedPermission, permanently);
    }
}
