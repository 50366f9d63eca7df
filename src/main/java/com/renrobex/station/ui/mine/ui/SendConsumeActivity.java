/*
 * Screen for a filtered list of records that SendConsumePresenter loads and shows; the activity
 * implements FilterListView so the presenter reaches the bound views, list and refresh layout
 * through its getters. initListener sets the account spinner and filter icon visibility from the
 * stored account type. It then creates the presenter, initialises it and starts the first load.
 * onViewClicked forwards back, filter, date and search clicks, ending the screen or calling the
 * presenter.
 */
package com.renrobex.station.ui.mine.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.view.NiceSpinner;

import app.ui.contract.FilterListView;
import app.finance.recharge.SendConsumePresenter;

import org.litepal.LitePal;

public class SendConsumeActivity extends BaseActivity implements FilterListView {


    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_template_filter)
    public ImageView ivTemplateFilter;
    @BindView(R.id.ns_account)
    public NiceSpinner nsAccount;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.tv_start_time)
    public TextView tvStartTime;
    @BindView(R.id.ll_start_time)
    public LinearLayout llStartTime;
    @BindView(R.id.tv_end_time)
    public TextView tvEndTime;
    @BindView(R.id.ll_end_time)
    public LinearLayout llEndTime;
    @BindView(R.id.tv_search)
    public TextView tvSearch;
    @BindView(R.id.rv_send_List)
    public RecyclerView rvSendList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.tv_all_success)
    public TextView tvAllSuccess;


    private SendConsumePresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_consume;
    }

    @Override
    public void initView() {
        tvTitle.setText("发送消费");
    }

    @Override
    public void initListener() {
        // Needs at least one stored SettingLitepal row; findFirst returns null when the table is
        // empty.
        int accountType = LitePal.findFirst(SettingLitepal.class).getAccountType();
        if (accountType == 1) {
            // Type 1 keeps the spinner laid out but hidden, with the filter icon shown in its
            // place; other types remove both from the layout.
            nsAccount.setVisibility(View.INVISIBLE);
            ivTemplateFilter.setVisibility(View.VISIBLE);
        } else {
            nsAccount.setVisibility(View.GONE);
            ivTemplateFilter.setVisibility(View.GONE);
        }
        presenter = new SendConsumePresenter(this, this);
        // init runs before the first loadConsumeRecords call.
        presenter.init();
        presenter.loadConsumeRecords(false);

    }

    @Override
    public void initData() {

    }



    @Override
    public void hideLoading() {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The start-time view is handed out as the title text and the end-time view as the summary
     * text, so anything the presenter writes through these getters appears in those fields.
     */
    @Override
    public TextView getTitleText() {
        return tvStartTime;
    }

    @Override
    public TextView getSummaryText() {
        return tvEndTime;
    }

    @Override
    public TextView getEmptyText() {
        return tvAllSuccess;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvSendList;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public NiceSpinner getSpinner() {
        return nsAccount;
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // A TextView with marquee ellipsizing scrolls only while selected; this sets it again on
        // every resume.
        tvTips.setSelected(true);
    }

    @OnClick({R.id.ll_back, R.id.iv_template_filter, R.id.ll_start_time, R.id.ll_end_time, R.id.tv_search})
    public void onViewClicked(View view) {
        // Ids other than these five fall through without action.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_template_filter:
                // Forwards the tap to the spinner's own click handling; the spinner is only laid
                // out, though invisible, for account type 1.
                nsAccount.performClick();
                break;
            case R.id.ll_start_time:
                presenter.showEndDatePicker();
                break;
            case R.id.ll_end_time:
                presenter.showStartDatePicker();
                break;
            case R.id.tv_search:
                // Search issues the same load call as the first load in initListener.
                presenter.loadConsumeRecords(false);
                break;
        }
    }
}
