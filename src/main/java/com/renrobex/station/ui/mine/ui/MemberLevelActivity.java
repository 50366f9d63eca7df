/*
 * Shows a mostly static screen with two actions: a back button, and a download button that hands a
 * fixed web address to whichever app handles ACTION_VIEW. initView keeps the screen on and, from
 * Lollipop up, sets a fixed status bar color.
 */
package com.renrobex.station.ui.mine.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

/**
 * 会员升级说明
 *
 */
public class MemberLevelActivity extends BaseActivity {
    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        //保持屏幕常亮并设置状态栏颜色
        Window window = getWindow();
        // setStatusBarColor exists only from API 21, so older devices skip this whole block,
        // including the keep-screen-on flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            window.setStatusBarColor(Color.parseColor("#1b1816"));
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_download:
                // This implicit VIEW intent names no target class, so the system chooses the
                // handling app for the download address.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://apps.example/biz/download");
                intent.setData(content_url);
                startActivity(intent);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_level;
    }

    @Override
    public void hideLoading() {

    }
}
