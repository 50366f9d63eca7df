/*
 * Shows a list of interceptions by handing its bound views to InterceptionListPresenter through
 * the RelativeCardView getters and forwarding button clicks to it. The presenter handles loading,
 * batch mode, selection, filtering and deletion. initView creates the presenter and loads the
 * first page once. The add button opens AddInterceptionActivity with request code 17.
 * onActivityResult then either reloads from page 1 or closes this screen, depending on the extras
 * returned.
 */
package com.renrobex.station.ui.stock.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.ui.WebUrlActivity;

import app.claim.reminder.presenter.InterceptionListPresenter;
import app.ui.sign.view.RelativeCardView;

@Deprecated
public class StorageInterceptionActivity extends BaseActivity implements RelativeCardView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rl_data_header)
    public RelativeLayout rlDataHeader;
    @BindView(R.id.tv_filter_storage)
    public TextView tvFilterStorage;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;
    @BindView(R.id.rl_show_delete)
    public RelativeLayout rlShowDelete;
    @BindView(R.id.iv_video)
    public ImageView ivVideo;
    @BindView(R.id.tv_interception_tips)
    public TextView tvInterceptionTips;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_add_interception)
    public TextView tvAddInterception;
    @BindView(R.id.tv_Total_number)
    public TextView tvTotalNumber;
    @BindView(R.id.iv_check)
    public ImageView ivCheck;
    @BindView(R.id.tv_batch_delete)
    public TextView tvBatchDelete;
    @BindView(R.id.tv_delete_ticket)
    public TextView tvDeleteTicket;
    @BindView(R.id.ll_add_interception)
    public LinearLayout llAddInterception;
    @BindView(R.id.tv_all_select)
    public TextView tvAllSelect;

    private InterceptionListPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_storage_interception;
    }

    @Override
    public void initView() {
        // The presenter is created here and used by every click case and by onActivityResult, so
        // those paths depend on initView having run first.
        presenter = new InterceptionListPresenter(this, this);
        presenter.setupViews();
        // The first page is requested with the flag set to true, the same call repeated after an
        // add reports a change.
        presenter.loadRecords(1, true);
    }

    @Override
    public void initData() {

    }

    @Override
    public RelativeLayout getCardLayout() {
        return rlDataHeader;
    }

    @Override
    public RelativeLayout getBottomLayout() {
        return rlShowDelete;
    }

    /**
     * The getters map the interface's roles to views whose names differ: the count view is the add
     * button, the price view is the total number, the title view is select-all, the subtitle is
     * batch delete and the date view is delete ticket. The presenter sees the views only under
     * these roles, so changing a return value changes which view it updates.
     */
    @Override
    public TextView getCountView() {
        return tvAddInterception;
    }

    @Override
    public TextView getPriceView() {
        return tvTotalNumber;
    }

    @Override
    public TextView getTitleView() {
        return tvAllSelect;
    }

    @Override
    public TextView getSubtitleView() {
        return tvBatchDelete;
    }

    @Override
    public TextView getDateView() {
        return tvDeleteTicket;
    }

    @Override
    public ImageView getImageView() {
        return ivCheck;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initListener() {
        // The screen title is set here rather than in initView.
        tvTitle.setText("拦截列表");
    }

    @OnClick({R.id.ll_back, R.id.tv_add_interception, R.id.iv_video, R.id.iv_check, R.id.tv_all_select, R.id.tv_filter_storage, R.id.tv_batch_delete, R.id.tv_delete_ticket})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_add_interception:
                Intent intent = new Intent(this, AddInterceptionActivity.class);
                // Request code 17 must match the check in onActivityResult, or results from the
                // add screen are ignored.
                startActivityForResult(intent, 17);
                break;
            case R.id.tv_batch_delete:
                presenter.toggleBatchMode();
                break;
            case R.id.tv_delete_ticket:
                presenter.deleteChecked();
                break;
            case R.id.iv_check:
            // The check icon and the select-all text both toggle selection of every item.
            case R.id.tv_all_select:
                presenter.toggleSelectAll();
                break;
            case R.id.tv_filter_storage: {
                presenter.showFilterPopup(view);
                break;
            }
            // The braces only scope webViewIntent; the break after them ends this case.
            case R.id.iv_video: {
                Intent webViewIntent = new Intent(StorageInterceptionActivity.this, WebUrlActivity.class);
                webViewIntent.putExtra("title", "入库拦截操作说明");
                webViewIntent.putExtra("url", String.format("https://help.example/Public/vues/video-yizhan/detial.html?id=12", 3));
                startActivity(webViewIntent);
            }
            break;
            default:
                break;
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 17 with data is acted on. If isChange is true, page 1
        // is reloaded. Otherwise, an index of 1 closes this screen; for example, isChange=false
        // with index=1 finishes it. Any other index, or no extras, leaves the screen unchanged.
        if (resultCode == RESULT_OK && requestCode == 17) {
            if (data != null) {
                if (data.hasExtra("isChange") && data.getBooleanExtra("isChange", false)) {
                    presenter.loadRecords(1, true);
                } else if (data.hasExtra("index")) {
                    int index = data.getIntExtra("index", 0);
                    if (index == 1) {
                        finish();
                    }
                }
            }
        }
    }
}
