/*
 * When the "send the rest?" dialog is cancelled, opens the send record screen from the presenter's
 * activity and finishes the current activity, so going back does not return to this screen.
 */
package app.stage.pull;

import android.content.Intent;

import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.send.ui.SendRecord2Activity2;

public class SendRecordCancelListener implements MessageDialog.CancelListener {

    private final SendStageCallback callback;

    public SendRecordCancelListener(SendStageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        Intent intentSendRecord = new Intent(callback.presenter.getView().getActivity(), SendRecord2Activity2.class);
        callback.presenter.getView().getActivity().startActivity(intentSendRecord);
        callback.presenter.getView().getActivity().finish();
    }
}
