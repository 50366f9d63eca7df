/*
 * Confirming the checkout reminder stores the flag, so later taps skip the dialog, then takes the
 * photo with checkout set to true. Cancel leaves the flag unset and takes no photo.
 */
package app.claim.reminder.presenter;

import com.renrobex.station.ui.dialog.TipDialog;

import app.util.AppSettings;

public class CameraCheckoutDialogListener implements TipDialog.TipDialogListener {
    final CameraActionListener actionListener;

    public CameraCheckoutDialogListener(CameraActionListener cameraActionListener) {
        this.actionListener = cameraActionListener;
    }

    @Override
    public void onConfirm() {
        AppSettings.setOutStockAutoNotMind(true);
        PullStagePresenter.takePhoto(actionListener.presenter, this.actionListener.position, true);
    }

    @Override
    public void onCancel() {
    }
}
