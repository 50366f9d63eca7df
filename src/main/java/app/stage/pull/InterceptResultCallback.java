/*
 * Receives the intercept query result from ExpressInterceptNetUtil and passes it to an
 * InterceptResultRunnable on the activity's UI thread. The runnable also gets the presenter,
 * barcode and tracking number this callback was built with.
 */
package app.stage.pull;

import com.renrobex.station.util.ExpressInterceptNetUtil;
import com.renrobex.station.util.ExpressInterceptNetUtil.ResultStatus;

/**
 * 拦截查询回调
 */
public class InterceptResultCallback implements ExpressInterceptNetUtil.InterceptResultListener {
    /**
     * Holds what the UI-thread runnable needs: the presenter, the scanned barcode and the tracking
     * number.
     */
    public final PutPostPresenter2 presenter;
    public final String barcode;
    public final String trackingNo;

    public InterceptResultCallback(PutPostPresenter2 presenter, String barcode, String trackingNo) {
        this.presenter = presenter;
        this.barcode = barcode;
        this.trackingNo = trackingNo;
    }

    @Override
    public void onResult(ResultStatus status, Object result, String title, String message) {
        // Results arriving with no view are dropped. Otherwise handling is posted to the UI thread
        // because it touches views.
        if (presenter.getView() != null) {
            // A new runnable is made for each result. It takes message before title, the reverse
            // of onResult's order, and the arguments here follow that order.
            presenter.getView().getActivity().runOnUiThread(new InterceptResultRunnable(this, status, result, message, title));
        }
    }
}
