/*
 * Shows a selectable, refreshable image list for one stack and yid pair, with the list logic
 * handed to PullStockPresenter. newInstance stores both strings in the arguments bundle; onCreate
 * and initViews each read them back, and initViews then builds the presenter, calls initView and
 * passes the pair to setFilter, in that order. The presenter reaches the views through the
 * ImageRefreshView getters, and onViewClicked turns taps on the check icon, total label, cancel
 * label and status button into presenter calls. onResume and onPause report page start and end to
 * MobclickAgent under the class's simple name.
 */
package com.renrobex.station.ui.stock.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseFragment;
import com.renrobex.station.widget.recyclerview.ImageRecyclerView;

import app.claim.reminder.presenter.PullStockPresenter;
import app.ui.sign.view.ImageRefreshView;

public class PickedStockFragment extends BaseFragment implements ImageRefreshView {

    /**
     * Argument keys written by newInstance and read by both onCreate and initViews.
     */
    private static final String KEY_STACK = "strack";
    private static final String KEY_YID = "yid";
    private String stack;
    private String yid;
    /**
     * Created in initViews; onViewClicked uses it directly, so clicks rely on initViews having
     * run.
     */
    private PullStockPresenter presenter;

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

    @BindView(R.id.ll_btn)
    public LinearLayout llBtn;
    @BindView(R.id.rl_bottom)
    public RelativeLayout rlBottom;

    public Unbinder unbinder;

    @Override
    public ImageRecyclerView getImageList() {
        return svDataList;
    }

    /**
     * Either string may be null; it is stored as given and reaches setFilter unchanged.
     */
    public static PickedStockFragment newInstance(String strack, String yid) {
        PickedStockFragment fragment = new PickedStockFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STACK, strack);
        bundle.putString(KEY_YID, yid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView() {
        // Inflated with no parent, so no container's layout parameters are applied to the layout's
        // root here.
        return View.inflate(getContext(), R.layout.fragment_picked_stock, null);
    }

    /**
     * Reads the arguments again so stack and yid are set before setFilter runs. Without arguments,
     * setFilter receives nulls.
     */
    @Override
    public void initViews() {
        if (getArguments() != null) {
            stack = getArguments().getString(KEY_STACK);
            yid = getArguments().getString(KEY_YID);
        }
        // A new presenter is built on every initViews call, replacing any earlier one.
        presenter = new PullStockPresenter(this, this);
        presenter.initView();
        presenter.setFilter(stack, yid);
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
     * The cancel label serves as the presenter's title view, and the total label as its tip view.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            stack = getArguments().getString(KEY_STACK);
            yid = getArguments().getString(KEY_YID);
        }
    }

    @OnClick({R.id.btn_pullState, R.id.iv_check, R.id.tv_cancel, R.id.tv_total})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pullState:
                presenter.showStatusDialog(-1);
                break;
            case R.id.iv_check:
            case R.id.tv_total:
                // The icon's selected state drives the toggle: not selected sends selectAll(1),
                // selected sends selectAll(0); tapping the total label does the same as tapping
                // the icon.
                if(!ivCheck.isSelected()) {
                    presenter.selectAll(1);
                } else {
                    presenter.selectAll(0);
                }
                break;
            case R.id.tv_cancel:
                // Cancel makes the total label visible again before calling selectAll(0).
                tvTotal.setVisibility(View.VISIBLE);
                presenter.selectAll(0);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume; both use the same name so the page's visible time
        // is recorded between them.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }
}
