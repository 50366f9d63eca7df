/*
 * Handles the blacklist confirmation dialog: cancel only dismisses it, and confirm dismisses it
 * and resubmits the edited stage with overRefuse true.
 */
package send.presenter;

import app.dialog.ConfirmDialog;

    public class BlacklistConfirmListener implements ConfirmDialog.Listener {

        private final StageEditCallback callback;
        private final ConfirmDialog dialog;

        public BlacklistConfirmListener(StageEditCallback callback, ConfirmDialog dialog) {
            this.callback = callback;
            this.dialog = dialog;
        }

        @Override
        public void onCancel(ConfirmDialog dialog) {
            this.dialog.dismiss();
        }

        @Override
        public void onConfirm(ConfirmDialog dialog) {
            // The callback's stage is sent again unchanged, this time asking the server to accept
            // the blacklisted number.
            this.dialog.dismiss();

            // 确认后重新提交修改
            callback.presenter.saveStageInfo(callback.stage, true);
        }
    }
