/*
 * Main collection management screen. It shows a refreshable list driven by CollectionListPresenter
 * and forwards the edit-time, add-collection and agreement actions to that presenter. Through
 * CustomerGroupListView it hands the presenter its list, its refresh layout, the station info text
 * as the total label, and the instructions image as the empty icon. The presenter is built and
 * initialised in initView. Each onResume reloads the list, and hideLoading also triggers a
 * presenter refresh. The video button opens WebUrlActivity on a fixed help page.
 */
package com.renrobex.station.ui.collection.ui;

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
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.ui.WebUrlActivity;

import app.collection.presenter.CollectionListPresenter;
import app.customer.view.CustomerGroupListView;

public class CollectionManageActivity extends BaseActivity implements CustomerGroupListView {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_station_info)
    public TextView tvStationInfo;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;
    @BindView(R.id.iv_Collection_instructions)
    public ImageView ivCollectionInstructions;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_video)
    public ImageView ivVideo;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;
    @BindView(R.id.ll_look_protocol)
    public LinearLayout ll_look_protocol;
    /**
     * onResume uses this without a null check, while hideLoading checks it first.
     */
    private CollectionListPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection_manage;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        presenter = new CollectionListPresenter(this, this);
        presenter.initViews();
        // A TextView only scrolls as a marquee while selected, so this starts the tips text
        // scrolling when its layout asks for marquee ellipsizing.
        tv_tips.setSelected(true);
    }

    @Override
    public void hideLoading() {
        // The guard covers a call made before initView has created the presenter.
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @Override
    public TextView getTotalLabel() {
        // The station info text serves as the label the presenter writes totals into.
        return tvStationInfo;
    }

    @Override
    public void initListener() {
        tvTitle.setText("代收管理");
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public ImageView getEmptyIcon() {
        // The instructions image is handed out as the empty-state icon.
        return ivCollectionInstructions;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so changes made in screens opened from here
        // appear when the user comes back.
        presenter.loadCollectionList(true);
    }

    @OnClick({R.id.iv_back, R.id.btn_signtime_setting, R.id.rl_Collection, R.id.iv_video, R.id.ll_look_protocol})
    public void onViewClicked(View view) {
        // One handler for five views, dispatched on the clicked view's id; any other id falls
        // through to default and does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            //编辑揽收时间
            case R.id.btn_signtime_setting:
                presenter.onEditTimeClick();
                break;
            case R.id.rl_Collection:
                presenter.onAddCollectionClick();
                break;
            case R.id.iv_video:
                // Opens the operation help page in WebUrlActivity, with a fixed title and URL.
                Intent i = new Intent(this, WebUrlActivity.class);
                i.putExtra("title", "代收管理操作说明");
                int sortType = 3;
                i.putExtra("url", String.format("https://station.example/Public/vues/video-yizhan/detial.html?id=3", sortType));
                startActivity(i);
                break;
            case R.id.ll_look_protocol:
                presenter.onAgreementClick();
                break;
            default:
                break;
        }
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

}
