/*
 * Template management screen with two tabs, ordinary and third-party templates, each shown in its
 * own fragment inside the same container. initView creates the account presenter, loads the saved
 * settings row and opens the tab chosen by the "type" extra. showTemplateTab then recolors the tab
 * labels, moves the indicator and swaps fragments by hiding one and showing or lazily adding the
 * other. Clicks are routed through onViewClicked, and activity results are forwarded to whichever
 * fragment is visible. A "type" extra also changes the title and the closing animation.
 */
package com.renrobex.station.ui.template.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.verify.ui.VerifyListActivity;
import com.renrobex.station.widget.PositonIndicatorLayout;

import app.sign.presenter.StockAccountDefaultPresenter;
import app.verify.host.ToastHost;

import org.litepal.LitePal;

/**
 * 模板管理
 */
public class TemplateManage2Activity extends BaseActivity implements ToastHost {

    public static final int REQUEST_CODE = 17;

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_template_normal)
    public TextView tv_template_normal;
    @BindView(R.id.tv_template_third)
    public TextView tv_template_third;
    @BindView(R.id.pil_switch_template)
    public PositonIndicatorLayout pil_switch_template;
    @BindView(R.id.fl_fragment)
    public FrameLayout flFragment;
    @BindView(R.id.rl_template_filter)
    public RelativeLayout rlTemplateFilter;

    /**
     * Account presenter; the filter row's popup is shown through it.
     */
    private StockAccountDefaultPresenter presenter;
    /**
     * Both fragments are created on first use and then kept, so switching tabs keeps their state
     * instead of rebuilding them.
     */
    private OrdinaryTemplateFragment ordinaryFragment;
    private TripartiteTemplateFragment tripartiteFragment;

    /**
     * First SettingLitepal row from the local database. showTemplateTab reads it to decide whether
     * tab 0 shows the filter row, so it must be loaded before the first tab switch.
     */
    private SettingLitepal settings;

    @Override
    public int getLayoutId() {
        return R.layout.activity_template_manage3;
    }

    @Override
    public void initData() {

    }

    @SuppressLint("RestrictedApi")
    private void showTemplateTab(int index) {
        // Index 1 highlights the third-party label; any other index highlights the ordinary label,
        // though only 0 and 1 change the fragment below.
        if (1 == index) {
            tv_template_normal.setTextColor(getResources().getColor(R.color.default_new));
            tv_template_third.setTextColor(getResources().getColor(R.color.blue_new));
        } else {
            tv_template_normal.setTextColor(getResources().getColor(R.color.blue_new));
            tv_template_third.setTextColor(getResources().getColor(R.color.default_new));
        }
        // runOnUiThread runs the indicator update at once when already on the main thread, and
        // otherwise posts it there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pil_switch_template.setSelectIndex(index);
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (index) {
            case 0:
                // The account filter row appears only on the ordinary tab, and only when the
                // stored account type is 1.
                if (settings.getAccountType() == 1) {
                    rlTemplateFilter.setVisibility(View.VISIBLE);
                } else {
                    rlTemplateFilter.setVisibility(View.GONE);
                }
                if (tripartiteFragment != null) {
                    ft.hide(tripartiteFragment);
                }
                if (ordinaryFragment == null) {
                    ordinaryFragment = new OrdinaryTemplateFragment();
                    // Tagged with the class name so the fragment manager can find it by that tag.
                    ft.add(R.id.fl_fragment, ordinaryFragment, ordinaryFragment.getClass().getName());
                } else {
                    ft.show(ordinaryFragment);
                }
                ft.commit();
                break;
            case 1:
                rlTemplateFilter.setVisibility(View.GONE);
                if (ordinaryFragment != null) {
                    ft.hide(ordinaryFragment);
                }
                if (tripartiteFragment == null) {
                    tripartiteFragment = new TripartiteTemplateFragment();
                    ft.add(R.id.fl_fragment, tripartiteFragment, tripartiteFragment.getClass().getName());
                } else {
                    ft.show(tripartiteFragment);
                }
                ft.commit();
                break;
        }
    }

    @Override
    public void initListener() {
        // A "type" extra of any value switches the title to the notification-template wording.
        if (getIntent().hasExtra("type")) {
            tv_title.setText("通知模板");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Checked after super.finish() so the top-to-bottom exit animation replaces the default
        // one, but only for screens opened with a type.
        if (getIntent().hasExtra("type")) {
            overridePendingTransition(R.anim.anim_activity_static, R.anim.anim_top_to_bottom);
        }
    }

    @Override
    public void initView() {
        presenter = new StockAccountDefaultPresenter(this, this);
        presenter.resetAccountListWithDefault();
        presenter.requestSubList();
        settings = LitePal.findFirst(SettingLitepal.class);
        int showType = 0;
        if (getIntent().hasExtra("type")) {
            String tempType = getIntent().getStringExtra("type");
            // Type "3" or "4" opens the third-party tab; any other value, or no extra at all,
            // opens the ordinary tab.
            switch (tempType) {
                case "3":
                case "4":
                    showType = 1;
                    break;
            }
        }
        showTemplateTab(showType);
    }

    @Override
    public void showToast2(String message) {
        // The ToastHost message is handed to the ordinary fragment's template loading rather than
        // displayed.
        ordinaryFragment.loadTemplates(message);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The ordinary fragment is checked first, and results go only to the fragment currently
        // shown; for example, after switching to tab 1 the hidden ordinary fragment is skipped.
        if (ordinaryFragment != null && !ordinaryFragment.isHidden()) {
            ordinaryFragment.onActivityResult(requestCode, resultCode, data);
        } else if (tripartiteFragment != null && !tripartiteFragment.isHidden()) {
            tripartiteFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @OnClick({R.id.ll_back, R.id.tv_title, R.id.tv_template_normal, R.id.tv_template_third, R.id.rl_template_filter, R.id.iv_video, R.id.tv_op})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_title:
            // The title and the video icon both open the same help page in WebUrlActivity.
            case R.id.iv_video:
                Intent intent = new Intent(this, WebUrlActivity.class);
                intent.putExtra("title", "模板管理操作说明");
                String url = "https://help.example/Public/vues/video-yizhan/detial.html?id=6";
                intent.putExtra("url", String.format(url, 3));
                startActivity(intent);
                break;
            case R.id.tv_template_normal:
                showTemplateTab(0);
                break;
            case R.id.tv_template_third:
                showTemplateTab(1);
                break;
            case R.id.rl_template_filter:
                presenter.showAccountPopup(view);
                break;
            case R.id.tv_op:
                startActivity(new Intent(this, VerifyListActivity.class));
                break;
        }
    }
}
