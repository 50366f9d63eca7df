/*
 * Answers the blacklist dialog from StageSubmitCallback: confirm resubmits the stored bean and
 * result through submitEntryFinal, and cancel drops the pending submit and refreshes submit state.
 */
package com.renrobex.station.ui.scan.presenter;

import app.dialog.ConfirmDialog;

public class SubmitDialogListener implements ConfirmDialog.Listener {
    public final StageSubmitCallback callback;

    public SubmitDialogListener(StageSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(ConfirmDialog confirmDialog) {
        confirmDialog.dismiss();
        FastStoragePresenter2.accessDropSubmit(callback.owner);
        callback.owner.refreshSubmitState();
        // Also resets the over-refuse value to 0, as StageSubmitCallback does before reading
        // is_refuse.
        FastStoragePresenter2.accessSetOverRefuse(callback.owner, 0);
    }

    @Override
    public void onConfirm(ConfirmDialog confirmDialog) {
        confirmDialog.dismiss();
        callback.owner.submitEntryFinal(callback.bean, callback.result);
    }
}
