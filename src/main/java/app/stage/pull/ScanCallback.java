/*
 * Receives the interception check result for one scanned code and, while the presenter still has a
 * view, passes it to a ScanResultTask on the activity's UI thread, keeping the presenter and code
 * for that task.
 */
package app.stage.pull;

import com.renrobex.station.bean.entity.ScanCodeBean;
import com.renrobex.station.util.ExpressInterceptNetUtil;

/**
 * 对象回调
 */
public class ScanCallback implements ExpressInterceptNetUtil.InterceptResultListener {

    public final StageEntryPresenter presenter;
    public final ScanCodeBean scanCode;

    public ScanCallback(StageEntryPresenter presenter, ScanCodeBean scanCode) {
        this.presenter = presenter;
        this.scanCode = scanCode;
    }

    @Override
    public void onResult(ExpressInterceptNetUtil.ResultStatus resultStatus, Object obj, String errorType, String tips) {
        // With no view attached, the result is dropped and no task is posted.
        if (presenter.getView() == null) {
            return;
        }
        // message and detail are passed in swapped order
        presenter.getView().getActivity().runOnUiThread(new ScanResultTask(this, resultStatus, obj, tips, errorType));
    }

}
