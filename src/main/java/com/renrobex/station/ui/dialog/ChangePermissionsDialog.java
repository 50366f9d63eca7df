/*
 * Dialog that edits three sharing flags of a sub-account, each stored as the string "1" or "0".
 * showPermissions opens the dialog and maps the flags onto two radio buttons, one for all shared
 * and one for partial, and three selectable rows. The row handlers and the radio listener keep
 * these controls consistent with each other. The create button writes the control states back into
 * the same sub-account object and hands it to the ConfirmListener. dismiss unbinds the views and
 * drops the account and the listener.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpSubAccountBean;

public class ChangePermissionsDialog extends Dialog {
    public Unbinder unbinder;
    @BindView(R.id.tv_username)
    public TextView tvUsername;
    @BindView(R.id.tv_create)
    public TextView tvCreate;
    @BindView(R.id.ll_shared_stock)
    public LinearLayout llSharedStock;
    @BindView(R.id.ll_shared_send)
    public LinearLayout llSharedSend;
    @BindView(R.id.ll_shared_template)
    public LinearLayout llSharedTemplate;
    @BindView(R.id.rb_all_shared)
    public RadioButton rbAllShared;
    @BindView(R.id.rb_mo_shared)
    public RadioButton rbMoShared;

    private Activity activity;
    private HttpSubAccountBean.ListBean subAccount;

    private ConfirmListener confirmListener;


    /**
     * Width is four fifths of the display, with integer division first: a 1082-pixel display gives
     * 1082 / 5 = 216, times 4 = 864.
     */
    private void setWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = activity.getWindowManager().getDefaultDisplay();
        lp.width = d.getWidth() / 5 * 4;
        window.setAttributes(lp);
    }

    public ChangePermissionsDialog(@NonNull Activity context) {
        super(context, R.style.MyDialog);
        activity = context;
        // Set before onCreate, because window features must be requested before the content view
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_permissions);
        unbinder = ButterKnife.bind(this);
        setWindowLayout();
    }

    public void showPermissions(HttpSubAccountBean.ListBean subAccount) {
        // show comes first because it runs onCreate, which binds the views used below.
        show();
        this.subAccount = subAccount;
        tvUsername.setText(subAccount.getUsername());
        String temp_sharing = subAccount.getTemp_sharing();//分享群发模板
        String send_sharing = subAccount.getSend_sharing();//分享寄件服务
        String stage_sharing = subAccount.getStage_sharing();//分享寄存货架

        // Only when all three flags equal "1" is the all-shared radio checked; any other value in
        // any flag leads to partial mode.
        if (temp_sharing.equals("1") && send_sharing.equals("1") && stage_sharing.equals("1")) {
            rbAllShared.setChecked(true);
            rbMoShared.setChecked(false);
        } else {
            rbAllShared.setChecked(false);
            // Checking this radio fires onFocusChange, which selects all three rows; the per-flag
            // assignments below then overwrite that with the real state. For example, template
            // "1", send "0", stage "1" leaves only the send row selected.
            rbMoShared.setChecked(true);

            // A selected row stands for flag "0"; any value other than "0" leaves the row
            // unselected.
            if (temp_sharing.equals("0")) {
                llSharedTemplate.setSelected(true);
            } else {
                llSharedTemplate.setSelected(false);
            }

            if (send_sharing.equals("0")) {
                llSharedSend.setSelected(true);
            } else {
                llSharedSend.setSelected(false);
            }

            if (stage_sharing.equals("0")) {
                llSharedStock.setSelected(true);
            } else {
                llSharedStock.setSelected(false);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Clearing these leaves the dialog holding no reference to the account or the listener
        // after it closes.
        if (subAccount != null) {
            subAccount = null;
        }
        if (confirmListener != null) {
            confirmListener = null;
        }
    }

    /**
     * Fires for programmatic setChecked calls as well as taps, because the binder attaches a plain
     * checked-change listener; showPermissions and the row handlers rely on this. Only a button
     * turning on has an effect: partial selects every row, and all shared clears every row.
     */
    @OnCheckedChanged({R.id.rb_mo_shared, R.id.rb_all_shared})
    public void onFocusChange(CompoundButton compoundButton, boolean checked) {
        switch (compoundButton.getId()) {
            case R.id.rb_mo_shared:
                if (checked) {
                    llSharedSend.setSelected(true);
                    llSharedStock.setSelected(true);
                    llSharedTemplate.setSelected(true);
                }
                break;
            case R.id.rb_all_shared:
                if (checked) {
                    llSharedSend.setSelected(false);
                    llSharedStock.setSelected(false);
                    llSharedTemplate.setSelected(false);
                }
                break;
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_create, R.id.ll_shared_send, R.id.ll_shared_template, R.id.ll_shared_stock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_create:
                // Writes into the account object that was shown, so the caller's instance changes
                // before onConfirm is called. If neither radio is checked, the flags stay as they
                // were.
                if (rbAllShared.isChecked()) {
                    subAccount.setSend_sharing("1");
                    subAccount.setTemp_sharing("1");
                    subAccount.setStage_sharing("1");
                } else if (rbMoShared.isChecked()) {
                    // Inverse of the mapping in showPermissions: a selected row gives "0" and an
                    // unselected row gives "1".
                    if (llSharedTemplate.isSelected()) {
                        subAccount.setTemp_sharing("0");
                    } else {
                        subAccount.setTemp_sharing("1");
                    }

                    if (llSharedStock.isSelected()) {
                        subAccount.setStage_sharing("0");
                    } else {
                        subAccount.setStage_sharing("1");
                    }

                    if (llSharedSend.isSelected()) {
                        subAccount.setSend_sharing("0");
                    } else {
                        subAccount.setSend_sharing("1");
                    }
                }
                // The dialog stays open after confirming; closing is left to the listener or the
                // cancel button.
                if (confirmListener != null) {
                    confirmListener.onConfirm(subAccount);
                }
                break;
            case R.id.ll_shared_send:
                // Toggles the row, then sets the radios from all three rows. The other two
                // selections are saved first because checking the partial radio fires
                // onFocusChange, which selects every row, and restoring them undoes that. For
                // example, from all shared, tapping send selects it, the radio switch selects all
                // rows, and template and stock go back to unselected.
                llSharedSend.setSelected(!llSharedSend.isSelected());
                boolean ts = llSharedTemplate.isSelected();
                boolean ss = llSharedStock.isSelected();
                if (llSharedSend.isSelected() || ts || ss) {
                    rbAllShared.setChecked(false);
                    rbMoShared.setChecked(true);
                    llSharedTemplate.setSelected(ts);
                    llSharedStock.setSelected(ss);
                } else {
                    rbAllShared.setChecked(true);
                    rbMoShared.setChecked(false);
                }
                break;
            case R.id.ll_shared_template:
                // Same toggle, save and restore sequence as the send row, applied to the template
                // row.
                llSharedTemplate.setSelected(!llSharedTemplate.isSelected());
                boolean sd = llSharedSend.isSelected();
                boolean sd1 = llSharedStock.isSelected();
                if (llSharedTemplate.isSelected() || sd || sd1) {
                    rbAllShared.setChecked(false);
                    rbMoShared.setChecked(true);
                    llSharedSend.setSelected(sd);
                    llSharedStock.setSelected(sd1);
                } else {
                    rbAllShared.setChecked(true);
                    rbMoShared.setChecked(false);
                }
                break;
            case R.id.ll_shared_stock:
                // Same sequence again, applied to the stock row.
                llSharedStock.setSelected(!llSharedStock.isSelected());
                boolean ss1 = llSharedTemplate.isSelected();
                boolean ss2 = llSharedSend.isSelected();
                if (llSharedStock.isSelected() || ss1 || ss2) {
                    rbAllShared.setChecked(false);
                    rbMoShared.setChecked(true);
                    llSharedTemplate.setSelected(ss1);
                    llSharedSend.setSelected(ss2);
                } else {
                    rbAllShared.setChecked(true);
                    rbMoShared.setChecked(false);
                }
                break;
        }
    }

    public interface ConfirmListener {
        void onConfirm(HttpSubAccountBean.ListBean subAccount);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
