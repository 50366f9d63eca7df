/*
 * Login screen for a shared sub-account. Its form fields reach LoginPresenter2 through the
 * CheckFormView getters. initView creates the presenter and has it prefill saved credentials. The
 * login button then calls presenter.login(), which reads the same fields. Clicks on back, remember
 * and login go through onViewClicked, wired by ShareLoginActivity_ViewBinding.
 */
package com.renrobex.station.ui.login.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import app.auth.presenter.LoginPresenter2;
import app.ui.form.CheckFormView;

/**
 * 共享账号(子账号)登录: 编号 + 驿站手机号 + 密码。登录成功后 LoginPresenter2 设置 RESULT_OK,
 * LoginActivity 随之关闭。
 */
public class ShareLoginActivity extends BaseActivity implements CheckFormView {

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.et_number)
    public EditText etNumber;
    @BindView(R.id.et_mobile)
    public EditText etMobile;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @BindView(R.id.ll_remember)
    public LinearLayout llRemember;
    @BindView(R.id.cb_password)
    public CheckBox cbPassword;
    @BindView(R.id.tv_login)
    public TextView tvLogin;
    /**
     * Created in initView; until then it is null, which is why hideLoading checks it.
     */
    private LoginPresenter2 presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_login;
    }

    @Override
    public void initView() {
        // The bound views must already be set when the presenter is built, because
        // fillSavedAccount reaches them through the getters below.
        presenter = new LoginPresenter2(this, this);
        tvTitle.setText("共享账号登录");
        presenter.fillSavedAccount();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @OnClick({R.id.ll_back, R.id.ll_remember, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back: {
                finish();
                break;
            }
            case R.id.ll_remember: {
                // The whole row toggles the box, so tapping the label beside it flips the check
                // state too.
                cbPassword.setChecked(!cbPassword.isChecked());
                break;
            }
            case R.id.tv_login: {
                // The presenter reads the number, mobile, password and remember state through the
                // getters below at the moment of the tap.
                presenter.login();
                break;
            }
        }
    }

    @Override
    public EditText getNumberInput() {
        return etNumber;
    }

    @Override
    public EditText getMobileInput() {
        return etMobile;
    }

    @Override
    public EditText getPasswordInput() {
        return etPassword;
    }

    @Override
    public CheckBox getRememberCheckBox() {
        return cbPassword;
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void hideLoading() {
        // hideLoading can be called before initView has created the presenter; the null check
        // skips the forward in that case.
        if (presenter != null) {
            presenter.onRefresh();
        }
    }
}
