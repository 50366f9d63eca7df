/*
 * Screen for editing one customer, with its text fields, two checkboxes and a card bound by id. A
 * CustomerEditPresenter2 created in initView loads the data and performs the save. The presenter
 * reaches the views through the SignForFormView getters, which hand back this activity's bound
 * views. Saving folds the two checkbox states into one code passed to presenter.onSave. Leaving by
 * the back row or the back key reports RESULT_OK to the caller.
 */
package com.renrobex.station.ui.customer.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.biandanquan.cardview.CCardView;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.view.NiceSpinner;

import app.customer.CustomerEditPresenter2;
import signfor.view.SignForFormView;

public class CustomerModifyActivity extends BaseActivity implements SignForFormView {
    /**
     * Request code for this screen, distinct from CustomerSearchActivity.REQUEST_CODE, which is
     * 16.
     */
    public static final int REQUEST_CODE = 18;

    @BindView(R.id.activity_customer_modify_tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_note)
    public TextView tvNote;
    @BindView(R.id.tv_group_name)
    public TextView tv_group_name;
    @BindView(R.id.activity_customer_modify_et_mobile)
    public EditText etMobile;
    @BindView(R.id.activity_customer_modify_et_nickName)
    public EditText etNickName;
    @BindView(R.id.activity_customer_modify_et_remark)
    public EditText etRemark;
    @BindView(R.id.cb_no_ds_tip)
    public CheckBox cbBtn2;
    @BindView(R.id.cb_no_rk_tip)
    public CheckBox cbBtn1;
    @BindView(R.id.cc_black_auth)
    public CCardView ccBlackAuth;

    /**
     * Null until initView runs; hideLoading checks for that before using it.
     */
    private CustomerEditPresenter2 presenter;

    /**
     * Checkbox state passed on save: 1 or 2 for a single box, 102 for both
     */
    public int checkedType = 0;

    @Override
    public void initData() {

    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void initView() {
        // The activity is passed both as the form view and as the host activity, and initData is
        // called on the presenter right after it is built.
        presenter = new CustomerEditPresenter2(this, this);
        presenter.initData();
    }

    @OnClick({R.id.activity_customer_modify_ll_back, R.id.activity_customer_modify_tv_ok, R.id.ll_select_customer_group, R.id.cb_no_ds_tip, R.id.cb_no_rk_tip})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_customer_modify_ll_back: //返回
                // RESULT_OK is returned here without saving, the same result onKeyUp gives for the
                // back key.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.activity_customer_modify_tv_ok: //保存
                // cbBtn1 is cb_no_rk_tip and cbBtn2 is cb_no_ds_tip. Both checked gives 102, only
                // cbBtn1 gives 1, only cbBtn2 gives 2. With neither checked, checkedType is 0.
                if (cbBtn1.isChecked() && cbBtn2.isChecked()) {
                    checkedType = 102;
                } else if(cbBtn1.isChecked()) {
                    checkedType = 1;
                } else if (cbBtn2.isChecked()) {
                    checkedType = 2;
                } else {
                    checkedType = 0;
                }
                presenter.onSave(false, checkedType);
                break;
            case R.id.ll_select_customer_group:
                presenter.showGroupPicker();
                break;
            case R.id.cb_no_rk_tip:
                reapplyCheckedState(cbBtn1);
                break;
            case R.id.cb_no_ds_tip:
                reapplyCheckedState(cbBtn2);
                break;
            default:
                break;
        }
    }
    /**
     * Sets the box to the state it already holds, so the toggle the CheckBox applied on the tap is
     * what remains.
     */
    private void reapplyCheckedState(CheckBox checkbox) {
        if (checkbox.isChecked()) {
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_modify2;
    }

    @Override
    public void hideLoading() {
        // The null check covers a call made before initView has created the presenter.
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    /**
     * The getters map this screen's views onto the interface's slots: the name slot gets the
     * mobile field, the amount slot gets the remark field, and the remark slot gets the nickname
     * field.
     */
    @Override
    public EditText getNameInput() {
        return this.etMobile;
    }

    /**
     * Checkbox slot A is cb_no_ds_tip (cbBtn2) and slot B is cb_no_rk_tip (cbBtn1).
     */
    @Override
    public CheckBox getCheckBoxA() {
        return this.cbBtn2;
    }

    @Override
    public EditText getAmountInput() {
        return this.etRemark;
    }

    @Override
    public TextView getLabelText() {
        return this.tvNote;
    }

    @Override
    public NiceSpinner getTypeSpinner() {
        // No NiceSpinner is bound in this activity, so this slot is always null.
        return null;
    }

    @Override
    public CheckBox getCheckBoxB() {
        return this.cbBtn1;
    }

    @Override
    public TextView getHintText() {
        return this.tv_group_name;
    }

    @Override
    public TextView getTitleText() {
        return this.tvTitle;
    }

    @Override
    public CCardView getCardView() {
        return this.ccBlackAuth;
    }

    @Override
    public EditText getRemarkInput() {
        return this.etNickName;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the release of the back key is handled, finishing with RESULT_OK just like the back
        // row; every other key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
