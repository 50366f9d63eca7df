/*
 * Listener for the out-stock photo setting tip. Both buttons set the out-stock photo not-mind flag
 * in AppSettings. Confirm then opens SendSettingActivity from the presenter's view's activity, but
 * only while that view and activity exist and the activity is not finishing.
 */
package app.claim.reminder.presenter;

import android.content.Intent;

import com.renrobex.station.ui.dialog.TipDialog;
import com.renrobex.station.ui.send.ui.SendSettingActivity;

import app.util.AppSettings;

public class CameraSettingTipConfirm implements TipDialog.TipDialogListener {
    private final CameraActionListener actionListener;

    public CameraSettingTipConfirm(CameraActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onConfirm() {
        AppSettings.setOutStockPhotoNotMind(true);
        // The flag is saved before this check, so it is recorded even when no live activity is
        // left to start the settings screen from.
        if (actionListener.presenter.getView() == null ||
                actionListener.presenter.getView().getActivity() == null ||
                actionListener.presenter.getView().getActivity().isFinishing()) {
            return;
        }
        //跳转到设置页
        actionListener.presenter.getView().getActivity().
                startActivity(new Intent(actionListener.presenter.getView().getActivity(), SendSettingActivity.class));
    }

    @Override
    public void onCancel() {
        AppSettings.setOutStockPhotoNotMind(true);
    }
}
