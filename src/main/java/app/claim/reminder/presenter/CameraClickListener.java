/*
 * Runs after the camera permission request for a row's camera button and chooses a flow from the
 * button's visible label. For the photo-and-out-stock label and the plain photo label, it shows a
 * tip dialog until the matching AppSettings flag is set. It hands this listener to the tip
 * callback so that callback can reach the presenter and the row. Once the flag is set, the camera
 * opens directly. The retake label always opens the camera without auto out-stock.
 */
package app.claim.reminder.presenter;

import android.view.View;
import android.widget.TextView;

import com.renrobex.station.ui.dialog.TipDialog;

import java.util.List;

import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.util.AppSettings;

class CameraClickListener implements PermissionResultListener {
    /**
     * Package-visible so OutStockTipCallback and CameraTipCallback can use it, together with
     * position, to open the camera for the same presenter and row.
     */
    final StockPostPresenter presenter;
    private final View view;
    final int position;

    CameraClickListener(StockPostPresenter presenter, View view, int position) {
        this.presenter = presenter;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onGranted() {
        String label = ((TextView) view).getText().toString();
        // A label other than the three listed matches no case, so the tap does nothing.
        switch (label) {
            case "拍照出库":
                if (!AppSettings.isOutStockAutoNotMind()) {
                    TipDialog dialog = new TipDialog(presenter.getView().getActivity(), "",
                            "此功能拍照后即出库，若想重新拍摄图片，请在库存详情中重新拍照。",
                            "", "");
                    dialog.showDialog(new OutStockTipCallback(this));
                } else {
                    presenter.openCamera(position, true);
                }
                break;
            case "拍照":
                if (!AppSettings.isOutStockPhotoNotMind()) {
                    TipDialog dialog = new TipDialog(presenter.getView().getActivity(), "",
                            "此功能仅为拍照留存，若想拍照后自动出库，请在设置中开启拍照出库功能。",
                            "", "");
                    dialog.showDialog(new CameraTipCallback(this));
                } else {
                    presenter.openCamera(position, false);
                }
                break;
            case "重新拍照":
                presenter.openCamera(position, false);
                break;
        }
    }

    @Override
    public void onDenied(List<String> deniedPermissions, String rationalMessage, boolean hasAlwaysDenied) {
        PermissionDeniedToast.showDeniedToast(this, deniedPermissions,
                rationalMessage, hasAlwaysDenied);
    }
}
