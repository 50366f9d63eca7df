/*
 * Handles the two buttons of a confirm dialog: cancel only closes it, and confirm closes it and
 * asks the presenter to edit the callback's stage.
 */
package com.renrobex.station.ui.scan.presenter;

import app.dialog.ConfirmDialog;

public class RetryDialogListener implements ConfirmDialog.Listener {
    public final ModifyStageCallback callback;
    public final ConfirmDialog confirmDialog;

    public RetryDialogListener(ModifyStageCallback callback, ConfirmDialog confirmDialog) {
        this.callback = callback;
        this.confirmDialog = confirmDialog;
    }

    @Override
    public void onCancel(ConfirmDialog confirmDialog) {
        // Dismisses the dialog given to the constructor, not the argument passed in.
        this.confirmDialog.dismiss();
    }

    @Override
    public void onConfirm(ConfirmDialog confirmDialog) {
        this.confirmDialog.dismiss();
        callback.presenter.editStage(2, callback.stage, true);
    }
}
