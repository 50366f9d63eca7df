/*
 * Runs a login screen that binds its inputs and hands them to a LoginPresenter through the
 * ExpressFormView accessors, then routes every click through one handler. Submitting depends on a
 * protocol checkbox whose agreed state is saved in shared preferences under "ysxy_login" and
 * restored on the next start. The code button creates a Handler once and reuses it; that handler
 * runs a one-second countdown on the button whenever a message with what 1 reaches it. Other
 * buttons open sub-screens for a result, and a successful shared login closes this screen.
 */
package com.renrobex.station.ui.login.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.ui.WebUrlActivity;

import com.gyf.immersionbar.ImmersionBar;
import app.auth.presenter.LoginPresenter;
import app.core.AppConstants;
import app.dialog.ReminderDialog;
import app.ui.form.ExpressFormView;
import app.util.SpHelper;

public class LoginActivity extends BaseActivity implements ExpressFormView {
    /**
     * Request codes passed to startActivityForResult; onActivityResult acts only on
     * REQUEST_CODE_SHARE_LOGIN.
     */
    public static final int REQUEST_CODE_UNUSED = 0x11;
    public static final int REQUEST_CODE_FORGET_PASSWORD = 0x12;
    public static final int REQUEST_CODE_SHARE_LOGIN = 0x13;
    public static final int REQUEST_CODE_PRIVACY_POLICY = 0x14;
    @BindView(R.id.et_mobile)
    public EditText etMobile;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @BindView(R.id.et_mobile1)
    public EditText etMobile1;
    @BindView(R.id.et_password1)
    public EditText etPassword1;
    @BindView(R.id.tv_login)
    public TextView tvLogin;
    @BindView(R.id.tv_code)
    public TextView tvCode;
    @BindView(R.id.tv_forget)
    public TextView tvForget;
    @BindView(R.id.tv_share_login)
    public TextView tvShareLogin;
    @BindView(R.id.ll_remember)
    public LinearLayout llRemember;
    @BindView(R.id.cb_password)
    public CheckBox cbPassword;
    @BindView(R.id.cb_protocol)
    public CheckBox cbProtocol;
    @BindView(R.id.ll_sms_code_login)
    public LinearLayout llSmsCodeLogin;
    @BindView(R.id.ll_phone_login)
    public LinearLayout llPhoneLogin;
    @BindView(R.id.tv_change_login)
    public TextView tvChangeLogin;
    /**
     * Created in initView; the click handler calls it without a null check, so it must exist
     * before any click arrives.
     */
    private LoginPresenter presenter;

    /**
     * Null until the first code-button click and reset to null in onDestroy; obtainHandler and
     * getHandler both return this field, so either can return null.
     */
    private Handler handler = null;

    @Override
    public int getLayoutId() {
        // Besides returning the layout, styles the status bar through ImmersionBar with the
        // background colour and dark icons.
        ImmersionBar.with(this).statusBarColor(R.color.background).statusBarDarkFont(true).init();

        return R.layout.activity_login1;
    }

    @Override
    public void initView() {
        Window window = getWindow();
        // The window changes apply only on API 21 and later, so older devices keep the default
        // status bar and also lose the keep-screen-on flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//版本号21需要使用的代码
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            //表示 activity 的布局会出现在状态栏的下面
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Translucent status has to be cleared, or the transparent colour set next has no
            // effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);

        }

        // The presenter receives this activity both as context and as its form view, so it is
        // handed the ExpressFormView getters below for reaching the widgets.
        presenter = new LoginPresenter(this, this);
        presenter.restoreState();

