/*
 * Handles confirm and cancel on the blacklist warning dialog and holds exactly one of two
 * callbacks. Both actions dismiss the dialog given at construction. Confirm resends the held stage
 * with true as the second argument.
 */
package app.stage.pull;

import app.dialog.ConfirmDialog;

public class ConfirmBlacklistListener implements ConfirmDialog.Listener {
    public final EditStageCallback callback;

    public final ModifyStageCallback modifyCallback;
    private final ConfirmDialog dialog;

    public ConfirmBlacklistListener(EditStageCallback callback, ConfirmDialog dialog) {
        this.callback = callback;
        this.modifyCallback = null;
        this.dialog = dialog;
    }

    public ConfirmBlacklistListener(ModifyStageCallback callback, ConfirmDialog dialog) {
        this.callback = null;
        this.modifyCallback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(ConfirmDialog dialog) {
        this.dialog.dismiss();
    }

    @Override
    public void onConfirm(ConfirmDialog dialog) {
        this.dialog.dismiss();
        // Each constructor sets the other field to null, so this check picks whichever callback
        // was supplied.
        if (modifyCallback != null) {
            modifyCallback.sendPresenter.editStageInfo(modifyCallback.stage, true);
            return;
        }
        callback.presenter.editStage(callback.stage, true);
    }
}
