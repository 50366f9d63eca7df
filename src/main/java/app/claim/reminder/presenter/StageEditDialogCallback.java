/*
 * Buttons for the blacklist confirmation raised on StageEditCallback's stock-list path. Cancel
 * only closes the dialog. Confirm closes it and resubmits the same stage through editStageInfo
 * with true.
 */
package app.claim.reminder.presenter;

import app.dialog.ConfirmDialog;

public class StageEditDialogCallback implements ConfirmDialog.Listener {
    final StageEditCallback callback;
    final ConfirmDialog dialog;

    public StageEditDialogCallback(StageEditCallback stageEditCallback, ConfirmDialog confirmDialog) {
        this.callback = stageEditCallback;
        this.dialog = confirmDialog;
    }

    @Override
    public void onCancel(ConfirmDialog confirmDialog) {
        this.dialog.dismiss();
    }

    @Override
    public void onConfirm(ConfirmDialog confirmDialog) {
        this.dialog.dismiss();
        callback.presenter.editStageInfo(this.callback.stage, true);
    }
}
