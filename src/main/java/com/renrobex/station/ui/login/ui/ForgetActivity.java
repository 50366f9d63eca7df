/*
 * Screen for resetting or changing a password with a text-message code. The intent's "type" extra
 * picks the mode, which sets the title and button text. Tapping the code button checks the phone
 * number, creates a countdown handler once and asks the presenter to send the code. The presenter
 * reads the inputs through the form getters and the handler through getHandler. onDestroy drops
 * pending countdown messages.
 */
package com.renrobex.station.ui.login.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import app.auth.presenter.ForgotPasswordPresenter;
import app.ui.form.BaseFormView;
import app.util.PhoneUtils;

/**
 * 忘记密码
 */
public class ForgetActivity extends BaseActivity implements BaseFormView {

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.et_mobile)
    public EditText etMobile;
    @BindView(R.id.tv_sign)
    public TextView tvSign;
    @BindView(R.id.et_sign)
    public EditText etSign;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @BindView(R.id.tv_forget)
    public TextView tvForget;
    private ForgotPasswordPresenter presenter;
    private Handler handler = null;
    /**
     * This value is overwritten in initView.
     */
    private int type = 1;      //默认为忘记密码页面

    @Override
    public void initView() {
        presenter = new ForgotPasswordPresenter(this, this);
        // When an intent exists, a missing extra yields -1, so only an explicit type of 1 shows
        // the forgot-password title. Any other value switches both the title and the button to the
        // change-password text.
        if (null != getIntent()) {
            type = getIntent().getIntExtra("type", -1);
        }
        if (type == 1) {
            tvTitle.setText("忘记密码");
        } else {
            tvTitle.setText("修改密码");
            tvForget.setText("确认修改");
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget1;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Lets the handler's anonymous subclass reach the activity's current handler field when it
     * reposts a tick.
     */
    public static Handler peekHandler(ForgetActivity activity) {
        return activity.handler;
    }

    @OnClick({R.id.ll_back, R.id.tv_sign, R.id.tv_forget})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back: {
                finish();
                break;
            }
            case R.id.tv_sign: {
                if (!PhoneUtils.isMobile(etMobile.getText().toString())) {
                    showError("请输入正确手机号码");
                    return;
                }
                // Created lazily on the UI thread's looper, so getHandler returns null until the
                // first click with a valid phone number.
                if (handler == null) {
                    handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Each what-1 message carries the seconds left in arg1. With arg1 60
                            // the label shows 59秒 and a copy with arg1 59 is posted 1000 ms later.
                            // This repeats until arg1 1 gives 0, and then the button is restored
                            // and enabled.
                            if (msg.what == 1) {
                                int time = msg.arg1 - 1;
                                if (time > 0) {
                                    tvSign.setText(time + "秒");
                                    tvSign.setEnabled(false);
                                    // A new Message is built because the one being handled is
                                    // recycled after handleMessage returns.
                                    Message message = new Message();
                                    message.what = msg.what;
                                    message.arg1 = time;
                                    ForgetActivity.peekHandler(ForgetActivity.this).sendMessageDelayed(message, 1000);
                                } else {
                                    tvSign.setText("获取验证码");
                                    tvSign.setEnabled(true);
                                }
                            }
                        }
                    };
                } else {
                    handler.removeCallbacks(null);
                }
                presenter.sendSmsCode();
                break;
            }
            case R.id.tv_forget: {
                presenter.submitPasswordReset();
                break;
            }
        }
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    /**
     * The form getters map generic names onto this screen: name is the mobile number, phone is the
     * code field and detail is the new password.
     */
    @Override
    public EditText getNameInput() {
        return etMobile;
    }

    @Override
    public EditText getPhoneInput() {
        return etSign;
    }

    @Override
    public EditText getDetailInput() {
        return etPassword;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Reads the intent extra again rather than the type field.
     */
    @Override
    public int getType() {
        return getIntent().getIntExtra("type", -1);
    }

    @Override
    public void hideLoading() {
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // Clears every pending tick, so no delayed message updates tvSign after the activity is
        // gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }
}
