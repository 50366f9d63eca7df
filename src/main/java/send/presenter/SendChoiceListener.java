/*
 * Handles the prompt shown after a successful send when the other send list still has unsent
 * items.
 */
package send.presenter;

import android.content.Intent;

import com.renrobex.station.ui.dialog.MessageTipDialog;
import com.renrobex.station.ui.send.ui.SendRecord2Activity2;

public class SendChoiceListener implements MessageTipDialog.TipListener {

    public final SendResultCallback callback;
    /**
     * Holds the third-party flag from SendResultCallback, not the normal-send flag.
     */
    public final boolean normal;

    public SendChoiceListener(SendResultCallback callback, boolean normal) {
        this.callback = callback;
        this.normal = normal;
    }

    @Override
    public void onConfirm() {
        // Switches to the other list: third-party (true) selects index 0 and normal (false)
        // selects index 1.
        callback.presenter.getView().setSelectedIndex(!normal ? 1 : 0);
    }

    @Override
    public void onCancel() {
        Intent intent = new Intent(callback.presenter.getView().getActivity(), SendRecord2Activity2.class);
        callback.presenter.getView().getActivity().startActivity(intent);
        callback.presenter.getView().getActivity().finish();
    }
}
