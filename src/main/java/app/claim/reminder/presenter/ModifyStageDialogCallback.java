/*
 * Buttons for the blacklist confirmation raised by ModifyStageCallback. Cancel only closes the
 * dialog. Confirm closes it and resubmits the same stage through editStageInfo with the second
 * argument true.
 */
package app.claim.reminder.presenter;

import app.dialog.ConfirmDialog;

public class ModifyStageDialogCallback implements ConfirmDialog.Listener {
    final ModifyStageCallback callback;
    final ConfirmDialog dialog;

    public ModifyStageDialogCallback(ModifyStageCallback modifyStageCallback, ConfirmDialog confirmDialog) {
        this.callback = modifyStageCallback;
        this.dialog = confirmDialog;
    }

    @Override
    public void onCancel(ConfirmDialog confirmDialog) {
        this.dialog.dismiss();
    }

    @Override
    public void onConfirm(ConfirmDialog confirmDialog) {
        this.dialog.dismiss();
        this.callback.presenter.editStageInfo(this.callback.stage, true);
    }
}
