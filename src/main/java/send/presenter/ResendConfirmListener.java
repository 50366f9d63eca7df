/*
 * Answers the resend prompt shown for a 420 send reply by repeating the send.
 */
package send.presenter;

import com.renrobex.station.ui.dialog.TipDialog;

public class ResendConfirmListener implements TipDialog.TipDialogListener {

    public final SendResultCallback callback;

    public ResendConfirmListener(SendResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        // Reuses the original request's normal flag and send type, passing true as the second
        // argument.
        callback.presenter.sendNotifications(callback.normal, true, callback.sendType);
    }
}
