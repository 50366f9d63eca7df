/*
 * Shows a two-tab bill screen, recharge records and a statistics report, by pairing a ViewPager
 * with a TabLayout. On each restart it reads a shared payment result code from AppConstants and
 * shows a matching message. It then resets the code, so each result is reported once.
 */
package com.renrobex.station.ui.mine.ui;

import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.core.AppConstants;

/**
 * 账单
 */
public class BillActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tab_bill)
    public TabLayout tabBill;
    @BindView(R.id.vp_bill)
    public ViewPager vpBill;
    /**
     * titles and fragments are index-aligned: page i uses fragments[i] and titles[i], so both
     * lists must keep the same length and order.
     */
    public List<String> titles;
    public List<Fragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    public void initListener() {
        tvTitle.setText("账单");
        titles = new ArrayList<>();
        titles.add("充值记录");
        titles.add("统计报表");

        fragments = new ArrayList<>();
        fragments.add(RechargeRecordFragment.newInstance());
        fragments.add(StatisticalReportFragment.newInstance());
        //配置适配器
        vpBill.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });

        //绑定
        tabBill.setupWithViewPager(vpBill);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Code 0 shows a success message through showError, while -1 and -2 show toasts for
        // failure and cancel; any other value shows nothing.
        if (AppConstants.appCode == 0) {
            showError("支付成功");
        } else if (AppConstants.appCode == -1) {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        } else if (AppConstants.appCode == -2) {
            Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
        }
        // Resetting to 9 after reading means a later restart shows no message unless the code is
        // set again.
        AppConstants.appCode = 9;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
