/*
 * Handles the answer to the blacklist confirmation dialog that StagePostCallback shows. Either
 * button dismisses the stored dialog. Only confirming sends the same stage edit again through the
 * presenter, with the override flag set.
 */
package app.claim.reminder.presenter;

import app.dialog.ConfirmDialog;

class BlacklistDialogCallback implements ConfirmDialog.Listener {
    private final StagePostCallback stagePostCallback;
    private final ConfirmDialog dialog;

    BlacklistDialogCallback(StagePostCallback stagePostCallback, ConfirmDialog dialog) {
        this.stagePostCallback = stagePostCallback;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(ConfirmDialog dialog) {
        this.dialog.dismiss();
    }

    @Override
    public void onConfirm(ConfirmDialog dialog) {
        this.dialog.dismiss();
        stagePostCallback.presenter.editStageInfo(stagePostCallback.stage, true);
    }
}