        // The key is only ever written true in this class, so after one agreed submit the box
        // starts checked on every later start.
        cbProtocol.setChecked(SpHelper.getInstance(AppConstants.appPrefix, Context.MODE_PRIVATE).getBoolean("ysxy_login"));
    }


    /**
     * Static accessor that the countdown's handleMessage uses to repost through the activity's
     * current handler field.
     */
    public static Handler obtainHandler(LoginActivity activity) {
        return activity.handler;
    }

    /**
     * The ExpressFormView getters map interface roles onto bound widgets whose names differ, e.g.
     * getNameInput returns etMobile and getCodeInput returns etMobile1; check this mapping before
     * renaming or swapping widgets.
     */
    @Override
    public EditText getNameInput() {
        return etMobile;
    }

    @Override
    public EditText getRemarkInput() {
        return etPassword1;
    }

    @Override
    public CheckBox getAgreeCheckBox() {
        return cbPassword;
    }

    @Override
    public EditText getCodeInput() {
        return etMobile1;
    }

    @Override
    public EditText getDetailInput() {
        return etPassword;
    }

    @Override
    public LinearLayout getExtraContainer() {
        return llSmsCodeLogin;
    }

    @Override
    public TextView getTitleText() {
        return tvChangeLogin;
    }

    @Override
    public LinearLayout getMainContainer() {
        return llPhoneLogin;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * Forwards to the presenter's onRefresh; the null check covers a call that arrives before
     * initView has built the presenter.
     */
    @Override
    public void hideLoading() {
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending countdown messages so that no delayed tick reaches the views of a
        // destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the shared-login screen closes this one; results from the
        // forget-password and privacy screens are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SHARE_LOGIN: {
                    finish();
                    break;
                }
            }
        }
    }
    @OnClick({R.id.tv_code, R.id.tv_share_login, R.id.tv_login, R.id.tv_forget, R.id.tv_look_protocol, R.id.ll_remember, R.id.tv_change_login})
    public void onViewClicked(View view) {
        // Stays 0, and intent stays null, for clicks that do not navigate, so the launch at the
        // end is skipped.
        int requestCode = 0;
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tv_login: {
                // Without agreement, submit waits on the reminder dialog, and agreeToProtocol
                // submits only if the user agrees.
                if (!cbProtocol.isChecked()) {
                    ReminderDialog reminderDialog = new ReminderDialog(this);
                    reminderDialog.setOnReminderClickListener(agree -> agreeToProtocol(agree));
                    reminderDialog.show();
                } else {
                    // Saved before submitting, so the next start restores a checked box even if
                    // this login fails.
                    SpHelper.getInstance(AppConstants.appPrefix, Context.MODE_PRIVATE).putBoolean("ysxy_login", true);
                    presenter.submit();
                }
                break;
            }
            case R.id.tv_code: {
                // Each message with what 1 counts arg1 down by one: arg1 61 shows 60秒, disables
                // the button and reposts 60 a second later, while arg1 1 gives 0, which re-enables
                // the button with its retry text.
                if (handler == null) {
                    handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 1) {
                                int time = msg.arg1 - 1;
                                if (time > 0) {
                                    tvCode.setText(time + "秒");
                                    tvCode.setEnabled(false);
                                    Message message = new Message();
                                    message.what = msg.what;
                                    message.arg1 = time;
                                    // Reposts through obtainHandler, which reads the activity's
                                    // field again on every tick.
                                    LoginActivity.obtainHandler(LoginActivity.this).sendMessageDelayed(message, 1000);
                                } else {
                                    tvCode.setText("重新获取验证码");
                                    tvCode.setEnabled(true);
                                }
                            }
                        }
                    };
                } else {
                    handler.removeCallbacks(null);
                }
                // Called on every code-button click after the handler exists, so getHandler
                // returns it while this request runs.
                presenter.sendSmsCode();
                break;
            }
            case R.id.tv_forget: {
                intent = new Intent(this, ForgetActivity.class);
                intent.putExtra("type", 1);
                requestCode = REQUEST_CODE_FORGET_PASSWORD;
                break;
            }
            case R.id.tv_share_login: {
                intent = new Intent(this, ShareLoginActivity.class);
                // 由账号切换界面传入的标志
                intent.putExtra("is_account_switch_new", getIntent().getBooleanExtra("is_account_switch_new", false));
                requestCode = REQUEST_CODE_SHARE_LOGIN;
                break;
            }
            case R.id.tv_look_protocol: {
                intent = new Intent(this, WebUrlActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://courier.example/privacy.html");
                requestCode = REQUEST_CODE_PRIVACY_POLICY;
                break;
            }
            case R.id.ll_remember: {
                // The whole row toggles the remember checkbox, not only the box itself.
                cbPassword.setChecked(!cbPassword.isChecked());
                break;
            }
            case R.id.tv_change_login: {
                presenter.toggleLoginMode();
                break;
            }
        }
        // One launch point for all navigation cases, each carrying its request code back to
        // onActivityResult.
        if (intent != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Callback from ReminderDialog; if the user declines, the box stays unchecked and nothing else
     * happens.
     */
    private void agreeToProtocol(boolean agree) {
        if (agree) {
            cbProtocol.setChecked(true);
            SpHelper.getInstance(AppConstants.appPrefix, Context.MODE_PRIVATE).putBoolean("ysxy_login", true);
            presenter.submit();
        }
    }
}
