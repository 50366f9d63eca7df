/*
 * Displays a statistics report for a date range chosen by the user. A StatisticsPresenter, created
 * in initListeners, owns the date pickers and the loading. It is given two of this fragment's date
 * text views through the getter methods. The presenter reports results through addFlistItem and
 * addBlistItem, which write each figure into its own text view with a unit appended. Each onResume
 * reloads the data and reports the page to MobclickAgent.
 */
package com.renrobex.station.ui.mine.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseFragment;
import com.renrobex.station.bean.entity.HttpStatisticalReportBean;

import app.finance.recharge.StatisticsPresenter;
import app.ui.contract.StatisticsReportView;

public class StatisticalReportFragment extends BaseFragment implements StatisticsReportView {
    @BindView(R.id.tv_search)
    public TextView tvSearch;
    @BindView(R.id.tv_start_time)
    public TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    public TextView tvEndTime;
    @BindView(R.id.tv_HSmsNum)
    public TextView tvHSmsNum;
    @BindView(R.id.tv_HCallNum)
    public TextView tvHCallNum;
    @BindView(R.id.tv_Score)
    public TextView tvScore;
    @BindView(R.id.tv_ASmsNum)
    public TextView tvASmsNum;
    @BindView(R.id.tv_ACallNum)
    public TextView tvACallNum;
    @BindView(R.id.tv_AMoney)
    public TextView tvAMoney;
    @BindView(R.id.tv_PSmsNum)
    public TextView tvPSmsNum;
    @BindView(R.id.tv_PCallNum)
    public TextView tvPCallNum;
    @BindView(R.id.tv_PMoney)
    public TextView tvPMoney;
    @BindView(R.id.tv_buySmsNum)
    public TextView tvBuySmsNum;
    @BindView(R.id.tv_buyCallNum)
    public TextView tvBuyCallNum;
    @BindView(R.id.tv_buyMoney)
    public TextView tvBuyMoney;
    /**
     * 页面业务处理逻辑层
     */
    private StatisticsPresenter presenter;

    /**
     * The arguments bundle is empty. Nothing in this class reads it back.
     */
    public static StatisticalReportFragment newInstance() {
        Bundle args = new Bundle();
        StatisticalReportFragment fragment = new StatisticalReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView() {
        // Inflated without a parent, so the root's layout parameters are not applied against a
        // container here.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_statistical_report, null, false);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The fragment is passed as both constructor arguments. initDates runs right away so the
        // date views hold values before the first load in onResume.
        presenter = new StatisticsPresenter(this, this);
        presenter.initDates();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The MobclickAgent pause and resume calls are paired with the host activity so the
        // analytics session matches this page's visibility.
        MobclickAgent.onPause(getHostActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getHostActivity());
        // Reloads on every resume, so returning to the page refreshes the figures. This depends on
        // initListeners having created the presenter first; otherwise presenter is still null
        // here.
        presenter.loadBuyNumStatistics();
    }

    @OnClick({R.id.tv_start_time, R.id.tv_end_time, R.id.tv_search})
    public void onViewClicked(View view) {
        // Both date views open a presenter date picker. Search reloads the statistics for the
        // range currently shown.
        switch (view.getId()) {
            case R.id.tv_start_time:
                presenter.showEndDatePicker();
                break;
            case R.id.tv_end_time:
                presenter.showStartDatePicker();
                break;
            case R.id.tv_search:
                presenter.loadBuyNumStatistics();
                break;
        }
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Hands the presenter the start-time view under this getter name. The next getter hands over
     * the end-time view.
     */
    @Override
    public TextView getBlistCountText() {
        return tvStartTime;
    }

    @Override
    public TextView getFlistCountText() {
        return tvEndTime;
    }

    @Override
    public void addFlistItem(HttpStatisticalReportBean.FlistBean flistBean) {

        // Each value is joined with a unit suffix by string concatenation. For example, an SMS
        // count of 12 shows as "12条", a score of 80 as "80分" and a money value of 35.5 as "35.5元".
        tvHSmsNum.setText(flistBean.getHSmsNum() + "条");
        tvHCallNum.setText(flistBean.getHCallNum() + "条");
        tvScore.setText(flistBean.getScore() + "分");

        tvASmsNum.setText(flistBean.getASmsNum() + "条");
        tvACallNum.setText(flistBean.getACallNum() + "条");
        tvAMoney.setText(flistBean.getAMoney() + "元");
    }

    @Override
    public void addBlistItem(HttpStatisticalReportBean.BlistBean blistBean) {
        // Same formatting as addFlistItem, filling the purchase figures and the P-prefixed figures
        // from the other bean.
        tvBuySmsNum.setText(blistBean.getBuySmsNum() + "条");
        tvBuyCallNum.setText(blistBean.getBuyCallNum() + "条");
        tvBuyMoney.setText(blistBean.getBuyMoney() + "元");

        tvPSmsNum.setText(blistBean.getPSmsNum() + "条");
        tvPCallNum.setText(blistBean.getPCallNum() + "条");
        tvPMoney.setText(blistBean.getPMoney() + "元");

    }
}
