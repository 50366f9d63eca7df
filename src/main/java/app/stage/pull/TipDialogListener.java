package app.stage.pull;

import app.dialog.ConfirmDialog;

/**
 * 提示弹窗监听器
 */
public class TipDialogListener implements ConfirmDialog.Listener {
    private final NoticeDispatchRunnable runnable;

    public TipDialogListener(NoticeDispatchRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onCancel(ConfirmDialog dialog) {
        // Cancel only sends handler message 7. Confirm continues with the same onBarcodeScanned
        // call that the runnable makes for untagged results.
        dialog.dismiss();
        runnable.task.callback.presenter.getView().getHandler().sendEmptyMessage(7);
    }

    @Override
    public void onConfirm(ConfirmDialog dialog) {
        dialog.dismiss();
        runnable.task.callback.presenter.onBarcodeScanned(runnable.task.callback.bean);
    }
}
