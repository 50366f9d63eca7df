/*
 * Permission listener tied to one VerifyBusinessActivity and a positions array. A grant hands the
 * stored positions to the activity's onCameraPermissionGranted, and a denial goes to the shared
 * denied-toast helper.
 */
package app.verify.callback;

import com.renrobex.station.ui.verify.ui.VerifyBusinessActivity;

import java.util.List;

import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;

public final class BusinessRetryCallback implements PermissionResultListener {
    public final VerifyBusinessActivity activity;
    public final int[] positions;

    public BusinessRetryCallback(VerifyBusinessActivity activity, int[] positions) {
        this.activity = activity;
        this.positions = positions;
    }

    @Override
    public final void onGranted() {
        activity.onCameraPermissionGranted(positions);
    }

    @Override
    public void onDenied(List permissions, String action, boolean isPermanent) {
        // Passes this listener, the denied permissions, the action and the isPermanent flag to the
        // helper unchanged.
        PermissionDeniedToast.showDeniedToast(this, permissions, action, isPermanent);
    }
}
