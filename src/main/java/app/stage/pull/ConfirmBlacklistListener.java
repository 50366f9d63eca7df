package app.stage.pull;

import app.dialog.ConfirmDialog;

/**
 * Answers the blacklist prompt. Confirm resubmits the stage with over_refuse set; cancel only
 * closes the prompt.
 */
public class ConfirmBlacklistListener implements ConfirmDialog.Listener {
    public final EditStageCallback callback;
    private final ConfirmDialog dialog;

    public ConfirmBlacklistListener(EditStageCallback callback, ConfirmDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(ConfirmDialog dialog) {
        this.dialog.dismiss();
    }

    @Override
    public void onConfirm(ConfirmDialog dialog) {
        this.dialog.dismiss();
        // Resends the same edited stage with over_refuse true.
        callback.presenter.editStage(callback.stage, true);
    }
}
