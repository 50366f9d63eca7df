/*
 * Listener for the tip shown before the plain photo flow. Both buttons set the photo tip flag, so
 * the tip is not shown again. Confirming also opens the send settings screen, and neither button
 * opens the camera.
 */
package app.claim.reminder.presenter;

import android.app.Activity;
import android.content.Intent;

import com.renrobex.station.ui.dialog.TipDialog;
import com.renrobex.station.ui.send.ui.SendSettingActivity;

import app.util.AppSettings;

class CameraTipCallback implements TipDialog.TipDialogListener {
    private final CameraClickListener clickListener;

    CameraTipCallback(CameraClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm() {
        AppSettings.setOutStockPhotoNotMind(true);
        // The answer can arrive after the screen is gone, so the settings screen starts only while
        // the view exists and its activity is present and not finishing.
        if (clickListener.presenter.getView() != null
                && clickListener.presenter.getView().getActivity() != null
                && !clickListener.presenter.getView().getActivity().isFinishing()) {
            Activity activity = clickListener.presenter.getView().getActivity();
            activity.startActivity(new Intent(activity, SendSettingActivity.class));
        }
    }

    @Override
    public void onCancel() {
        AppSettings.setOutStockPhotoNotMind(true);
    }
}
