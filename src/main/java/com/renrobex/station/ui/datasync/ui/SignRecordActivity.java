/*
 * Shows the sign record screen and hands the list, tab, selection, filter and batch-sign logic to
 * SignRecordPresenter, which initListener creates with this activity as both its context and its
 * DetailScreen. The presenter reaches the layout only through the DetailScreen getters, which
 * return the bound views, and through findPosition, which reads int extras from the launching
 * intent. Clicks come in through onClick and onStateClick and go to the presenter. The exceptions
 * are back, which reopens MainActivity, and the operate button, which opens WebUrlActivity. A tips
 * dialog appears each time initView runs until the user confirms it once.
 */
package com.renrobex.station.ui.datasync.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.MainActivity;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.dialog.SignForTipsDialog;

import app.datasync.presenter.SignRecordPresenter;
import view.contract.DetailScreen;
import app.util.AppSettings;

public class SignRecordActivity extends BaseActivity implements DetailScreen {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_sign)
    public RecyclerView rvSign;
    @BindView(R.id.tv_num)
    public TextView tvNum;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.iv_check)
    public ImageView ivCheck;
    @BindView(R.id.tv_all_select)
    public TextView tvAllSelect;
    @BindView(R.id.tv_multi_sign)
    public TextView tvMultiSign;
    @BindView(R.id.ll_bottom_sign)
    public LinearLayout llBottomSign;
    @BindView(R.id.tv_filter_content)
    public TextView tvFilterContent;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.ll_generate_sign)
    public LinearLayout llGenerateSign;

    /**
     * Stays null until initListener runs, yet every click handler and onStateClick dereference it
     * without a check.
     */
    private SignRecordPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_record;
    }

    @Override
    public void initView() {
        // The flag is set only inside onConfirm, so closing the dialog any other way leaves it
        // false and the dialog comes back the next time initView runs.
        if (!AppSettings.isSignForTips()) {
            SignForTipsDialog signForTipsDialog = new SignForTipsDialog(this);
            signForTipsDialog.setOnConfirmClickListener(new SignForTipsDialog.OnSignForTipsListener() {
                @Override
                public void onConfirm() {
                    AppSettings.setSignForTips(true);
                }
            });
            signForTipsDialog.showIfNotShowing();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // init runs before onTabClick, so the presenter is set up before the first tab is applied;
        // the screen then opens on the generate-sign tab.
        presenter = new SignRecordPresenter(this, this);
        presenter.init();
        presenter.onTabClick(llGenerateSign);
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Every id listed here is looked up as required by the binding, so the layout must contain
     * each one or binding fails.
     */
    @OnClick({R.id.ll_back, R.id.iv_check, R.id.tv_all_select, R.id.tv_option, R.id.tv_filter, R.id.tv_multi_sign, R.id.tv_operate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.iv_check:
            case R.id.tv_all_select:
                // The icon's selected state serves as the current all-selected flag, and tapping
                // the icon or its label has the same effect; for example, if the icon is selected,
                // either tap calls deselectAll.
                if (ivCheck.isSelected()) {
                    presenter.deselectAll();
                } else {
                    presenter.selectAll();
                }
                break;
            case R.id.tv_filter:
                presenter.showFilterPopup(view);
                break;
            case R.id.tv_option:
                presenter.showRemindTimeDialog();
                break;
            case R.id.tv_multi_sign:
                presenter.submitBatchSign();
                break;
            // WebUrlActivity receives the page through the "title" and "url" extras, so these keys
            // must match the ones it reads.
            case R.id.tv_operate: {
                Intent intent = new Intent(this, WebUrlActivity.class);
                intent.putExtra("title", "签收记录操作说明");
                intent.putExtra("url", "https://station.example/Public/vues/video-guide/detial.html?id=17");
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * The three tab views share this one handler, and the presenter tells them apart by the view
     * passed in.
     */
    @OnClick({R.id.ll_generate_sign, R.id.ll_sign_out, R.id.ll_sign_in})
    public void onStateClick(View view) {
        presenter.onTabClick(view);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvSign;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    /**
     * getIntExtra returns -1 when the key is absent, so the boxed result is never null; a caller
     * must treat -1 as "not given".
     */
    @Override
    public Integer findPosition(String key) {
        return getIntent().getIntExtra(key, -1);
    }

    @Override
    public TextView getSubtitleView() {
        return tvNum;
    }

    @Override
    public TextView getLeftButton() {
        return tvAllSelect;
    }

    @Override
    public TextView getRightButton() {
        return tvFilterContent;
    }

    @Override
    public TextView getHintView() {
        return tvTime;
    }

    @Override
    public ImageView getIconView() {
        return ivCheck;
    }

    @Override
    public LinearLayout getButtonBar() {
        return llBottomSign;
    }

    /**
     * super is not called, so back always starts MainActivity fresh and finishes this screen, the
     * same as the ll_back button, instead of popping the task stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
