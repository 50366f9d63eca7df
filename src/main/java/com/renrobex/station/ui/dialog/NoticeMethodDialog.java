/*
 * Bottom sheet for choosing a notification method: five radio buttons map to modes 0 to 4, and
 * confirm reports the chosen mode to the listener and then dismisses. The constructor sets the
 * starting mode. selectMode shows the dialog and checks the matching button, which keeps
 * selectedMode in step through onRadioChanged. onCreate binds the views, stretches the window
 * across the bottom of the screen, and writes the remaining SMS count and wallet balance from the
 * first stored UserInfoLitepal. dismiss hides the window first and then releases the bindings.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;
import com.renrobex.station.bean.litepal.UserInfoLitepal;

import org.litepal.LitePal;

/**
 * 告知方式弹出框
 */
public class NoticeMethodDialog extends Dialog implements RadioGroup.OnCheckedChangeListener {

    private Unbinder unbinder;
    private OnMethodClickListener methodClickListener;
    @BindView(R.id.rg_send_mode)
    public RadioGroup rgSendMode;
    @BindView(R.id.rb_priority_wechat)
    public RadioButton rbPriorityWechat;
    @BindView(R.id.rb_sms_wechat)
    public RadioButton rbSmsWechat;
    @BindView(R.id.rb_sms_call_wechat)
    public RadioButton rbSmsCallWechat;
    @BindView(R.id.rb_call_wechat)
    public RadioButton rbCallWechat;
    @BindView(R.id.rb_call_fail)
    public RadioButton rbCallFail;
    @BindView(R.id.tv_send_confirm)
    public TextView tvSendConfirm;
    @BindView(R.id.tv_dialog_tips)
    public TextView tvDialogTips;
    /**
     * Value reported on confirm: 0 rb_priority_wechat, 1 rb_sms_wechat, 2 rb_sms_call_wechat, 3
     * rb_call_wechat, 4 rb_call_fail.
     */
    private int selectedMode = 0;
    private Activity activity;

    public NoticeMethodDialog(@NonNull Activity activity, int selectedMode) {
        // The dialog_bottom style is applied here; gravity and width are set later in onCreate.
        super(activity, R.style.dialog_bottom);
        this.activity = activity;
        this.selectedMode = selectedMode;
    }

    private void applyBottomLayout() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wlp = window.getAttributes();
        //设置宽度  (屏幕宽度)
        wlp.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(wlp);
    }

    private void updateTipsText() {
        // Read each time onCreate runs; for example, sms_amount 12 and account "3.50" give
        // "(剩余短信/群呼条数：12条)\n(可用钱包余额:3.50元)".
        UserInfoLitepal userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
        String amountValueStr = userInfoLitepal.account;
        tvDialogTips.setText("(剩余短信/群呼条数：" + userInfoLitepal.sms_amount +
                "条)\n(可用钱包余额:" + amountValueStr + "元)");
    }

    public void selectMode(int mode) {
        // show comes first so that, on first use, onCreate binds the radio buttons before they are
        // checked below.
        show();
        selectedMode = mode;
        // A mode outside 0 to 4 is stored but checks no button, so confirm reports that value as
        // it is.
        switch (selectedMode) {
            case 0: {
                // Checking a button also fires onRadioChanged, which sets the same mode again.
                rbPriorityWechat.setChecked(true);
            }
            break;

            case 1: {
                rbSmsWechat.setChecked(true);
            }
            break;

            case 2: {
                rbSmsCallWechat.setChecked(true);
            }
            break;

            case 3: {
                rbCallWechat.setChecked(true);
            }
            break;

            case 4: {
                rbCallFail.setChecked(true);
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // The window is hidden before the views are released, the reverse of the order used in
        // NewDeleteItemDialog.
        super.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice_method_bottom);
        unbinder = ButterKnife.bind(this);
        applyBottomLayout();
        updateTipsText();
    }

    @OnClick(R.id.tv_send_confirm)
    public void onViewClicked() {
        if (methodClickListener != null) {
            // The listener gets selectedMode before dismiss unbinds the views.
            methodClickListener.onMethodSelected(selectedMode);
        }
        dismiss();
    }

    @OnCheckedChanged({R.id.rb_priority_wechat, R.id.rb_sms_wechat, R.id.rb_sms_call_wechat, R.id.rb_call_wechat, R.id.rb_call_fail})
    public void onRadioChanged(CompoundButton button, boolean checked) {
        switch (button.getId()) {
            default:
                break;

            case R.id.rb_priority_wechat: {
                if (checked) {
                    selectedMode = 0;
                }
            }
            break;

            case R.id.rb_sms_wechat: {
                if (checked) {
                    selectedMode = 1;
                }
            }
            break;

            case R.id.rb_sms_call_wechat: {
                if (checked) {
                    selectedMode = 2;
                }
            }
            break;

            case R.id.rb_call_wechat: {
                if (checked) {
                    selectedMode = 3;
                }
            }
            break;

            case R.id.rb_call_fail: {
                if (checked) {
                    selectedMode = 4;
                }
            }
            break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
    }

    public interface OnMethodClickListener {
        void onMethodSelected(int mode);
    }

    public void setOnMethodClickListener(OnMethodClickListener listener) {
        this.methodClickListener = listener;
    }

}
