/*
 * Listener for the tip shown before the photo-and-out-stock flow. Confirming sets the flag that
 * suppresses the tip and opens the camera in auto out-stock mode for the stored row. Cancelling
 * changes nothing, so the tip appears again next time.
 */
package app.claim.reminder.presenter;

import com.renrobex.station.ui.dialog.TipDialog;

import app.util.AppSettings;

class OutStockTipCallback implements TipDialog.TipDialogListener {
    private final CameraClickListener clickListener;

    OutStockTipCallback(CameraClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm() {
        AppSettings.setOutStockAutoNotMind(true);
        clickListener.presenter.openCamera(clickListener.position, true);
    }

    @Override
    public void onCancel() {
    }
}
