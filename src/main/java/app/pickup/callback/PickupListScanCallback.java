/*
 * Forwards a permission request's outcome for PickupListScanActivity: a grant starts the
 * activity's preview watcher, and a denial goes to PermissionDeniedToast.
 */
package app.pickup.callback;

import com.renrobex.station.ui.bdq.ui.PickupListScanActivity;

import java.util.List;

import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;

public final class PickupListScanCallback implements PermissionResultListener {
    public final PickupListScanActivity activity;

    public PickupListScanCallback(PickupListScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDenied(List deniedList, String groupName, boolean doubleConfirm) {
        // Passes this listener along with the denied permissions, group name and confirm flag
        // unchanged.
        PermissionDeniedToast.showDeniedToast(this, deniedList, groupName, doubleConfirm);
    }

    @Override
    public final void onGranted() {
        activity.startPreviewWatcher();
    }
}
