/*
 * Permission listener for VerifyIdentityActivity. Once the permissions are granted it calls the
 * activity's onPickFrontClick, and a denial is handed to PermissionDeniedToast with the denied
 * permissions and text.
 */
package app.core.main.feature.verify.callback;

import androidx.annotation.NonNull;

import com.renrobex.station.ui.verify.ui.VerifyIdentityActivity;

import java.util.List;

import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;

/**
 * Opens the ID card 国徽面 picker of VerifyIdentityActivity once camera and storage are granted;
 * a denial shows the denied toast.
 */
public class IdFrontPermissionListener implements PermissionResultListener {

    /**
     * A strong reference to the activity for as long as this listener is held by the pending
     * request.
     */
    private final VerifyIdentityActivity activity;

    public IdFrontPermissionListener(VerifyIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.onPickFrontClick();
    }

    @Override
    public void onDenied(@NonNull List<String> permissionsNeeded, String describe, boolean preventTips) {
        // The listener itself, not the activity, is passed as the first argument.
        PermissionDeniedToast.showDeniedToast(this, permissionsNeeded, describe, preventTips);
    }
}
