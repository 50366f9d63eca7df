package app.stage.pull;

import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.ui.dialog.NewReasonListDialog;

public class ReasonSelectListener implements NewReasonListDialog.OnStatusClickListener {
    private final PullInfoCallback callback;
    private final PostStage stage;

    public ReasonSelectListener(PullInfoCallback callback, PostStage stage) {
        this.callback = callback;
        this.stage = stage;
    }

    @Override
    public void onReasonSelected(String reasonId, String reasonText) {
        // Dismisses first, then pulls with stype 2, sending the chosen reason id and the row's yid
        // and create time.
        callback.presenter.newReasonDialog.dismiss();
        callback.presenter.requestPullList(false, callback.ticketNo, callback.mobileFour, callback.sendNo, stage.getYid() + "|" + stage.getCreate_time(), 2, "获取中", reasonId, stage.getCreate_time());
    }
}
