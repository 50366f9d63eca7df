/*
 * Confirm listener for the reason dialog, built with the info row whose eid matched and with the
 * callback that opened the dialog; each constructor sets exactly one of the two callback fields.
 */
package app.stage.pull;

import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.ui.dialog.NewReasonListDialog;

/**
 * 出件-原因选中回调
 */
public class ReasonSelectListener implements NewReasonListDialog.OnStatusClickListener {
    private final ChangePullCallback callback;
    private final PullInfoCallback pullInfoCallback;
    private final PostStage stage;

    public ReasonSelectListener(ChangePullCallback callback, PostStage stage) {
        this.callback = callback;
        this.pullInfoCallback = null;
        this.stage = stage;
    }

    public ReasonSelectListener(PullInfoCallback callback, PostStage stage) {
        this.callback = null;
        this.pullInfoCallback = callback;
        this.stage = stage;
    }

    @Override
    public void onReasonSelected(String reason, String remarks) {
        if (pullInfoCallback != null) {
            pullInfoCallback.presenter.newReasonDialog.dismiss();
            // The PullInfoCallback path passes the yid and create time joined by a pipe, pull type
            // 2, the reason and the create time again.
            pullInfoCallback.presenter.requestPullList(false, pullInfoCallback.ticketNo, pullInfoCallback.mobileFour, pullInfoCallback.sendNo, stage.getYid() + "|" + stage.getCreate_time(), 2, "获取中", reason, stage.getCreate_time());
            return;
        }
        callback.presenter.getNewReasonDialog().dismiss();
        // The ChangePullCallback path searches again with the plain yid, pull type 2 and the
        // chosen reason; remarks is not passed on.
        callback.presenter.searchPullWithReason(false, callback.ticketNo, callback.mobileFour, callback.sendNo, stage.getYid()
                , 2, "获取中", reason);
    }
}
