/*
 * Hosts FoundFragment1 in fl_container as a standalone screen, created with its back button
 * enabled. initView adds the fragment only when the container is empty.
 */
package com.renrobex.station.ui.message.ui;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.ui.found.ui.FoundFragment1;

/**
 * 推广 (latest activities): the sign-in and task page on its own screen, with its back button shown.
 */
public class PopularActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_popular;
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
        // After the activity is recreated, the fragment manager restores the earlier fragment on
        // its own. Adding one unconditionally would stack a second copy on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, FoundFragment1.newInstanceWithBack(true))
                    .commit();
        }
    }
}
