/*
 * Bottom-anchored dialog that edits a ClaimBean's storage settings: one radio button marks the
 * bean as type 1, and the other marks it as type 2 and reveals fields for a storage value, a rule
 * type picked in RulesNumberDialog, and a starting number. showClaim must be called first, because
 * it stores the bean, shows the dialog so onCreate binds the views, and then copies the bean's
 * values into them. ruleType is the state shared by the picker callback, refreshRulesView and the
 * confirm handler. Confirm writes the inputs back into that same bean instance before passing it
 * to the listener.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;
import com.renrobex.station.bean.litepal.ClaimBean;

import app.util.StringUtils;

public class ClaimSettingDialog extends Dialog {

    @BindView(R.id.rb_default_storage)
    public RadioButton rbDefaultStorage;
    @BindView(R.id.rb_again_storage)
    public RadioButton rbAgainStorage;
    @BindView(R.id.et_storage_no)
    public EditText etStorageNo;
    @BindView(R.id.tv_rules_num)
    public TextView tvRulesNum;
    @BindView(R.id.iv_storage_des)
    public ImageView ivStorageDes;
    @BindView(R.id.et_starting_number)
    public EditText etStartingNumber;
    @BindView(R.id.ll_item)
    public LinearLayout llItem;
    @BindView(R.id.ll_settings)
    public LinearLayout llSettings;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;

    private Unbinder mUnbinder;
    private Activity activity;
    /**
     * Index into sendModes for the chosen rule. Values 0 and 1 show llItem and require a starting
     * number on confirm; any other value hides llItem and skips that check.
     */
    private int ruleType = 0;
    /**
     * Set by showClaim and changed in place on confirm; it stays null until showClaim runs, so a
     * confirm before that would fail.
     */
    private ClaimBean claimBean;
    private OnClaimSettingListener claimSettingListener;

    /**
     * Labels for the rule types, filled from R.array.rules_num when the views are bound; ruleType
     * must always be a valid index into it.
     */
    @BindArray(R.array.rules_num)
    public String[] sendModes;


    public ClaimSettingDialog(@NonNull Activity context) {
        super(context, R.style.dialog_bottom);
        // The Activity is kept because initWindows reads the display width from its window manager
        // and the rule picker is built with it.
        this.activity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_claim_setting);
        // Fills the @BindView fields and sendModes and attaches the click and checked listeners;
        // every later step that touches a view depends on this having run.
        mUnbinder = ButterKnife.bind(this);

        initWindows();
        // Shows the label and llItem for the default ruleType 0 before any bean is loaded.
        refreshRulesView();
    }

    private void initWindows() {
        Window window = this.getWindow();
        // Anchors the window to the bottom edge and stretches it to the full display width, e.g.
        // 1080 px on a 1080 px wide display.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(params);
    }


    /**
     * 刷新生成规则View
     */
    private void refreshRulesView() {
        if (ruleType == 0 || ruleType == 1) {
            llItem.setVisibility(View.VISIBLE);
        } else {
            llItem.setVisibility(View.GONE);
        }
        // For example, ruleType 2 hides llItem and shows sendModes[2]; a ruleType outside the
        // array throws here.
        tvRulesNum.setText(sendModes[ruleType]);
    }

    public void showClaim(ClaimBean claimBean) {
        this.claimBean = claimBean;
        // show() comes before the views are touched because onCreate, which binds them, first runs
        // during show(); on the first call the fields would otherwise still be null.
        show();
        // A bean type other than 1 or 2 leaves the radios and fields as they were from the
        // previous use.
        if (claimBean.getType() == 1) {
            // Checking the radio also fires onFocusChange, which hides llSettings as well, so the
            // explicit call gives the same result either way.
            rbDefaultStorage.setChecked(true);
            llSettings.setVisibility(View.GONE);
        } else if (claimBean.getType() == 2) {
            rbAgainStorage.setChecked(true);
            llSettings.setVisibility(View.VISIBLE);
            // setChecked above already ran refreshRulesView with the old ruleType through
            // onFocusChange. This assignment and the second refresh apply the bean's no_type; for
            // example, no_type 3 hides llItem and shows sendModes[3].
            ruleType = claimBean.getNo_type();
            refreshRulesView();
            String strack = claimBean.getStrack();
            etStorageNo.setText(strack);
            String strano = claimBean.getStrano();
            etStartingNumber.setText(strano);
        }
    }

    /**
     * Acts only when a button becomes checked and ignores the unchecked event of the other one, so
     * llSettings follows whichever radio is on.
     */
    @OnCheckedChanged({R.id.rb_default_storage, R.id.rb_again_storage})
    public void onFocusChange(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rb_default_storage:
                if (isChecked) {
                    llSettings.setVisibility(View.GONE);
                }
                break;
            case R.id.rb_again_storage:
                if (isChecked) {
                    llSettings.setVisibility(View.VISIBLE);
                    refreshRulesView();
                }
                break;
        }
    }

    @OnClick({R.id.tv_rules_num, R.id.iv_storage_des, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_rules_num:
            case R.id.iv_storage_des:
                // Both the rule label and the icon open the picker preselected with the current
                // ruleType. The callback repeats refreshRulesView's logic with the picked status,
                // so status must be a valid index into sendModes.
                RulesNumberDialog getExpressDialog = new RulesNumberDialog(activity);
                getExpressDialog.showWithSelection(ruleType, false);
                getExpressDialog.setOnStatusClickListener(new RulesNumberDialog.OnStatusClickListener() {
                    @Override
                    public void onStatusClick(int status) {
                        ruleType = status;
                        if (ruleType == 0 || ruleType == 1) {
                            llItem.setVisibility(View.VISIBLE);
                        } else {
                            llItem.setVisibility(View.GONE);
                        }
                        tvRulesNum.setText(sendModes[status]);
                    }
                });
                break;

            case R.id.tv_confirm:
                // Confirm never dismisses the dialog; closing it is left to the listener's owner.
                // Type 1 changes only the type and leaves strack, strano and no_type as stored.
                if (rbDefaultStorage.isChecked()) {
                    claimBean.setType(1);
                } else if (rbAgainStorage.isChecked()) {
                    // Both inputs are trimmed, so a starting number made only of spaces counts as
                    // empty.
                    String StorageNo = etStorageNo.getText().toString().trim();
                    String StartingNumber = etStartingNumber.getText().toString().trim();
                    // Only rule types 0 and 1 need a starting number. For other types strano keeps
                    // its previous value, while the storage number is written even when it is
                    // empty.
                    if (ruleType == 0 || ruleType == 1) {
                        if (StringUtils.isEmpty(StartingNumber)) {
                            Toast.makeText(getContext(), "请输入编号", Toast.LENGTH_SHORT).show();
                            // Returning here keeps the dialog open and skips the listener, and
                            // leaves the bean's type as it was.
                            return;
                        }
                        claimBean.setStrano(StartingNumber);
                    }
                    claimBean.setType(2);
                    claimBean.setNo_type(ruleType);
                    claimBean.setStrack(StorageNo);
                }
                // If neither radio is checked, the bean is passed on unchanged.
                if (claimSettingListener != null)
                    claimSettingListener.onConfirm(claimBean);
                break;
        }
    }

    public void setOnClaimSettingListener(OnClaimSettingListener listener) {
        this.claimSettingListener = listener;
    }

    public interface OnClaimSettingListener {
        void onConfirm(ClaimBean claimBean);
    }
}
