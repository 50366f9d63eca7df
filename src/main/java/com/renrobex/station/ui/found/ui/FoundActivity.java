/*
 * Shows the found page layout with the screen kept on and, on Lollipop and later, a coloured
 * status bar. It then looks up the FoundFragment1 declared in that layout and makes the fragment's
 * back row visible.
 */
package com.renrobex.station.ui.found.ui;

import android.os.Build;
import android.view.Window;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

/**
 * 独立的发现页面Activity
 */
public class FoundActivity extends BaseActivity {

    @Override
    public void hideLoading() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_found;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // 保持屏幕常亮并设置状态栏颜色
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_VISIBLE);
            window.setStatusBarColor(getResources().getColor(R.color.found_color));
        }

        // 获取Fragment并设置返回按钮
        FoundFragment1 fragment = (FoundFragment1) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_found);
        // findFragmentById returns null when the layout holds no fragment under that id, so the
        // back button is only shown if the lookup succeeded.
        if (fragment != null) {
            fragment.showBackButton();
        }
    }
}
