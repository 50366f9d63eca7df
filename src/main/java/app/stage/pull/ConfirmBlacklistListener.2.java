package app.stage.pull;

import app.dialog.ConfirmDialog;

public class ConfirmBlacklistListener implements ConfirmDialog.Listener {

    public final ModifyStageCallback callback;

    public final ConfirmDialog dialog;

    public ConfirmBlacklistListener(ModifyStageCallback callback, ConfirmDialog dialog) {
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
        callback.presenter.editStageInfo(callback.stage, true);
    }
}
