/*
 * Listener for the automatic out-stock photo tip. Confirm sets the AppSettings out-stock auto
 * not-mind flag, then starts the camera flow for the listener's presenter and row with
 * autoOutStock true. Cancel does nothing.
 */
package app.claim.reminder.presenter;

import com.renrobex.station.ui.dialog.TipDialog;

import app.util.AppSettings;

public class CameraOutTipConfirm implements TipDialog.TipDialogListener {
    private final CameraActionListener actionListener;

    public CameraOutTipConfirm(CameraActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onConfirm() {
        AppSettings.setOutStockAutoNotMind(true);
        PullStagePresenter.takePhoto(actionListener.presenter, actionListener.position, true);
    }

    @Override
    public void onCancel() {
    }

}
