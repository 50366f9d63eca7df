/*
 * Handles the blacklist confirmation dialog raised by StageEditCallback: cancelling only dismisses
 * it, while confirming dismisses it and resends the same edited stage with force set to true.
 */
package com.renrobex.station.ui.stock.ui;

import app.dialog.ConfirmDialog;

class BlacklistDialogListener implements ConfirmDialog.Listener {

    private final ConfirmDialog dialog;
    private final StageEditCallback callback;

    BlacklistDialogListener(StageEditCallback callback, ConfirmDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(ConfirmDialog oDialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(ConfirmDialog oDialog) {
        dialog.dismiss();
        callback.owner.editStageInfo(callback.stage, true);
    }

}
