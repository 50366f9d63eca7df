/*
 * Acts on one interception result on the UI thread: an ERROR status is handed to
 * NoticeDispatchRunnable, and any other status sends the scanned code on to the presenter's
 * barcode handling.
 */
package app.stage.pull;

import com.renrobex.station.util.ExpressInterceptNetUtil;

/**
 * 扫描结果任务
 */
public class ScanResultTask implements Runnable {

    public final ScanCallback callback;
    public final ExpressInterceptNetUtil.ResultStatus status;
    public final Object result;
    public final String message;
    public final String detail;

    public ScanResultTask(ScanCallback target, ExpressInterceptNetUtil.ResultStatus status, Object result, String message, String detail) {
        this.callback = target;
        this.status = status;
        this.result = result;
        this.message = message;
        this.detail = detail;
    }

    @Override
    public void run() {
        // Checked again because the view may be gone between posting this task and running it.
        if (callback.presenter.getView() == null) {
            return;
        }
        if (ExpressInterceptNetUtil.ResultStatus.ERROR == status) {
            // 提示信息
            callback.presenter.getView().getActivity().runOnUiThread(new NoticeDispatchRunnable(this));
        } else {
            // Any status other than ERROR, including a null status, reaches this branch.
            callback.presenter.onBarcodeScanned(callback.scanCode);
        }
    }

}
