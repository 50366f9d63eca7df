/*
 * Permission listener for a VerifyIdentityActivity. When permission is granted it runs the
 * activity's onPickFrontClick, and when it is denied it passes itself and the denial details to
 * the shared denied-toast helper.
 */
package app.verify.callback;

import com.renrobex.station.ui.verify.ui.VerifyIdentityActivity;

import java.util.List;

import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;

public final class IdentityStartCallback implements PermissionResultListener {
    public final VerifyIdentityActivity activity;

    public IdentityStartCallback(VerifyIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGranted() {
        activity.onPickFrontClick();
    }

    @Override
    public void onDenied(List permissions, String action, boolean isPermanent) {
        PermissionDeniedToast.showDeniedToast(this, permissions, action, isPermanent);
    }
}
