package app.stage.pull;

import com.renrobex.station.ui.dialog.NewReasonListDialog;

/**
 * 出件-取消选中原因回调
 */
public class ReasonCancelListener implements NewReasonListDialog.OnCancelClickListener {
    private final ChangePullCallback callback;

    public ReasonCancelListener(ChangePullCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        // Cancelling ends the flow, so message 7 is sent here as on the other finishing paths.
        callback.presenter.getView().getHandler().sendEmptyMessage(7);
    }
}
