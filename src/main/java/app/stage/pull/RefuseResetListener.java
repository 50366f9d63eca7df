/*
 * Answers the already-intercepted dialog from InStockTask. Cancel clears inputs 2 and 3, ends
 * loading and resets the refuse state to 0. Confirm resubmits with newEid and the task's ename.
 */
package app.stage.pull;

import app.dialog.ConfirmDialog;

/** 拦截件 - 继续入库点击事件 */
public class RefuseResetListener implements ConfirmDialog.Listener {
    private final InStockTask task;
    RefuseResetListener(InStockTask task) {
        this.task = task;
    }
    @Override
    public void onCancel(ConfirmDialog dialog) {
        dialog.dismiss();
        task.presenter.getView().getInputAt(2).setText("");
        task.presenter.getView().getInputAt(3).setText("");
        task.presenter.hideLoading();
        task.presenter.setOverRefuse(0);
    }
    @Override
    public void onConfirm(ConfirmDialog dialog) {
        dialog.dismiss();
        task.presenter.submitStageWithEid(task.newEid, task.ename);
    }
}
