/*
 * Shows one send record's details under two tabs, SMS and call. A presenter fills a content
 * container and nine fixed text views through the LinearTextView callbacks. initView builds the
 * presenter and lets it read the launch intent. It then preselects a tab by calling the click
 * handler directly, and the chosen tab reaches the presenter as type 1 or 2.
 */
package com.renrobex.station.ui.stock.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import java.util.List;

import app.claim.reminder.presenter.SendDetailPresenter;
import app.ui.sign.view.LinearTextView;

public class StockDetailActivity extends BaseActivity implements LinearTextView {
    @BindView(R.id.tv_detail_sms)
    public TextView tv_detail_sms;
    @BindView(R.id.tv_detail_call)
    public TextView tv_detail_call;
    @BindView(R.id.ll_content)
    public LinearLayout llContent;
    /**
     * Order matters here: getTextView indexes this list, so index 0 is tv_title and index 8 is
     * tv_wechat.
     */
    @BindViews({R.id.tv_title, R.id.tv_mobile, R.id.tv_sendNo, R.id.tv_sendTime,
            R.id.tv_ticketNo, R.id.tv_content, R.id.tv_sendstate, R.id.tv_failReason, R.id.tv_wechat})
    public List<TextView> textViews;
    private SendDetailPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_stock_detail;
    }

    @Override
    public void initView() {
        // The presenter must exist before onClick runs, because the tab cases call
        // presenter.setType.
        presenter = new SendDetailPresenter(this, this);
        presenter.loadIntentExtras();

        // A missing extra defaults to 1, and any value other than 2 selects the SMS tab; for
        // example, type 3 falls into the else branch.
        int type = getIntent().getIntExtra("type", 1);
        if (type == 2) {
            onClick(tv_detail_call);
        } else {
            onClick(tv_detail_sms);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
    }

    @OnClick({R.id.ll_back, R.id.tv_detail_sms, R.id.tv_detail_call})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_detail_sms:
                tv_detail_sms.setSelected(true);
                tv_detail_call.setSelected(false);
                presenter.setType(1);
                break;
            case R.id.tv_detail_call:
                tv_detail_sms.setSelected(false);
                tv_detail_call.setSelected(true);
                presenter.setType(2);
                break;
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public LinearLayout getContainer() {
        return llContent;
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
     * When loading ends, the presenter refreshes. The null check covers a call that arrives before
     * initView has created the presenter.
     */
    @Override
    public void hideLoading() {
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @Override
    public TextView getTextView(int index) {
        // Throws IndexOutOfBoundsException for any index outside 0 to 8.
        return textViews.get(index);
    }
}
