package app.stage.pull;

import com.renrobex.station.ui.dialog.TipDialog;

public class TipDialogListener implements TipDialog.TipDialogListener {

    private final SendStageCallback callback;

    public TipDialogListener(SendStageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel() {
    }

    /**
     * Resends with the callback's confirmed flag and send mode, adding true as the second
     * argument. Cancel does nothing.
     */
    @Override
    public void onConfirm() {
        callback.presenter.sendStages(callback.confirmed, true, callback.sendMode);
    }
}
