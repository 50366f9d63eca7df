/*
 * Passes on the outcome of a permission request. A grant calls startSpeechAccess on the presenter
 * given at construction. A denial forwards the denied permissions, the message and the finish
 * flag, together with this listener, to PermissionDeniedToast.showDeniedToast.
 */
package app.stage.pull;

import com.renrobex.station.ui.scan.presenter.FastStoragePresenter2;

import java.util.List;

import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;

public final class FastStorageListener implements PermissionResultListener {

    private final FastStoragePresenter2 presenter;

    public FastStorageListener(FastStoragePresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDenied(List<String> deniedPermissions, String deniedPermissionMessage, boolean finishActivity) {
        PermissionDeniedToast.showDeniedToast(this, deniedPermissions, deniedPermissionMessage, finishActivity);
    }

    @Override
    public final void onGranted() {
        presenter.startSpeechAccess();
    }
}
