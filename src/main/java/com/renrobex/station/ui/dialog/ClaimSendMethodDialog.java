/*
 * Bottom-sheet dialog for choosing between two send methods, reported as 0 for immediate and 1 for
 * manual. selectSendMethod opens the dialog and preselects one radio button. A confirm tap reads
 * whichever radio is checked and passes its code to the OnClaimListener. onCreate binds the views
 * and stretches the window across the bottom of the screen.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;

public class ClaimSendMethodDialog extends Dialog {
    private Unbinder unbinder;
    private Activity activity;

    @BindView(R.id.tv_closed)
    public TextView tvClosed;
    @BindView(R.id.tv_setting)
    public TextView tvSetting;
    @BindView(R.id.rb_immediately_send)
    public RadioButton rbImmediatelySend;
    @BindView(R.id.rb_manual_send)
    public RadioButton rbManualSend;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;

    public ClaimSendMethodDialog(@NonNull Activity context) {
        super(context, R.style.dialog_bottom);
        activity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Full display width, anchored to the bottom; onCreate calls it after setContentView.
     */
    private void setWindowLayout() {
        Window window = ClaimSendMethodDialog.this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = activity.getWindowManager().getDefaultDisplay();
        lp.width = d.getWidth();
        window.setAttributes(lp);
    }

    // 0: 立即发送, 其他: 手动发送
    public void selectSendMethod(int method){
        // show runs onCreate first, which binds the radio buttons set below.
        show();
        // Any value other than 0, such as 2 or -1, selects manual.
        if (method == 0){
            rbImmediatelySend.setChecked(true);
        }else{
            rbManualSend.setChecked(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_claim_send_method);
        unbinder = ButterKnife.bind(ClaimSendMethodDialog.this);
        setWindowLayout();
        initViews();
    }

    public interface OnClaimListener{
        void onResult(int method);
    }

    private OnClaimListener claimListener;

    public void setOnClaimListener(OnClaimListener listener){
        this.claimListener = listener;
    }

    private void initViews(){

    }

    @OnClick({R.id.tv_confirm})
    public void onViewClicked(){
        // Confirming does not close the dialog, and nothing is reported if neither radio is
        // checked. Manual always reports 1, whatever value was passed to selectSendMethod.
        if (rbImmediatelySend.isChecked()){
            if(claimListener != null){
                claimListener.onResult(0);
            };
        }else if (rbManualSend.isChecked()){
            if(claimListener != null){
                claimListener.onResult(1);
            };
        }
    }
}
