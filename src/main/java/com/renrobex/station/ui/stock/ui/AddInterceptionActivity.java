/*
 * Screen where the user types or scans tracking numbers and submits them, with the work delegated
 * to RefuseInfoPresenter; the class is marked deprecated. As a SignEditView, it exposes the
 * ticket-number editor, the express text and the label text to the presenter. The presenter is
 * created in initView and loads its data immediately. Taps open express and label dialogs, start a
 * scanner or submit through the presenter. A scanner result with request code 222 appends the
 * scanned number as a new line, and a REQUEST_CHANGE result reporting a change refetches labels.
 */
package com.renrobex.station.ui.stock.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.ui.scan.ui.ScanExpressNumberActivity;

import app.claim.reminder.presenter.RefuseInfoPresenter;
import app.ui.sign.view.SignEditView;

/**
 * @Describe 添加拦截页面
 */
@Deprecated
public class AddInterceptionActivity extends BaseActivity implements SignEditView {

    /**
     * Request code whose successful result, when it carries isChange set to true, makes the
     * presenter refetch labels.
     */
    public static final int REQUEST_CHANGE = 101;

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_use_explanation)
    public TextView tvUseExplanation;
    @BindView(R.id.tv_Intercept_label)
    public TextView tvInterceptLabel;
    @BindView(R.id.rl_Intercept_label)
    public RelativeLayout rlInterceptLabel;
    @BindView(R.id.tv_Intercept_express)
    public TextView tvInterceptExpress;
    @BindView(R.id.rl_Intercept_express)
    public RelativeLayout rlInterceptExpress;
    @BindView(R.id.et_ticket_no)
    public EditText etTicketNo;
    @BindView(R.id.rl_intercept_scan)
    public RelativeLayout rlInterceptScan;
    @BindView(R.id.iv_intercept_scan)
    public ImageView ivInterceptScan;
    @BindView(R.id.tv_interception_tips)
    public TextView tvInterceptionTips;
    @BindView(R.id.tv_add_interception)
    public TextView tvAddInterception;
    @BindView(R.id.ll_add_interception)
    public LinearLayout llAddInterception;

    private RefuseInfoPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_interception;
    }

    @Override
    public EditText getInputEdit() {
        return etTicketNo;
    }

    /**
     * Mapping for the presenter: its title view is the express text, and its submit view (below)
     * is the label text.
     */
    @Override
    public TextView getTitleView() {
        return tvInterceptExpress;
    }

    @Override
    public TextView getSubmitView() {
        return tvInterceptLabel;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Fixed title text, with the explanation view hidden.
        tvTitle.setText("手动添加");
        tvUseExplanation.setVisibility(View.GONE);
        // The presenter is created before loadData, and before any click or result can reach the
        // handlers that call it.
        presenter = new RefuseInfoPresenter(this, this);
        presenter.loadData();
    }

    @Override
    public void initListener() {

    }

    /**
     * Returns this activity to satisfy the view interface.
     */
    @Override
    public Activity getActivity() {
        return AddInterceptionActivity.this;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are routed by request code.
        if (Activity.RESULT_OK == resultCode){
            switch (requestCode) {
                case REQUEST_CHANGE:
                    if (data != null) {
                        if (data.hasExtra("isChange") && data.getBooleanExtra("isChange",false)) {
                            presenter.fetchLabels();
                        }
                    }
                    break;
                case 222:
                    // The scanned number from the smsNumber extra is appended to the current text
                    // with a trailing newline, so repeated scans build one number per line; for
                    // example, text "A\n" plus a scan of "B" becomes "A\nB\n".
                    String smsNumber = data.getStringExtra("smsNumber");
                    if(!TextUtils.isEmpty(smsNumber)){
                        String smsNumbers = etTicketNo.getText().toString();
                        smsNumbers += smsNumber+"\n";
                        etTicketNo.setText(smsNumbers);
                    }
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Back finishes the screen, the express and label rows open presenter dialogs, the scan icon
     * starts the scanner, and the add text submits.
     */
    @OnClick({R.id.ll_back, R.id.tv_add_interception, R.id.iv_intercept_scan, R.id.rl_Intercept_label, R.id.rl_Intercept_express, R.id.tv_Intercept_express})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                AddInterceptionActivity.this.finish();
                break;
            case R.id.rl_Intercept_express:
                presenter.showExpressDialog();
                break;
            case R.id.iv_intercept_scan:
                Intent scan = new Intent(this, ScanExpressNumberActivity.class);
                // Request code 222 is the one onActivityResult matches to read the scanned number.
                startActivityForResult(scan,222);
                break;
            case R.id.rl_Intercept_label:
                presenter.showLabelDialog();
                break;
            case R.id.tv_add_interception:
                presenter.submitRefuseInfo();
                break;

        }
    }

}
