/*
 * Answers the blacklist dialog raised by ModifyStageTask. Cancel dismisses it, ends loading and
 * clears input 3. Confirm dismisses it and calls editStage with type 2, the task's stage and true.
 */
package app.stage.pull;

import app.dialog.ConfirmDialog;

/** 黑名单 - 继续入库点击事件 */
public class ModifyRefuseListener implements ConfirmDialog.Listener {
    private final ModifyStageTask task;
    private final ConfirmDialog dialog;

    public ModifyRefuseListener(ModifyStageTask task, ConfirmDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(ConfirmDialog confirmDialog) {
        dialog.dismiss();
        task.presenter.hideLoading();
        task.presenter.getView().getInputAt(3).setText("");
    }

    @Override
    public void onConfirm(ConfirmDialog confirmDialog) {
        dialog.dismiss();
        task.presenter.editStage(2, task.stage, true);
    }
}
