/*
 * Screen listing more functions: a back row that finishes the activity and three rows that each
 * open another screen. Clicks come through the binding class to onViewClicked, which builds at
 * most one Intent. The SMS and call rows both open SendNotifyActivity and differ only by the
 * sendType extra, 1 or 2.
 */
package com.renrobex.station.ui.post.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.ui.send.ui.DraftBoxActivity;
import com.renrobex.station.ui.send.ui.SendNotifyActivity;

public class MoreFeaturesActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_more_sms)
    public LinearLayout llMoreSms;
    @BindView(R.id.ll_more_call)
    public LinearLayout llMoreCall;
    @BindView(R.id.ll_draft_box)
    public LinearLayout llDraftBox;

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_features;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        // The title comes from an escaped literal set here, not from the layout.
        tvTitle.setText("\u66f4\u591a\u529f\u80fd");
    }

    @Override
    public void initData() {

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
    public void hideLoading() {
    }

    @OnClick({R.id.ll_back, R.id.ll_more_sms, R.id.ll_more_call, R.id.ll_draft_box})
    public void onViewClicked(View view) {
        // intent stays null for the back row and for any id not listed, so the check after the
        // switch only starts an activity when a row has set one.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.ll_more_sms:
                intent = new Intent(this, SendNotifyActivity.class);
                intent.putExtra("sendType", 1);
                break;
            case R.id.ll_more_call:
                intent = new Intent(this, SendNotifyActivity.class);
                intent.putExtra("sendType", 2);
                break;
            case R.id.ll_draft_box:
                intent = new Intent(this, DraftBoxActivity.class);
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }
}
