/*
 * Handles the plain-photo reminder. Both buttons set the flag, so this reminder appears at most
 * once. Confirm also opens SendSettingActivity. Neither button calls takePhoto.
 */
package app.claim.reminder.presenter;

import android.content.Intent;

import com.renrobex.station.ui.dialog.TipDialog;
import com.renrobex.station.ui.send.ui.SendSettingActivity;

import app.util.AppSettings;

public class CameraSettingsDialogListener implements TipDialog.TipDialogListener {
    final CameraActionListener actionListener;

    public CameraSettingsDialogListener(CameraActionListener cameraActionListener) {
        this.actionListener = cameraActionListener;
    }

    @Override
    public void onConfirm() {
        AppSettings.setOutStockPhotoNotMind(true);
        // The dialog can be answered after the screen is gone, so the settings activity is started
        // only if the view and activity exist and the activity is not finishing.
        if (actionListener.presenter.getView() != null && actionListener.presenter.getView().getActivity() != null && !actionListener.presenter.getView().getActivity().isFinishing()) {
            actionListener.presenter.getView().getActivity().startActivity(new Intent(actionListener.presenter.getView().getActivity(), SendSettingActivity.class));
        }
    }

    @Override
    public void onCancel() {
        AppSettings.setOutStockPhotoNotMind(true);
    }
}
