/*
 * Handles the two buttons of the blacklist dialog shown after a modify reply with code 416: cancel
 * only dismisses the dialog, while confirm dismisses it and resubmits the same stage through
 * modifyStage2.
 */
package app.stage.pull;

import app.dialog.ConfirmDialog;

/**
 * 修改弹窗监听器
 */
public class ModifyDialogListener implements ConfirmDialog.Listener {
    private final ModifyStageCallback callback;
    private final ConfirmDialog dialog;

    public ModifyDialogListener(ModifyStageCallback callback, ConfirmDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(ConfirmDialog d) {
        // Uses the dialog given at construction; the argument d is not read.
        dialog.dismiss();
    }

    @Override
    public void onConfirm(ConfirmDialog d) {
        dialog.dismiss();
        callback.presenter.modifyStage2(2, callback.stage, true);
    }
}
