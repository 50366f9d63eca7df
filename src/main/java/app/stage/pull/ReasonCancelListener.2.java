package app.stage.pull;

import com.renrobex.station.ui.dialog.NewReasonListDialog;

public class ReasonCancelListener implements NewReasonListDialog.OnCancelClickListener {
    private final PullInfoCallback callback;

    public ReasonCancelListener(PullInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        // Cancel only sends message 7. No pull request is made.
        callback.presenter.getView().getHandler().sendEmptyMessage(7);
    }
}
