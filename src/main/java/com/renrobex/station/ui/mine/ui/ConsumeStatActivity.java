/*
 * Hosts StatisticalReportFragment in fl_container and has no logic of its own; every hook except
 * initView is empty.
 */
package com.renrobex.station.ui.mine.ui;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

/**
 * 消费统计: the statistics report page on its own screen.
 */
public class ConsumeStatActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_consume_stat;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // After recreation, the fragment manager restores the earlier fragment into fl_container.
        // Adding a fragment only when the container is empty keeps two copies from stacking.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, StatisticalReportFragment.newInstance())
                    .commit();
        }
    }
}
