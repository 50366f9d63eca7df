/*
 * Hosts FoundFragment1 in fl_container and has no logic of its own; every hook except initView is
 * empty.
 */
package com.renrobex.station.ui.post.ui;

import com.renrobex.station.ui.found.ui.FoundFragment1;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

/**
 * 福利: the sign-in and task page on its own screen, with its back button shown.
 */
public class WelfareActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_welfare;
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
        // After recreation, a restored fragment already sits in fl_container. A new one is added
        // only when the container is empty, which avoids two overlapping copies.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, FoundFragment1.newInstanceWithBack(true))
                    .commit();
        }
    }
}
