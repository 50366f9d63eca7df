/*
 * Re-sends through the presenter when the tip dialog is confirmed, reusing the callback's wxFirst
 * and sendMode with toSend set. Cancelling does nothing.
 */
package send.presenter;

import com.renrobex.station.ui.dialog.TipDialog;

public class TipConfirmListener implements TipDialog.TipDialogListener {
    public final SendCallback callback;

    public TipConfirmListener(SendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        callback.sendPresenter.doSend(callback.wxFirst, true, callback.sendMode);
    }

    @Override
    public void onCancel() {

    }
}
