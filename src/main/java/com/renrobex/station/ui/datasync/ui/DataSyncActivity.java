/*
 * Shows a list of data-sync records split into upload-state tabs, and passes almost all of the
 * list work to a DataSyncPresenter. Setup runs in initListener: it builds the presenter, makes
 * sure a SettingLitepal row exists, shows the account selector only for account type 1, loads
 * data, and selects the upload-failed tab by default. Click handlers pass each view to the
 * presenter. The ListScreen getters give the presenter this screen's widgets and the two
 * string-array resources. A successful result from another screen triggers a pull-to-refresh,
 * which reloads the list.
 */
package com.renrobex.station.ui.datasync.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.litepal.SettingLitepal;

import java.util.Arrays;
import java.util.List;

import app.datasync.presenter.DataSyncPresenter;
import view.contract.ListScreen;

import org.litepal.LitePal;

public class DataSyncActivity extends BaseActivity implements ListScreen {
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_Recharge_others)
    public TextView tvRechargeOthers;
    @BindView(R.id.tv_again_upload)
    public TextView tvAgainUpload;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.ll_upload_failed)
    public LinearLayout llUploadFailed;
    @BindView(R.id.ll_uploading)
    public LinearLayout llUploading;
    @BindView(R.id.ll_upload_success)
    public LinearLayout llUploadSuccess;
    @BindView(R.id.ll_again_upload)
    public LinearLayout llAgainUpload;
    @BindView(R.id.tv_choice_account)
    public TextView tvChoiceAccount;
    @BindView(R.id.rl_account)
    public RelativeLayout rlAccount;
    /**
     * Both arrays are filled from resources when the view binder runs, so they are only usable
     * after binding.
     */
    @BindArray(R.array.data_sync_time1)
    public String[] dataSyncTime;
    @BindArray(R.array.data_sync_type)
    public String[] dataSyncType;
    /**
     * Created in initListener. It stays null before that, so the callbacks below must check it or
     * run after setup.
     */
    private DataSyncPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_data_sync;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // The activity is passed twice: once as the screen context and once as the ListScreen the
        // presenter reads widgets from. presenter.initView runs first so the views are ready
        // before any data is loaded.
        presenter = new DataSyncPresenter(this, this);
        presenter.initView();

        // findFirst returns the first stored settings row, or null when the table is empty.
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        // Either creates a default row or saves an unsaved one, so later reads of the account type
        // always have a row behind them.
        if (settingLitepal == null || !settingLitepal.isSaved()) {
            if (settingLitepal == null)
                settingLitepal = new SettingLitepal();
            settingLitepal.save();
        }
        // Only account type 1 shows the account picker and loads its sub-list. Every other value
        // hides the row, so its click handler can't fire.
        if (settingLitepal.getAccountType() == 1) {
            rlAccount.setVisibility(View.VISIBLE);
            presenter.loadSubList();
        } else {
            rlAccount.setVisibility(View.GONE);
        }
        // The upload-failed tab is selected after loadData, so the first list shown is the failed
        // uploads.
        presenter.loadData();
        presenter.onTabSelected(llUploadFailed);
    }

    @Override
    public void hideLoading() {

    }

    @OnClick({R.id.ll_back, R.id.tv_Recharge_others, R.id.tv_again_upload, R.id.rl_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_Recharge_others:
                presenter.showFilterPopup(tvRechargeOthers);
                break;
            case R.id.tv_again_upload:
                presenter.retryUpload();
                break;
            case R.id.rl_account:
                presenter.showAccountPopup(view);
                break;
        }
    }

    @OnClick({R.id.ll_upload_failed, R.id.ll_uploading, R.id.ll_upload_success, R.id.ll_cannot_upload})
    public void onStateClick(View view) {
        presenter.onTabSelected(view);
    }

    /**
     * Through ListScreen, the presenter gets the account-choice label as its "title" view, the
     * retry row as its container, and the list and refresh layout.
     */
    @Override
    public TextView getTitleView() {
        return tvChoiceAccount;
    }

    @Override
    public LinearLayout getContainer() {
        return llAgainUpload;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    /**
     * Both lists are fixed-size views backed by the bound resource arrays, so adding or removing
     * items throws.
     */
    @Override
    public List<String> getAllNames() {
        return Arrays.asList(dataSyncTime);
    }

    @Override
    public List<String> getSelectedNames() {
        return Arrays.asList(dataSyncType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 1 calls autoRefresh, which runs the refresh layout's
        // reload. The presenter check skips this if setup has not run yet.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (presenter != null) {
                srlRefresh.autoRefresh();
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
