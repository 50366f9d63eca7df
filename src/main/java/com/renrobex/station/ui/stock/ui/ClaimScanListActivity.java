/*
 * Presents a selectable list of post stages and sends reminders for the selection, delegating the
 * list logic to ClaimScanPresenter. The activity implements PostStageView, handing the presenter
 * its views, the stage list from the launching intent, the send-method names from a string array,
 * and the first stored ClaimBean. initListener registers with the event bus and creates the
 * presenter, which then loads data; taps become presenter calls for select-all, clearing, sending
 * and choosing a send method. A BluetoothPrinterHelper dialog holder is created in initView or on
 * demand and released in onDestroy.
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

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.ClaimBean;

import java.util.List;

import app.claim.reminder.presenter.ClaimScanPresenter;
import app.ui.sign.view.PostStageView;
import app.util.BluetoothPrinterHelper;
import app.util.EventBusHelper;

import org.litepal.LitePal;

public class ClaimScanListActivity extends BaseActivity implements PostStageView {

    @BindView(R.id.iv_check)
    public ImageView ivCheck;
    @BindView(R.id.tv_total)
    public TextView tvTotal;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.btn_send)
    public TextView btnSend;
    @BindView(R.id.ll_btn)
    public LinearLayout llBtn;
    @BindView(R.id.tv_send_type)
    public TextView tvSendType;
    @BindView(R.id.tv_send_temp_title)
    public TextView tvSendTempTitle;
    @BindView(R.id.rl_send_mode)
    public RelativeLayout rlSendMode;
    @BindView(R.id.iv_send_right)
    public ImageView ivSendRight;
    @BindView(R.id.tv_send_mode)
    public TextView tvSendMode;
    @BindView(R.id.rl_bottom)
    public RelativeLayout rlBottom;

    /**
     * Created in initView and also on demand by getStageListener, so a request made before
     * initView still gets a holder; released and nulled in onDestroy.
     */
    private BluetoothPrinterHelper.DialogHolder scanHelper;

    @Override
    public BluetoothPrinterHelper.DialogHolder getStageListener() {
        if (scanHelper == null) {
            scanHelper = BluetoothPrinterHelper.createDialogHolder(this);
        }
        return scanHelper;
    }

    @BindArray(R.array.send_method)
    public String[] sendMethods;

    private ClaimScanPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_claim_scan_list;
    }

    @Override
    public void initView() {
        scanHelper = BluetoothPrinterHelper.createDialogHolder(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        EventBusHelper.getInstance().register(this);
        tvTitle.setText("入库列表");

        // Must be created before any click or activity result arrives, since onViewClicked and
        // onActivityResult call it without a null check.
        presenter = new ClaimScanPresenter(this, this);
        presenter.loadClaim();
    }

    @Override
    public ImageView getLogoView() {
        return ivCheck;
    }

    @Override
    public TextView getTipView() {
        return tvTotal;
    }

    /**
     * The view-interface roles map onto different ids: the title role is tv_cancel, count is
     * tv_send_temp_title, next is tv_send_mode and back is tv_send_type.
     */
    @Override
    public TextView getTitleView() {
        return tvCancel;
    }

    @Override
    public TextView getCountView() {
        return tvSendTempTitle;
    }

    @Override
    public TextView getNextView() {
        return tvSendMode;
    }

    @Override
    public TextView getBackView() {
        return tvSendType;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public List<PostStage> getStages() {
        // Read from the intent on each call; returns null if the caller passed no "postStages"
        // extra.
        return getIntent().getParcelableArrayListExtra("postStages");
    }

    @Override
    public String[] getStageNames() {
        return sendMethods;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 23 with RESULT_OK and a "pos" extra leads to a row refresh; every
        // other result is ignored here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 23:
                    if (null != data && data.hasExtra("pos")) {
                        int pos = data.getIntExtra("pos", -1);
                        presenter.refreshItem(pos);
                    }
                    break;
            }
        }
    }

    @Override
    public ClaimBean getClaim() {
        // Returns the first ClaimBean row stored through LitePal, or null when that table is
        // empty.
        return LitePal.findFirst(ClaimBean.class);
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
    public void onDestroy() {
        // Released before super.onDestroy so the helper's resources are freed while the activity
        // is still valid.
        if (scanHelper != null) {
            scanHelper.release();
            scanHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void hideLoading() {

    }

    @OnClick({R.id.ll_back, R.id.tv_cancel, R.id.iv_check, R.id.tv_total, R.id.btn_send, R.id.rl_send_mode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.iv_check:
            case R.id.tv_total:
                // ivCheck's selected state acts as the toggle: unselected calls selectAllStages(1)
                // to select everything, selected calls selectAllStages(0) to clear.
                if (!ivCheck.isSelected()) {
                    presenter.selectAllStages(1);
                } else {
                    presenter.selectAllStages(0);
                }
                break;
            case R.id.tv_cancel:
                // Cancel shows the total view again and clears every selection.
                tvTotal.setVisibility(View.VISIBLE);
                presenter.selectAllStages(0);
                break;
            case R.id.btn_send:
                presenter.sendReminder();
                break;
            case R.id.rl_send_mode:
                //选择发送方式
                presenter.showSendMethodDialog();
                break;
        }
    }
}
