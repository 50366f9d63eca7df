/*
 * Hosts two stock-list fragments under a two-tab TabLayout, both built from the strack and yid
 * codes in the launching intent. initListener reads the codes, recovers any fragments the
 * FragmentManager already holds by class-name tag, adds the tabs and shows the first. showTab
 * hides the other fragment and either shows the chosen one or creates and adds it, so each
 * fragment is created at most once and keeps its state across switches. Activity results are
 * forwarded to whichever fragment is currently visible.
 */
package com.renrobex.station.ui.stock.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

public class ArrangeStockListActivity extends BaseActivity implements TabLayout.BaseOnTabSelectedListener {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;

    /**
     * Read from intent extras and possibly null if the caller omitted them; passed unchanged to
     * each fragment's factory.
     */
    private String strackCode;
    private String yidCode;
    private ActualStockFragment actualStockFragment;
    private PickedStockFragment pickedStockFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_arrange_stock_list;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        tvTitle.setText("盘库列表");
        Intent intent = getIntent();
        strackCode = intent.getStringExtra("strack");
        yidCode = intent.getStringExtra("yid");
        // Looking up by tag picks up fragments restored after activity recreation, so showTab
        // shows them instead of adding a second instance; the tag matches the getClass().getName()
        // used when adding.
        actualStockFragment = (ActualStockFragment) getSupportFragmentManager().findFragmentByTag(ActualStockFragment.class.getName());
        pickedStockFragment = (PickedStockFragment) getSupportFragmentManager().findFragmentByTag(PickedStockFragment.class.getName());
        // Tab position 0 is added before position 1, and showTab relies on that order: 0 is the
        // picked-stock fragment, 1 the actual-stock fragment.
        TabLayout.Tab tab = tabLayout.newTab().setText("已取件未出库");
        tabLayout.addTab(tab);
        tabLayout.addTab(tabLayout.newTab().setText("实际库存"));
        tabLayout.addOnTabSelectedListener(this);
        // The listener was registered after the tabs were added, so the initial selection does not
        // reach onTabSelected; the first tab is shown by this direct call.
        showTab(tab);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showTab(tab);
    }

    private void showTab(TabLayout.Tab tab) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // Any position other than 0 or 1 falls through without committing the transaction.
        switch (tab.getPosition()) {
            case 0:
                if (actualStockFragment != null) {
                    transaction.hide(actualStockFragment);
                }
                // Example: at start, tab 0 creates and adds the picked fragment; selecting tab 1
                // hides it and creates the actual fragment; returning to tab 0 hides the actual
                // one and shows the existing picked fragment without a new instance.
                if (pickedStockFragment == null) {
                    pickedStockFragment = PickedStockFragment.newInstance(strackCode, yidCode);
                    transaction.add(R.id.fl_fragment, pickedStockFragment, pickedStockFragment.getClass().getName());
                } else {
                    transaction.show(pickedStockFragment);
                }
                transaction.commit();
                break;
            case 1:
                if (pickedStockFragment != null) {
                    transaction.hide(pickedStockFragment);
                }
                if (actualStockFragment == null) {
                    actualStockFragment = ActualStockFragment.newInstance(strackCode, yidCode);
                    transaction.add(R.id.fl_fragment, actualStockFragment, actualStockFragment.getClass().getName());
                } else {
                    transaction.show(actualStockFragment);
                }
                transaction.commit();
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @OnClick({R.id.ll_back, R.id.iv_arrange_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_arrange_info:
                startActivity(new Intent(this, ArrangeInfoActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment currently shown receives the result; if neither fragment exists yet,
        // the result stops here after the base handling.
        if (actualStockFragment != null && !actualStockFragment.isHidden()) {
            actualStockFragment.onActivityResult(requestCode, resultCode, data);
        } else if (pickedStockFragment != null && !pickedStockFragment.isHidden()) {
            pickedStockFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void hideLoading() {

    }
}
