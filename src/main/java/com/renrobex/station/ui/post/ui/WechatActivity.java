/*
 * Hosts WeChatFragment2 in fl_container and has no logic of its own; every hook except initView is
 * empty.
 */
package com.renrobex.station.ui.post.ui;

import com.renrobex.station.ui.wechat.ui.WeChatFragment2;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

/**
 * 微信通知: the WeChat notification page on its own screen, with its back button shown.
 */
public class WechatActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_wechat;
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
                    .add(R.id.fl_container, WeChatFragment2.newInstance(true))
                    .commit();
        }
    }
}
