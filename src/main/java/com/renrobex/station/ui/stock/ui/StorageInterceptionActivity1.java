/*
 * Shows the interception list with StorageInterceptionPresenter behind a CardRefreshView. It
 * exposes a CCardView header and the other bound views, and forwards clicks to the presenter.
 * Unlike a one-time load at creation, onResume calls presenter.init and then loads page 1 every
 * time the screen returns to the foreground. Adding an interception opens InterceptDialog in place
 * instead of starting an activity, while onActivityResult still reloads or closes on a request-17
 * reply.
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

import com.biandanquan.cardview.CCardView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.dialog.InterceptDialog;

import app.claim.reminder.presenter.StorageInterceptionPresenter;
import app.ui.sign.view.CardRefreshView;

public class StorageInterceptionActivity1 extends BaseActivity implements CardRefreshView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.cc_top)
    public CCardView rlDataHeader;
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

    private StorageInterceptionPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_storage_interception1;
    }

    @Override
    public void initView() {
        // onResume dereferences this presenter, so it has to be assigned here before the first
        // resume; nothing else is loaded at creation.
        presenter = new StorageInterceptionPresenter(this, this);
    }

    @Override
    public void initData() {

    }

    /**
     * The header is returned as a CCardView, which CardRefreshView requires instead of the
     * RelativeLayout used by RelativeCardView.
     */
    @Override
    public CCardView getCardView() {
        return rlDataHeader;
    }

    @Override
    public RelativeLayout getBottomLayout() {
        return rlShowDelete;
    }

    /**
     * As in the getters below, the interface roles map to differently named views: count is the
     * add button, price the total, title select-all, subtitle batch delete and date delete ticket.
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
        // The screen title is set here, after the presenter exists.
        tvTitle.setText("拦截列表");
    }

    @OnClick({R.id.ll_back, R.id.tv_add_interception, R.id.iv_video, R.id.iv_check, R.id.tv_all_select, R.id.tv_filter_storage, R.id.tv_batch_delete, R.id.tv_delete_ticket})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_add_interception:
                // The dialog opens over this screen, so this path produces no activity result.
                new InterceptDialog(this).showDialog();
                break;
            case R.id.tv_batch_delete:
                // Batch delete toggles edit mode, and delete ticket removes whichever items are
                // currently selected.
                presenter.toggleEditMode();
                break;
            case R.id.tv_delete_ticket:
                presenter.deleteSelected();
                break;
            case R.id.iv_check:
            // The check icon and the select-all text share one action.
            case R.id.tv_all_select:
                presenter.toggleSelectAll();
                break;
            case R.id.iv_video: {
                Intent webViewIntent = new Intent(StorageInterceptionActivity1.this, WebUrlActivity.class);
                webViewIntent.putExtra("title", "入库拦截操作说明");
                webViewIntent.putExtra("url", String.format("https://help.example/Public/vues/video-yizhan/detial.html?id=12", 3));
                startActivity(webViewIntent);
            }
            break;
            // tv_filter_storage is in the click list but has no case, so it lands here and does
            // nothing.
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
        // init runs before every load on each resume. Android delivers onActivityResult before
        // onResume, so a reply with isChange set leads to page 1 being requested twice.
        presenter.init();
        presenter.loadList(1, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same reply handling as the list screen: isChange true reloads page 1; otherwise an
        // index of 1 finishes the screen, and any other value is ignored.
        if (resultCode == RESULT_OK && requestCode == 17) {
            if (data != null) {
                if (data.hasExtra("isChange") && data.getBooleanExtra("isChange", false)) {
                    presenter.loadList(1, true);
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
