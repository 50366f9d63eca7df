/*
 * Ends the send screen when the message dialog is cancelled: it returns the activity's own
 * launching intent, with index set to 1, as RESULT_OK and finishes.
 */
package send.presenter;

import android.app.Activity;
import android.content.Intent;

import com.renrobex.station.ui.dialog.MessageDialog;

public class MessageCancelListener implements MessageDialog.CancelListener {
    public final SendCallback callback;

    public MessageCancelListener(SendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        // The launching intent is reused, so any extras it already carries go back to the caller
        // along with index.
        Intent intent = callback.sendPresenter.getView().getActivity().getIntent();
        intent.putExtra("index", 1);
        callback.sendPresenter.getView().getActivity().setResult(Activity.RESULT_OK, intent);
        callback.sendPresenter.getView().getActivity().finish();
    }
}
