/*
 * Handles the continue-or-stop dialog that InterceptResultRunnable opens for a reminder parcel. It
 * acts on the presenter reached through the runnable's callback.
 */
package app.stage.pull;

import app.dialog.ConfirmDialog;

/**
 * 拦截确认对话框监听器
 */
public class InterceptDialogListener implements ConfirmDialog.Listener {
    /**
     * The runnable whose stored callback supplies the presenter and tracking number used by both
     * buttons.
     */
    public final InterceptResultRunnable runnable;

    public InterceptDialogListener(InterceptResultRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onCancel(ConfirmDialog dialog) {
        // Cancel clears input fields 2 and 3 and refreshes. Confirm runs the intercept check again
        // for the same tracking number.
        dialog.dismiss();
        runnable.callback.presenter.getView().getInputAt(2).setText("");
        runnable.callback.presenter.getView().getInputAt(3).setText("");
        // The refresh is requested after both fields are empty.
        runnable.callback.presenter.sendRefreshMessage();
    }

    @Override
    public void onConfirm(ConfirmDialog dialog) {
        // Both buttons dismiss the dialog handed to the callback, not a stored one.
        dialog.dismiss();
        runnable.callback.presenter.checkIntercept(runnable.callback.trackingNo);
    }
}
