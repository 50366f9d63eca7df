/*
 * Shows a reply thread for one mobile number and lets the user send a reply or dial that number.
 * The activity only exposes its input box, list and refresh layout; ChatReplyPresenter, created in
 * initView, prepares the list, loads page 1 of replies, sends and dials. translate serves intent
 * extras, and hideLoading hands refreshing to the presenter.
 */
package com.renrobex.station.ui.send.ui;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import java.util.List;

import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import send.presenter.ChatReplyPresenter;
import app.send.view.StageEditView;

public class ChatActivity extends BaseActivity implements StageEditView {

    @BindView(R.id.tv_send)
    public TextView tvSend;
    @BindView(R.id.et_content)
    public EditText etContent;
    @BindView(R.id.rl_bottom)
    public RelativeLayout rlBottom;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_mobile)
    public TextView tvMobile;
    @BindView(R.id.ll_callPhone)
    public LinearLayout llCallPhone;
    @BindView(R.id.rv_replayList)
    public RecyclerView rvReplayList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    private ChatReplyPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initView() {
        // Created before the first page is requested; onViewClicked dereferences presenter without
        // a check, so it relies on initView having run.
        presenter = new ChatReplyPresenter(this, this);
        presenter.initList();
        presenter.loadReplies(1);

    }

    @Override
    public void initListener() {
        // Shows the intent extra named mobile, or an empty label when the intent lacks it.
        tvMobile.setText(translate("mobile"));
    }

    @Override
    public EditText getEditInput() {
        return etContent;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvReplayList;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public void initData() {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @OnClick({R.id.tv_send, R.id.ll_back, R.id.ll_callPhone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                // Reading the typed text is left to the presenter, which can reach the input box
                // through getEditInput.
                presenter.sendReply();
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_callPhone:
                // CALL_PHONE is a runtime permission, so dialing happens only in onGranted; a
                // denial shows a toast and nothing is dialed.
                LayoutOffsetUtils.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, new PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        presenter.dialMobile();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions, String permission, boolean never) {
                        PermissionDeniedToast.showDeniedToast(this, deniedPermissions, permission, never);
                    }
                });
                break;
        }
    }

    /**
     * Returns the intent extra for the given key, or an empty string when it is absent.
     */
    @Override
    public String translate(String key) {
        String mobile = getIntent().getStringExtra(key);
        return mobile == null ? "" : mobile;
    }

    @Override
    public void hideLoading() {
        // Skips the refresh when the presenter was dropped in onDestroy or the activity is
        // finishing, so a late call does no work on a closing screen.
        if (presenter != null && !isFinishing()) {
            presenter.onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the presenter makes the null check in hideLoading stop any later refresh.
        presenter = null;
    }
}
