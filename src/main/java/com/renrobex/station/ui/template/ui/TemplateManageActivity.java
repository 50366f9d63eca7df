/*
 * Shows a searchable, pull-to-refresh list of templates whose loading, paging and filtering are
 * done by TemplateListPresenter. The activity hands the presenter its views through the
 * SpinnerListHost getters and forwards clicks and results to it. initView must run before any
 * click or result, because it creates the presenter and applies the starting type filter of 1.
 * Adding a template opens EditTemplateActivity for a result, and a RESULT_OK return reapplies that
 * filter so the list reloads.
 */
package com.renrobex.station.ui.template.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.view.NiceSpinner;

import app.sign.presenter.TemplateListPresenter;
import app.verify.host.SpinnerListHost;
import app.util.StringUtils;

import org.litepal.LitePal;

/**
 * 模板管理页面
 */
@Deprecated
public class TemplateManageActivity extends BaseActivity implements SpinnerListHost {
    /**
     * Request code shared by the add button and onActivityResult; only a result carrying it
     * together with RESULT_OK triggers a reload.
     */
    public static final int REQUEST_CODE = 17;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_search)
    public TextView tvSearch;
    @BindView(R.id.et_search_key)
    public EditText etSearchKey;
    @BindView(R.id.rv_tempList)
    public RecyclerView rvTempList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.floatingActionButton)
    public FloatingActionButton floatingActionButton;
    @BindView(R.id.iv_template_filter)
    public ImageView ivTemplateFilter;
    @BindView(R.id.ns_account)
    public NiceSpinner nsAccount;
    @BindView(R.id.iv_video)
    public ImageView ivVideo;

    /**
     * Created in initView; hideLoading skips its call while this is still null.
     */
    private TemplateListPresenter presenter;

    /**
     * Instead of closing a dialog, this asks the presenter to refresh its list.
     */
    @Override
    public void hideLoading() {
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvTempList;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public NiceSpinner getSpinner() {
        return nsAccount;
    }

    /**
     * The transition override must follow super.finish() to apply to this exit; it plays the
     * top-to-bottom animation only when the activity was started with a "type" extra.
     */
    @Override
    public void finish() {
        super.finish();
        if (getIntent().hasExtra("type")) {
            overridePendingTransition(R.anim.anim_activity_static, R.anim.anim_top_to_bottom);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_template_manage;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        tvTitle.setText("模板管理");
        presenter = new TemplateListPresenter(this, this);
        presenter.initView();
        etSearchKey.setHint("请输入模板名称");
        // Starts with type filter 1, the same call that the empty search and the editor result use
        // to reload the list.
        presenter.applyTypeFilter(1);
        // Reads the first stored SettingLitepal row. Account type 1 keeps the spinner's layout
        // space but hides it and shows the filter icon that opens it, while any other type removes
        // both views with GONE.
        boolean isCompany = LitePal.findFirst(SettingLitepal.class).getAccountType() == 1;
        if (isCompany) {
            nsAccount.setVisibility(View.INVISIBLE);
            ivTemplateFilter.setVisibility(View.VISIBLE);
        } else {
            nsAccount.setVisibility(View.GONE);
            ivTemplateFilter.setVisibility(View.GONE);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public EditText getEditText() {
        return etSearchKey;
    }

    /**
     * Gives the presenter intent extras by key, returning an empty string in place of whatever
     * StringUtils counts as empty.
     */
    @Override
    public String resolveString(String key) {
        String stringExtra = getIntent().getStringExtra(key);
        return StringUtils.isEmpty(stringExtra) ? "" : stringExtra;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            presenter.applyTypeFilter(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.tv_search, R.id.ll_back, R.id.floatingActionButton, R.id.iv_template_filter, R.id.iv_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // With text, the presenter stores it as the search title and calls loadTemplates
                // with 1, its current filter type and true; an empty box instead reapplies type
                // filter 1.
                if (etSearchKey.getText().length() > 0) {
                    presenter.setSearchTitle(etSearchKey.getText().toString());
                    presenter.loadTemplates(1, presenter.getFilterType(), true);
                } else {
                    presenter.applyTypeFilter(1);
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            // Opens the editor with tempType "1" for a result, so a RESULT_OK return reaches
            // onActivityResult under REQUEST_CODE.
            case R.id.floatingActionButton:
                Intent intent = new Intent(this, EditTemplateActivity.class);
                intent.putExtra("tempType", "1");
                startActivityForResult(intent, REQUEST_CODE);
                break;
            // The spinner itself stays invisible; this icon opens its dropdown by simulating a
            // click on it.
            case R.id.iv_template_filter:
                nsAccount.performClick();
                break;
            // Opens the help video page in WebUrlActivity, passing the page title and address as
            // extras.
            case R.id.iv_video:
                Intent webUrlIntent = new Intent(this, WebUrlActivity.class);
                webUrlIntent.putExtra("title", "模板管理操作说明");
                webUrlIntent.putExtra("url",
                        String.format("https://app.example/Public/vues/video-guide/detial.html?id=6", 3));
                startActivity(webUrlIntent);
                break;
            default:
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

}
