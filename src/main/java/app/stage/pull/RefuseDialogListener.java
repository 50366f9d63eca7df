/*
 * Handles the buttons of the blacklist dialog opened by PostStageCallback: confirm resubmits the
 * scanned bean through submitStage, while cancel resumes scanning and resets the presenter's
 * overRefuse to 0.
 */
package app.stage.pull;

import app.dialog.ConfirmDialog;

/**
 * 拒收弹窗监听器
 */
public class RefuseDialogListener implements ConfirmDialog.Listener {
    private final PostStageCallback callback;

    public RefuseDialogListener(PostStageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(ConfirmDialog dialog) {
        dialog.dismiss();
        callback.presenter.resumeScan();
        // The reset keeps the blacklist value from carrying over to the next scan.
        callback.presenter.setOverRefuse(0);
    }

    @Override
    public void onConfirm(ConfirmDialog dialog) {
        dialog.dismiss();
        callback.presenter.submitStage(callback.bean);
    }
}
