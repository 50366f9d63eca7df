/*
 * Answers the blacklist warning raised by ModifyStageCallback: cancel only closes the dialog,
 * while confirm closes it and resubmits the stage edit.
 */
package app.question.presenter;

import app.dialog.ConfirmDialog;

public class BlacklistConfirmListener implements ConfirmDialog.Listener {
    private final ModifyStageCallback callback;

    /**
     * The dialog both handlers close; they use it rather than the dialog passed to them.
     */
    private final ConfirmDialog dialog;

    public BlacklistConfirmListener(ModifyStageCallback callback, ConfirmDialog dialog) {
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
        callback.presenter.editStageInfo(callback.postStage, true);

    }
}
