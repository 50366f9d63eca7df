/*
 * Shows the outcome of a verification attempt from intent extras. With no token extra, the icon
 * and reason come straight from the error code and message. With a token, initView uploads it
 * through VerifyAuth and showResult draws the outcome from the reply. Both paths treat error code
 * 0 as success. The submit button and system back finish with RESULT_OK, while the top back button
 * finishes without setting a result.
 */
package com.renrobex.station.auth.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpVerifyUploadTokenResult;

import app.verify.auth.VerifyAuth;

public class AuthResultActivity extends BaseActivity {

    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    @BindView(R.id.tv_reason)
    public TextView tvReason;
    @BindView(R.id.tv_remain)
    public TextView tvRemain;

    private String authToken;
    /**
     * Defaults to -1 when the extra is absent, which counts as failure.
     */
    private int errorCode;
    private String errorMessage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_result;
    }

    @Override
    public void initData() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initListener() {
        authToken = getIntent().getStringExtra("INTENT_KEY_AUTH_BYTE_TOKEN");
        errorCode = getIntent().getIntExtra("INTENT_KEY_AUTH_ERROR_CODE", -1);
        errorMessage = getIntent().getStringExtra("INTENT_KEY_AUTH_ERROR_MSG");
        // Without a token, the extras alone decide the display; for example, message "timeout" and
        // code 5 show as "timeout(5)".
        if (TextUtils.isEmpty(authToken)) {
            boolean isSuccess = errorCode == 0;
            ivIcon.setBackgroundResource(isSuccess ? R.drawable.icon_success : R.drawable.icon_fail);
            tvReason.setText(errorMessage + "(" + errorCode + ")");
        }
    }

    @Override
    public void initView() {
        // Relies on initListener having filled authToken first; with a token, showResult decides
        // the display.
        if (!TextUtils.isEmpty(authToken)) {
            VerifyAuth.uploadVolcAuthToken(this, authToken, this::showResult);
        }
    }

    private void showResult(HttpVerifyUploadTokenResult result) {
        // Success is still judged by the intent's error code, not by the reply; the reply only
        // supplies the text.
        boolean isSuccess = errorCode == 0;
        ivIcon.setBackgroundResource(isSuccess ? R.drawable.icon_success : R.drawable.icon_fail);
        // When the reply is null, only the icon is updated.
        if (result != null) {
            tvReason.setText(isSuccess ? result.getSuccessMessage() : errorMessage + "(" + errorCode + ")");
            if (!isSuccess)
                tvRemain.setText(result.getRemainingMessage());
        }
    }

    /**
     * System back also reports RESULT_OK, unlike the top back button, which only finishes.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @OnClick({R.id.ll_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_back) {
            finish();
        } else if (view.getId() == R.id.tv_submit) {
            finishWithResult();
        }
    }

    private void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void hideLoading() {

    }
}
