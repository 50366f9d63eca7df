/*
 * Serves two dialogs, chosen by the constructor. As a ConfirmDialog listener built from a
 * NoticeDispatchRunnable, cancel posts handler message 7 and confirm passes the scanned code to
 * onBarcodeScanned. As a TipDialog listener built from a SendStageCallback, confirm calls
 * sendStages with the callback's confirmed list, true and its sendMode, while cancel does nothing.
 * Each constructor sets only its own source and leaves the other null, so each pair of methods
 * relies on its matching constructor.
 */
package app.stage.pull;

import com.renrobex.station.ui.dialog.TipDialog;

import app.dialog.ConfirmDialog;

/**
 * 提示弹窗监听器
 */
public class TipDialogListener implements ConfirmDialog.Listener, TipDialog.TipDialogListener {
    private final NoticeDispatchRunnable runnable;

    private final SendStageCallback callback;

    public TipDialogListener(NoticeDispatchRunnable runnable) {
        this.runnable = runnable;
        this.callback = null;
    }

    public TipDialogListener(SendStageCallback callback) {
        this.runnable = null;
        this.callback = callback;
    }

    @Override
    public void onCancel(ConfirmDialog dialog) {
        dialog.dismiss();
        runnable.task.callback.presenter.getView().getHandler().sendEmptyMessage(7);
    }

    @Override
    public void onConfirm(ConfirmDialog dialog) {
        dialog.dismiss();
        runnable.task.callback.presenter.onBarcodeScanned(runnable.task.callback.scanCode);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        callback.presenter.sendStages(callback.confirmed, true, callback.sendMode);
    }
}
