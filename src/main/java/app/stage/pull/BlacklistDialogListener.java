/*
 * Handles the two buttons of the blacklist dialog that PostStageHttpCallback opens for code 416.
 * Cancel drops the entry and confirm resubmits it.
 */
package app.stage.pull;

import app.dialog.ConfirmDialog;

/**
 * 黑名单对话框监听器
 */
public class BlacklistDialogListener implements ConfirmDialog.Listener {
    /**
     * The dialog passed at construction is the one dismissed, not the callback argument.
     */
    public final ConfirmDialog dialog;
    /**
     * Supplies the presenter and the stage that was posted.
     */
    public final PostStageHttpCallback callback;

    public BlacklistDialogListener(PostStageHttpCallback callback, ConfirmDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(ConfirmDialog dialog) {
        this.dialog.dismiss();
        callback.presenter.sendRefreshMessage();
        // Only input 3 is cleared, and only after the refresh is requested.
        callback.presenter.getView().getInputAt(3).setText("");
    }

    @Override
    public void onConfirm(ConfirmDialog dialog) {
        this.dialog.dismiss();
        // Confirm resubmits the same stage through editStageInfo with type 2 and true.
        callback.presenter.editStageInfo(2, callback.stage, true);
    }
}
