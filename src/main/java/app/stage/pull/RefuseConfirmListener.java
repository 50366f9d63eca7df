/*
 * Answers the ordinary-intercept dialog from InStockTask. Cancel ends loading, resets the refuse
 * state to 0 and moves input 3's cursor to the submitted number's length, e.g. 3 for A12 and 0
 * when empty. Confirm resubmits with the task's original eid.
 */
package app.stage.pull;

import android.text.TextUtils;

import app.dialog.ConfirmDialog;

/** 普通拦截件 - 继续入库点击事件 */
public class RefuseConfirmListener implements ConfirmDialog.Listener {
    private final InStockTask task;
    RefuseConfirmListener(InStockTask task) {
        this.task = task;
    }
    @Override
    public void onCancel(ConfirmDialog dialog) {
        dialog.dismiss();
        task.presenter.hideLoading();
        task.presenter.setOverRefuse(0);
        //光标移到文本末尾
        task.presenter.getView().getInputAt(3)
                .setSelection(!TextUtils.isEmpty(task.strano) ? task.strano.length() : 0);
    }
    @Override
    public void onConfirm(ConfirmDialog dialog) {
        dialog.dismiss();
        //执行继续入库
        task.presenter.submitStageWithEid(task.eid, task.ename);
    }
}
