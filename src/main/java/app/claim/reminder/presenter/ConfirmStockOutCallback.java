/*
 * Confirming the stock-out tip saves the don't-remind flag, so later "拍照出库" taps skip the dialog,
 * and then takes a photo with autoPull true. Cancelling does nothing.
 */
package app.claim.reminder.presenter;

import com.renrobex.station.ui.dialog.TipDialog;

import app.util.AppSettings;

public class ConfirmStockOutCallback implements TipDialog.TipDialogListener {
    public final CameraOptionHandler handler;

    public ConfirmStockOutCallback(CameraOptionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        //不再提示
        AppSettings.setOutStockAutoNotMind(true);
        // 自动出库
        handler.owner.requestCameraPermission(handler.position, true);
    }

    @Override
    public void onCancel() {
    }
}
