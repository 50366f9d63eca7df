/*
 * Listener for a tip dialog whose confirm resends the stages with useFmt true, reusing the
 * callback's wxFirst and send method; cancel does nothing.
 */
package send.presenter;

import com.renrobex.station.ui.dialog.TipDialog;

    public class SendTipListener implements TipDialog.TipDialogListener {
        private final SendCallback callback;

        public SendTipListener(SendCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onConfirm() {
            callback.stagePresenter.sendStages(callback.wxFirst, true, callback.sendMethod);
        }

        @Override
        public void onCancel() {

        }
    }
