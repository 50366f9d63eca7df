/*
 * Applies one intercept query result on the UI thread. It first ends the loading state. For an
 * ERROR status it picks a branch by the result's text: a blocked parcel, a reminder that needs
 * confirmation, or a plain tip. Everything else asks the presenter to run checkIntercept on the
 * tracking number.
 */
package app.stage.pull;

import android.view.Gravity;

import com.renrobex.station.util.ExpressInterceptNetUtil.ResultStatus;

import app.util.DialogUtil;

public class InterceptResultRunnable implements Runnable {
    public final InterceptResultCallback callback;
    public final ResultStatus status;
    public final Object result;
    /**
     * message and title come from the service and are shown as given. The reminder dialog appends
     * a question to message.
     */
    public final String message;
    public final String title;

    public InterceptResultRunnable(InterceptResultCallback callback, ResultStatus status, Object result, String message, String title) {
        this.callback = callback;
        this.status = status;
        this.result = result;
        this.message = message;
        this.title = title;
    }

    @Override
    public void run() {
        // The view can be gone by the time this runs on the UI thread, so check it again here.
        if (callback.presenter.getView() == null) return;

        // Loading is hidden before any branch, so every outcome ends it, including the
        // fall-through to checkIntercept.
        callback.presenter.getView().hideLoading();

        // Any status other than ERROR, and an ERROR whose result is null or unrecognised, go on to
        // checkIntercept with the tracking number.
        if (ResultStatus.ERROR == status) {
            // Matching uses toString(), so any result object whose text equals a marker takes that
            // branch.
            String resultType = result != null ? result.toString() : null;
            // A null result makes resultType null, so none of these equals() checks match.
            if ("拦截件".equals(resultType)) {
                // 拦截件，禁止入库
                callback.presenter.getView().showToast(message, Gravity.CENTER);
                // Inputs 2 and 3 are cleared before the barcode is forwarded.
                callback.presenter.getView().getInputAt(2).setText("");
                callback.presenter.getView().getInputAt(3).setText("");
                // This parcel is blocked, so the entry is cleared, the barcode is forwarded and
                // the refresh is delayed, with no dialog.
                PutPostPresenter2.setTrackingNo(callback.presenter, callback.barcode);
                callback.presenter.sendRefreshMessageDelayed();
                // State 9 is set last in this branch, after the delayed refresh is queued.
                callback.presenter.getView().getCallback().setStatus(9);
            } else if ("提醒件".equals(resultType)) {
                // 提醒件，点击确认后继续入库
                callback.presenter.getView().getHandler().sendEmptyMessage(6);
                // State 9 is set before the dialog opens. The listener decides whether to continue
                // or clear.
                callback.presenter.getView().getCallback().setStatus(9);
                // The listener gets this runnable, so its confirm uses the same callback's
                // tracking number.
                DialogUtil.showConfirmDialog(callback.presenter.getView().getActivity(), title, message + "\n是否继续入库?", new InterceptDialogListener(this));
            } else if ("TIP_TOAST".equals(resultType)) {
                // 仅提示
                callback.presenter.getView().showToast(message, Gravity.CENTER);
                // This only shows a tip. Unlike the blocked case, it does not forward the barcode
                // or set the state.
                callback.presenter.getView().getInputAt(2).setText("");
                callback.presenter.getView().getInputAt(3).setText("");
                callback.presenter.sendRefreshMessageDelayed();
            } else {
                callback.presenter.checkIntercept(callback.trackingNo);
            }
        } else {
            callback.presenter.checkIntercept(callback.trackingNo);
        }
    }
}
