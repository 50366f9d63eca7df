/*
 * Lists stock items in a refreshable image list and lets the user select them and send them on,
 * with the work done by StockReminderPresenter. As an ImageRefreshView, the fragment hands the
 * presenter its list, refresh layout, check image and two text views through getters. The
 * presenter is created in initViews and given the strack and yid values from the arguments. Clicks
 * toggle select-all, clear the selection or trigger sending, and a changed result for request code
 * 17 reloads the stages.
 */
package com.renrobex.station.ui.stock.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseFragment;
import com.renrobex.station.widget.recyclerview.ImageRecyclerView;

import app.claim.reminder.presenter.StockReminderPresenter;
import app.ui.sign.view.ImageRefreshView;

public class ActualStockFragment extends BaseFragment implements ImageRefreshView {
    @BindView(R.id.sv_dataList)
    public ImageRecyclerView svDataList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.iv_check)
    public ImageView ivCheck;
    @BindView(R.id.tv_total)
    public TextView tvTotal;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.btn_pullState)
    public Button btnPullState;

    private static final String ARG_STRACK = "strack";
    private static final String ARG_YID = "yid";

    /**
     * Both are null when no arguments were supplied; they are passed unchanged to the presenter as
     * its search keys.
     */
    private String strack, yid;

    private StockReminderPresenter presenter;

    public Unbinder unbinder7;

    public static ActualStockFragment newInstance(String strack, String yid) {
        Bundle args = new Bundle();
        args.putString(ARG_STRACK, strack);
        args.putString(ARG_YID, yid);

        ActualStockFragment fragment = new ActualStockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ImageRecyclerView getImageList() {
        return svDataList;
    }

    @Override
    public View createView() {
        return View.inflate(getContext(), R.layout.fragment_actual_stock, null);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Reads the same arguments as onCreate, so the presenter gets the keys however this is
        // reached.
        if (getArguments() != null) {
            strack = getArguments().getString(ARG_STRACK);
            yid = getArguments().getString(ARG_YID);
        }
        // The presenter must exist before any click or result handler runs, because those handlers
        // call it without a null check.
        presenter = new StockReminderPresenter(this, this);
        presenter.initView();
        presenter.setSearchKeys(strack, yid);
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public ImageView getImageView() {
        return ivCheck;
    }

    /**
     * Mapping for the presenter: its title view is the cancel text, and its tip view (below) is
     * the total text.
     */
    @Override
    public TextView getTitleView() {
        return tvCancel;
    }

    @Override
    public TextView getTipView() {
        return tvTotal;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 17 is handled, and an isChange extra of true
        // reloads the stages with loadStages(true).
        if(Activity.RESULT_OK == resultCode && requestCode == 17){
            if (data != null){
                if (data.hasExtra("isChange") && data.getBooleanExtra("isChange",false)) {
                    presenter.loadStages(true);
                } else if(data.hasExtra("index")) {
                    int index = data.getIntExtra("index",0);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            strack = getArguments().getString(ARG_STRACK);
            yid = getArguments().getString(ARG_YID);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @OnClick({R.id.iv_check, R.id.tv_total, R.id.tv_cancel,R.id.btn_pullState})
    public void onViewClicked(android.view.View view) {
        switch (view.getId()) {
            case R.id.iv_check:
            case R.id.tv_total:
                // The check image's selected state acts as the select-all flag: when unselected, a
                // tap calls selectAllStages(1), and when selected, it calls selectAllStages(0).
                if (!ivCheck.isSelected()) {
                    presenter.selectAllStages(1);
                } else {
                    presenter.selectAllStages(0);
                }
                break;
            case R.id.tv_cancel:
                // Cancel shows the total text again and clears the selection with 0.
                tvTotal.setVisibility(View.VISIBLE);
                presenter.selectAllStages(0);
                break;
            case R.id.btn_pullState:
                presenter.sendStockToReminder();
                break;
        }
    }
}
