/*
 * Handles the cancel button of a message dialog. It returns RESULT_OK with index 1 to the caller,
 * opens the send record screen and finishes the current screen.
 */
package send.presenter;

import android.app.Activity;
import android.content.Intent;

import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.send.ui.SendRecord2Activity2;

    public class SendRecordNavListener implements MessageDialog.CancelListener {

        private final SendCallback callback;

        public SendRecordNavListener(SendCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCancel() {
            SendStagePresenter presenter = callback.stagePresenter;
            // The launching intent is reused as the result, so any extras it already carries go
            // back along with index.
            Intent intent = presenter.getView().getActivity().getIntent();
            intent.putExtra("index", 1);
            presenter.getView().getActivity().setResult(Activity.RESULT_OK, intent);
            Intent recordIntent = new Intent(presenter.getView().getActivity(), SendRecord2Activity2.class);
            presenter.getView().getActivity().startActivity(recordIntent);
            presenter.getView().getActivity().finish();
        }
    }
