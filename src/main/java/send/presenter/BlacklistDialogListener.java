/*
 * Bridges the blacklist confirm dialog back to StageModifyCallback. Confirming repeats the same
 * stage edit with true as its second argument. Cancelling only closes the dialog.
 */
package send.presenter;

import app.dialog.ConfirmDialog;

public class BlacklistDialogListener implements ConfirmDialog.Listener {

    public final StageModifyCallback callback;
    public final ConfirmDialog dialog;

    public BlacklistDialogListener(StageModifyCallback callback, ConfirmDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(ConfirmDialog confirmDialog) {
        dialog.dismiss();
        // The stage and presenter come from the callback whose 416 reply opened this dialog, so
        // the repeated edit targets the same record.
        callback.presenter.editStageInfo(callback.stage, true);
    }

    @Override
    public void onCancel(ConfirmDialog confirmDialog) {
        dialog.dismiss();
    }
}
