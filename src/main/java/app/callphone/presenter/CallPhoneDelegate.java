/*
 * Bridges a permission request to CallPhoneActivity2: on grant it calls the activity's dial
 * handler, and on refusal it passes the denied list, the warning text and the permanence flag to
 * PermissionDeniedToast, with this delegate as the source.
 */
package app.callphone.presenter;

import com.renrobex.station.ui.post.ui.CallPhoneActivity2;

import java.util.List;

import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;

public final class CallPhoneDelegate
        implements PermissionResultListener {
    public final CallPhoneActivity2 activity;

    public CallPhoneDelegate(CallPhoneActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onDenied(List deniedPermissions, String warningMsg, boolean isPermanent) {
        PermissionDeniedToast.showDeniedToast(this, deniedPermissions, warningMsg, isPermanent);
    }

    @Override
    public final void onGranted() {
        activity.onDialClicked();
    }
}
