/*
 * Answers the blacklist dialog from InStockTask. Cancel ends loading, resets the refuse state to 0
 * and clears input 3. Confirm resubmits with newEid rather than the original eid.
 */
package app.stage.pull;

import app.dialog.ConfirmDialog;

/** 黑名单 - 继续入库点击事件 */
public class RefuseKeepListener implements ConfirmDialog.Listener {
    private final InStockTask task;
    RefuseKeepListener(InStockTask task) {
        this.task = task;
    }
    @Override
    public void onCancel(ConfirmDialog dialog) {
        dialog.dismiss();
        task.presenter.hideLoading();
        task.presenter.setOverRefuse(0);
        task.presenter.getView().getInputAt(3).setText("");
    }
    @Override
    public void onConfirm(ConfirmDialog dialog) {
        dialog.dismiss();
        task.presenter.submitStageWithEid(task.newEid, task.ename);
    }
}
