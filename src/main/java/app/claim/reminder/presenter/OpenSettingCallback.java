/*
 * Handles the photo-only tip. Both buttons save the don't-remind flag, so later "拍照" taps call the
 * presenter directly, but neither button starts a photo here. Only confirm opens
 * SendSettingActivity.
 */
package app.claim.reminder.presenter;

import android.content.Intent;

import com.renrobex.station.ui.dialog.TipDialog;
import com.renrobex.station.ui.send.ui.SendSettingActivity;

import app.util.AppSettings;

public class OpenSettingCallback implements TipDialog.TipDialogListener {
    public final CameraOptionHandler handler;

    public OpenSettingCallback(CameraOptionHandler handler) {
        this.handler = handler;
    }

    /**
     * 打开发送设置界面
     */
    @Override
    public void onConfirm() {
        //不再提示
        AppSettings.setOutStockPhotoNotMind(true);
        // The settings screen opens only while the presenter still has a view whose activity
        // exists and is not finishing.
        if (handler.owner.getView() != null && handler.owner.getView().getActivity() != null && !handler.owner.getView().getActivity().isFinishing()) {
            Intent intent = new Intent(handler.owner.getView().getActivity(), SendSettingActivity.class);
            handler.owner.getView().getActivity().startActivity(intent);
        }
    }

    @Override
    public void onCancel() {
        //不再提示
        AppSettings.setOutStockPhotoNotMind(true);
    }
}
