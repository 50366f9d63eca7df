/*
 * Screen for entering a name and an ID-card number and accepting a protocol. Status data arrives
 * as a serializable extra read in initListener; without it, submit does nothing. Submitting checks
 * the status data, then the protocol toggle, then the two fields in order, and shows an error for
 * the first check that fails. A result for request code 400 marks this screen OK and closes it.
 */
package com.renrobex.station.auth.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpVerifyVolInfoResult;

import app.verify.auth.VerifyAuth;

public class AuthInputActivity extends BaseActivity {

    @BindView(R.id.et_name)
    public EditText etName;
    @BindView(R.id.et_card_number)
    public EditText etCardNumber;
    @BindView(R.id.ll_accept_protocol)
    public LinearLayout llAcceptProtocol;

    /**
     * Null when the intent lacks the extra, which makes validateAndSubmit return at once.
     */
    private HttpVerifyVolInfoResult.VolAuthStsEntity authStsEntity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_input;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        // The status data is read here rather than in initData.
        authStsEntity = VerifyAuth.getSerializable(getIntent(), "INTENT_KEY_HS_STS_DATA", HttpVerifyVolInfoResult.VolAuthStsEntity.class);
    }

    @OnClick({R.id.ll_back, R.id.ll_accept_protocol, R.id.tv_look_protocol, R.id.tv_submit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_back) {
            finish();
        } else if (view.getId() == R.id.ll_accept_protocol) {
            // The protocol checkbox is the row's selected state; each tap toggles it, and submit
            // reads it back.
            llAcceptProtocol.setSelected(!llAcceptProtocol.isSelected());
        } else if (view.getId() == R.id.tv_look_protocol) {

        } else if (view.getId() == R.id.tv_submit) {
            validateAndSubmit();
        }
    }

    private void validateAndSubmit() {
        if (authStsEntity == null)
            return;
        if (!llAcceptProtocol.isSelected()) {
            showError("请先阅读并接受协议");
            return;
        }
        // The fields are checked with TextUtils.isEmpty, so input made only of spaces passes.
        String name = etName.getText().toString();
        String number = etCardNumber.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showError("请输入身份证姓名");
            return;
        }
        if (TextUtils.isEmpty(number)) {
            showError("请输入身份证号码");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 400 is handled and its result code and data are ignored, so any return
        // from that request finishes this screen with RESULT_OK.
        if (requestCode == 400) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void hideLoading() {

    }
}
