/*
 * Picks the UI reaction to a scan task from the text of the task's result. "拦截件" shows a toast and
 * resumes scanning after a delay. "提醒件" asks for confirmation in a dialog. "TIP_TOAST" shows a
 * toast and resumes scanning. Anything else passes the scanned code to the presenter.
 */
package app.stage.pull;

import android.view.Gravity;

import app.util.DialogUtil;

/**
 * 通知分发Runnable
 */
public class NoticeDispatchRunnable implements Runnable {
    public final ScanResultTask task;

    public NoticeDispatchRunnable(ScanResultTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // A null result gives null, which matches none of the strings and takes the default
        // branch.
        String type = task.result != null ? task.result.toString() : null;

        if ("拦截件".equals(type)) {
            task.callback.presenter.getView().showToast(task.message, Gravity.CENTER);
            task.callback.presenter.resumeScanDelayed();
            task.callback.presenter.getView().getCallback().setState(9);
        } else if ("提醒件".equals(type)) {
            // Posts handler message 6 and sets state 9 before the dialog opens; TipDialogListener
            // then posts message 7 on cancel or forwards the scan on confirm.
            task.callback.presenter.getView().getHandler().sendEmptyMessage(6);
            task.callback.presenter.getView().getCallback().setState(9);
            DialogUtil.showConfirmDialog(task.callback.presenter.getView().getActivity(), task.detail, task.message + "\n是否继续入库?", new TipDialogListener(this));
        } else if ("TIP_TOAST".equals(type)) {
            task.callback.presenter.getView().showToast(task.message, Gravity.CENTER);
            task.callback.presenter.resumeScanDelayed();
        } else {
            task.callback.presenter.onBarcodeScanned(task.callback.scanCode);
        }
    }
}
