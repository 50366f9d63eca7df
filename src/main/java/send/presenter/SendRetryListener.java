/*
 * Resends a notify-path send when the code 420 tip dialog is confirmed, reusing the callback's
 * stored arguments with the fourth argument set to true; cancelling does nothing.
 */
package send.presenter;

import com.renrobex.station.ui.dialog.TipDialog;

/**
 * 发送短信重试
 */
public class SendRetryListener implements TipDialog.TipDialogListener {

    public final SendCallback callback;

    public SendRetryListener(SendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        callback.presenter.doSend(callback.sendAll, callback.sendList, callback.checkDraft, true, callback.sendType);
    }

    @Override
    public void onCancel() {

    }
}
