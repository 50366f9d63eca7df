/*
 * Cancel listener for the reason dialog: it sends message 7 to the view's handler of the presenter
 * it was built for. Each constructor sets one of the two callback fields and leaves the other
 * null, and the PullInfoCallback field is checked first.
 */
package app.stage.pull;

import com.renrobex.station.ui.dialog.NewReasonListDialog;

/**
 * 出件-取消选中原因回调
 */
public class ReasonCancelListener implements NewReasonListDialog.OnCancelClickListener {
    private final ChangePullCallback callback;
    private final PullInfoCallback pullInfoCallback;

    public ReasonCancelListener(ChangePullCallback callback) {
        this.callback = callback;
        this.pullInfoCallback = null;
    }

    public ReasonCancelListener(PullInfoCallback callback) {
        this.callback = null;
        this.pullInfoCallback = callback;
    }

    @Override
    public void onCancel() {
        if (pullInfoCallback != null) {
            pullInfoCallback.presenter.getView().getHandler().sendEmptyMessage(7);
            return;
        }
        callback.presenter.getView().getHandler().sendEmptyMessage(7);
    }
}
