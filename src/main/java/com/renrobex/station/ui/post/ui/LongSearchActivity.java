/*
 * Shows one of two search fragments in the container fl_fragment, switched by the two radio
 * buttons rb_month and rb_longTime, and starts on the month search. Both fragments are created on
 * first use and then hidden or shown, never replaced, so each keeps its state across switches.
 * Activity results go to whichever fragment is currently visible.
 */
package com.renrobex.station.ui.post.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.base.BaseFragment;

@Deprecated
public class LongSearchActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    /**
     * Stay null until first selected, and are then reused for the life of the activity.
     */
    private BaseFragment monthFragment;
    private BaseFragment longFragment;

    /**
     * fragment切换
     */
    private void switchFragment(int checkId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Each case hides the other fragment, then either adds the new one tagged with its class
        // name or shows the existing one, and commits. For any other id the transaction is never
        // committed, so nothing changes.
        switch (checkId) {
            case R.id.rb_month:
                if (longFragment != null) {
                    ft.hide(longFragment);
                }
                if (monthFragment == null) {
                    monthFragment = new MonthSearchFragment();
                    ft.add(R.id.fl_fragment, monthFragment, monthFragment.getClass().getName());
                } else {
                    ft.show(monthFragment);
                }
                ft.commit();
                break;
            case R.id.rb_longTime:
                if (monthFragment != null) {
                    ft.hide(monthFragment);
                }
                if (longFragment == null) {
                    longFragment = new LongSearchFragment();
                    ft.add(R.id.fl_fragment, longFragment, longFragment.getClass().getName());
                } else {
                    ft.show(longFragment);
                }
                ft.commit();
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_long_search;
    }


    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        tvTitle.setText("查件");
        // Picks the month fragment first, so there is always a visible fragment to receive
        // results.
        switchFragment(R.id.rb_month);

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
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The month fragment is checked first, and a result only reaches a fragment that exists
        // and is not hidden.
        if (monthFragment != null && !monthFragment.isHidden()) {
            monthFragment.onActivityResult(requestCode, resultCode, data);
        } else if (longFragment != null && !longFragment.isHidden()) {
            longFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnCheckedChanged({R.id.rb_month, R.id.rb_longTime})
    public void onFocusChange(CompoundButton view, boolean hasFocus) {
        // A radio group also reports the button being unchecked, so only the newly checked button
        // triggers a switch.
        if (hasFocus) {
            switchFragment(view.getId());
        }

    }

    @OnClick({R.id.ll_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
