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
    final int position;


    public CameraActionListener(PullStagePresenter presenter, View view, int position) {
        this.presenter = presenter;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onGranted() {
        String text = ((TextView) view).getText().toString();
        switch (text) {
            case "拍照出库":
                if (AppSettings.isOutStockAutoNotMind()) {
                    PullStagePresenter.takePhoto(presenter, position, true);
                } else {
                    new TipDialog(presenter.getView().getActivity(), "", "此功能拍照后即出库，若想重新拍摄图片，请在库存详情中重新拍照。", "", "").showDialog(new CameraOutTipConfirm(this));

                }
                break;
            case "拍照":
                if (AppSettings.isOutStockPhotoNotMind()) {
                    PullStagePresenter.takePhoto(presenter, position, false);
                } else {
                    new TipDialog(presenter.getView().getActivity(), "", "此功能仅为拍照留存，若想拍照后自动出库，请在设置中开启拍照出库功能。", "", "").showDialog(new CameraSettingTipConfirm(this));
                }
                break;
            case "重新拍照":
                PullStagePresenter.takePhoto(presenter, position, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDenied(List<String> deniedList, String deniedPermission, boolean isAlwaysDenied) {
        PermissionDeniedToast.showDeniedToast(this, deniedList, deniedPermission, isAlwaysDenied);
    }
}
